package cn.com.valrerix.gamemaster.network.http.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a folder. The request is made when it is built, so the size and the file
 * name are known before download() writes the file.
 */
public final class ArchiveDownloader {

    private final File saveDir;
    private final HttpURLConnection connection;
    private final int totalSize;
    private final String fileName;

    public ArchiveDownloader(Context context, String url, File saveDir) throws IOException {
        this.saveDir = saveDir;
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        totalSize = connection.getContentLength();
        String path = connection.getURL().getPath();
        fileName = path.substring(path.lastIndexOf('/') + 1);
    }

    public int getTotalSize() {
        return totalSize;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Writes saveDir/fileName and reports the bytes written so far after each piece.
     */
    public void download(DownloadListener listener) throws IOException {
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = connection.getInputStream();
            out = new FileOutputStream(new File(saveDir, fileName));
            byte[] buffer = new byte[8192];
            int downloaded = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                if (listener != null) {
                    listener.onDownloadProgress(downloaded);
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }
}
