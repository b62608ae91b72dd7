/*
 * Receives the byte total of the files removed by the last confirmed deletion.
 */
package cn.com.valrerix.gamemaster.adapter;

public interface SizeChangeListener {
	void onSizeChanged(long size);
}
