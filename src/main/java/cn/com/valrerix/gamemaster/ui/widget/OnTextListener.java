/*
 * Single callback that hands one String value to its receiver.
 */
package cn.com.valrerix.gamemaster.ui.widget;

public interface OnTextListener {

    void onText(String text);

}
