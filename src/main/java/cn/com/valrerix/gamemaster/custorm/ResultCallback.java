package cn.com.valrerix.gamemaster.custorm;

/**
 * Single-method callback that delivers an int result.
 */
public interface ResultCallback {
	void onResult(int result);
}
