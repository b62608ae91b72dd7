/*
 * Holds a game record that Gson maps from upper-case JSON keys such as ID, PKG_NAME and DATA_TYPE,
 * and passes it between Android components as a Parcelable. Unlike AGame, the game type is a
 * string, and isNetGame matches it against the word Netgame.
 */
package cn.com.valrerix.gamemaster.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DGame implements Parcelable {
    public static final Parcelable.Creator<DGame> CREATOR = new Parcelable.Creator() {

        public final Object createFromParcel(Parcel parcel) {
            return new DGame(parcel);
        }

        public final Object[] newArray(int size) {
            return new DGame[size];
        }
    };
    @SerializedName("CHANNEL_ID")
    private long channelId;
    @SerializedName("DATA_TYPE")
    private String gameType;
    @SerializedName("ID")
    private String id;
    @SerializedName("NET_ARCHIVE_CNT")
    private int netArchiveCount;
    @SerializedName("PKG_NAME")
    private String packageName;

    public DGame() {
        channelId = 0L;
    }

    /**
     * Reads id, netArchiveCount, channelId, gameType and packageName, the same order writeToParcel
     * writes. Changing one side alone shifts every later field.
     */
    public DGame(Parcel parcel) {
        channelId = 0L;
        id = parcel.readString();
        netArchiveCount = parcel.readInt();
        channelId = parcel.readLong();
        gameType = parcel.readString();
        packageName = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getGameType() {
        return gameType;
    }

    public String getId() {
        return id;
    }

    public int getNetArchiveCount() {
        return netArchiveCount;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The literal is the receiver, so a null gameType returns false instead of throwing. Case is
     * ignored, so "NETGAME" or "netgame" also give true, while "Single" gives false.
     */
    public boolean isNetGame() {
        return "Netgame".equalsIgnoreCase(gameType);
    }

    public void setChannelId(long value) {
        channelId = value;
    }

    public void setGameType(String value) {
        gameType = value;
    }

    public void setId(String value) {
        id = value;
    }

    public void setNetArchiveCount(int value) {
        netArchiveCount = value;
    }

    public void setPackageName(String value) {
        packageName = value;
    }

    /**
     * flags is ignored. The order must stay in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeInt(netArchiveCount);
        parcel.writeLong(channelId);
        parcel.writeString(gameType);
        parcel.writeString(packageName);
    }
}
