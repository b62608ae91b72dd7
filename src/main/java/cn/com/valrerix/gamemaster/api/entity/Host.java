package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The ad-blocking hosts file offered by the server: where to download it and its version.
 */
public class Host {
    @SerializedName("Url")
    private String url;
    @SerializedName("Version")
    private String version;

    public String getUrl() {
        return url;
    }
}
