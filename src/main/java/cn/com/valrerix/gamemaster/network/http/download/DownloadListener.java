package cn.com.valrerix.gamemaster.network.http.download;

/**
 * Told the number of bytes downloaded so far, after each piece that is written.
 */
public interface DownloadListener {
    void onDownloadProgress(int downloaded);
}
