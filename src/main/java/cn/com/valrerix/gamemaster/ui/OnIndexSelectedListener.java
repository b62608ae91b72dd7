/*
 * Callback that receives a selected index as an int.
 */
package cn.com.valrerix.gamemaster.ui;

public interface OnIndexSelectedListener {

    void onIndexSelected(int index);
}
