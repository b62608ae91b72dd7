/*
 * Holds the resource ID of the single array resource, popup_menu_list, under type byte 0x05.
 */
package cn.com.valrerix.gamemaster;

public final class R$array {
    public static final int popup_menu_list=0x7f050000;
}
