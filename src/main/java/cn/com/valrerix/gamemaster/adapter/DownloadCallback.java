/*
 * Reports an archive download's percent progress or its failure.
 */
package cn.com.valrerix.gamemaster.adapter;

public interface DownloadCallback {
	void onFailed();

	void onProgress(int progress);
}
