package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Online game save read from JSON under upper-case keys; the first download URL is the file.
 */
public class Archive {
    @SerializedName("ARCHIVE_ID")
    private String archiveId;
    @SerializedName("DESCRIPTION")
    private String description;
    @SerializedName("DOWNLOAD_URLS")
    private List<String> downloadUrls;
    @SerializedName("FILE_SIZE")
    private long fileSize;
    @SerializedName("NAME")
    private String name;
    @SerializedName("VERSION_NAME")
    private String versionName;

    public String getArchiveId() {
        return archiveId;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public String getVersionName() {
        return versionName;
    }
}
