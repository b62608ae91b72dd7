package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an upgrade check for the installed version code.
 */
public class UpgradeInfo {
    @SerializedName("CanUpdate")
    private boolean canUpdate;

    public boolean isCanUpdate() {
        return canUpdate;
    }
}
