/*
 * Hook that runSuCommand calls after su exits normally, used to chain packing and recording after
 * the archive command.
 */
package cn.com.valrerix.gamemaster.apktask;

/**
 * 完成后回调
 *
 */
public interface CompletionCallback {
	public void onComplete();
}
