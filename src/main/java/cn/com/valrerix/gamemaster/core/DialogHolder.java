package cn.com.valrerix.gamemaster.core;

/**
 * Holder of the main page's dialogs; the main page keeps a field of it and opens none through it.
 */
public final class DialogHolder {
}
