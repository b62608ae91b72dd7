/*
 * One search match, parsed from a helper line "id=name=description".
 */
package cn.com.valrerix.gamemaster.gamehack;

public final class HackItem {
	public int id;
	public String name;
	public String description;
}
