package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an upgrade check for the installed version code.
 */
public class UpgradeInfo {
    @SerializedName("CanUpdate")
    private boolean canUpdate;
    @SerializedName("Description")
    private String description;
    @SerializedName("DownloadUrl")
    private String downloadUrl;
    @SerializedName("VersionCode")
    private int versionCode;
    @SerializedName("VersionName")
    private String versionName;

    public boolean isCanUpdate() {
        return canUpdate;
    }
}
