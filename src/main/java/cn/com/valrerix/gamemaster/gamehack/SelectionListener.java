/*
 * Row callbacks from ItemClickListener: onPick gets a starred item's name, onSelect gets its id
 * and description prefix, and onRemove gets the id.
 */
package cn.com.valrerix.gamemaster.gamehack;

public abstract interface SelectionListener {
	public abstract void onPick(String description);

	public abstract void onSelect(int id, String name);

	public abstract void onRemove(int id);
}
