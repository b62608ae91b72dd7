package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gift on sale in a net-game channel, read from JSON under upper-case keys.
 */
public class NgGift {
    @SerializedName("END_TIME")
    private String endTime;
    @SerializedName("GIFT_ICON")
    private String giftIcon;
    @SerializedName("GIFT_ID")
    private long giftId;
    @SerializedName("GIFT_NAME")
    private String giftName;
    /**
     * Not from the server: set when the gift is already in the local storage box.
     */
    private boolean hasGift;
    @SerializedName("SALE_ID")
    private long saleId;
    @SerializedName("STOCKS")
    private int stocks;
    @SerializedName("TOTAL_COUNT")
    private int totalCount;

    public String getEndTime() {
        return endTime;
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

    public long getSaleId() {
        return saleId;
    }

    public int getStocks() {
        return stocks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean value) {
        hasGift = value;
    }
}
