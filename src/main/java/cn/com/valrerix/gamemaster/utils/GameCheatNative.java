/*
 * Binds four static native methods to the gamecheat library, which the static initializer loads
 * when the class is first used.
 */
package cn.com.valrerix.gamemaster.utils;

public class GameCheatNative {

	public static native void init();

	public static native void reset();

	public static native int change(int changepos, int modifiedpos);

	public static native int search(int process_id, int simulatorSdkRevision);

	static {
		System.loadLibrary("gamecheat");
	}
	
}
