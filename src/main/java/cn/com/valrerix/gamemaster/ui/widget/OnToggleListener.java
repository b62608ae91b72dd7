/*
 * Single callback that reports a boolean checked state to its receiver.
 */
package cn.com.valrerix.gamemaster.ui.widget;

public interface OnToggleListener {

    void onToggle(boolean checked);

}
