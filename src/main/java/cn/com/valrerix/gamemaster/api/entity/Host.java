package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The ad-blocking hosts file offered by the server: where to download it.
 */
public class Host {
    @SerializedName("Url")
    private String url;

    public String getUrl() {
        return url;
    }
}
