package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Result of grabbing a gift, read from JSON under upper-case keys.
 */
public class NgGiftDetail {
    @SerializedName("ACCOUNT")
    private String account;
    @SerializedName("ACCOUNT_ID")
    private long accountId;
    @SerializedName("EXPIRE_TIME")
    private String expireTime;
    @SerializedName("GIFT_ICON")
    private String giftIcon;
    @SerializedName("GIFT_ID")
    private long giftId;
    @SerializedName("GIFT_NAME")
    private String giftName;
    /**
     * The channel id.
     */
    @SerializedName("ID")
    private long id;
    @SerializedName("PACKAGE_NAME")
    private String packageName;
    @SerializedName("PASSWORD")
    private String password;
    /**
     * The name of a GiftResult constant.
     */
    @SerializedName("RESULT")
    private String result;
    @SerializedName("SALE_ID")
    private long saleId;

    public String getAccount() {
        return account;
    }

    public long getAccountId() {
        return accountId;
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

    public String getResult() {
        return result;
    }

    public long getSaleId() {
        return saleId;
    }
}
