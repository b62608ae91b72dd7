/*
 * Receives the selected and total key counts whenever a selectable list's selection changes.
 */
package cn.com.valrerix.gamemaster.adapter;

public interface CountChangeListener {
	void onCountChanged(int selectededCount, int totalCount);
}
