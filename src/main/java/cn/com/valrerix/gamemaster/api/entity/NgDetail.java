package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Net-game channel header read from JSON under upper-case keys; every value is shown as text.
 */
public class NgDetail {
    @SerializedName("CATEGORY")
    private String category;
    @SerializedName("LAST_MODIFIED")
    private String lastModified;
    @SerializedName("SCORE")
    private String score;
    @SerializedName("STATUS")
    private String status;

    public String getCategory() {
        return category;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }
}
