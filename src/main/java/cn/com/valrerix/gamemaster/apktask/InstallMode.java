/*
 * Two install modes, INSTALL and REPLACE, with no attached behavior.
 */
package cn.com.valrerix.gamemaster.apktask;

public enum InstallMode {
	INSTALL,
	REPLACE;
}
