package cn.com.valrerix.gamemaster.apktask;

/**
 * Told when the scan of the installed apps has written the app table.
 */
public interface ScanListener {
    void onScanFinished();
}
