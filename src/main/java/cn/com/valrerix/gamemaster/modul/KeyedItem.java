/*
 * Supplies a string key identifying an item; implementations return a path or package name.
 */
package cn.com.valrerix.gamemaster.modul;

public interface KeyedItem {
	public abstract String getKey();
}
