/*
 * Declares no members, so implementing it only tags a type.
 */
package cn.com.valrerix.gamemaster.ui.widget;

public interface Marker {
}
