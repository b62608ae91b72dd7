/*
 * Empty marker interface, stored as the callback in PanelSnapshot.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

public abstract interface PanelAction {
}
