/*
 * Receives a chosen menu item's id; ItemClickListener ignores the returned boolean.
 */
package cn.com.valrerix.gamemaster.ui.widget;

public interface OnItemSelectedListener {

    boolean onItemSelected(int position);
}
