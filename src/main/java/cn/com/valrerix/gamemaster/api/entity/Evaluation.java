package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Game review read from JSON through the Gson field names.
 */
public class Evaluation {
    @SerializedName("Content")
    private String content;
    @SerializedName("Id")
    private long id;
    /**
     * Seconds since the epoch.
     */
    @SerializedName("LastModified")
    private long lastModified;
    @SerializedName("Title")
    private String title;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getTitle() {
        return title;
    }
}
