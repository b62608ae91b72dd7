package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gift account kept in the storage box, read from JSON under upper-case keys or from the local
 * storage_box table.
 */
public class NgGiftStorage {
    @SerializedName("ACCOUNT")
    private String account;
    @SerializedName("CHANNEL_ID")
    private long channelId;
    @SerializedName("CREATE_TIME")
    private String createTime;
    @SerializedName("DESCRIPTION")
    private String description;
    @SerializedName("EXPIRE_TIME")
    private String expireTime;
    @SerializedName("GIFT_ICON")
    private String giftIcon;
    @SerializedName("GIFT_ID")
    private long giftId;
    @SerializedName("GIFT_NAME")
    private String giftName;
    /**
     * The account id.
     */
    @SerializedName("ID")
    private long id;
    @SerializedName("PACKAGE_NAME")
    private String packageName;
    @SerializedName("PASSWORD")
    private String password;

    public String getAccount() {
        return account;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String value) {
        account = value;
    }

    public void setPassword(String value) {
        password = value;
    }

    public void setChannelId(long value) {
        channelId = value;
    }

    public void setExpireTime(String value) {
        expireTime = value;
    }

    public void setGiftIcon(String value) {
        giftIcon = value;
    }

    public void setGiftId(long value) {
        giftId = value;
    }

    public void setGiftName(String value) {
        giftName = value;
    }

    public void setId(long value) {
        id = value;
    }

    public void setPackageName(String value) {
        packageName = value;
    }
}
