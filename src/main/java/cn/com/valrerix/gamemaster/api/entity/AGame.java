/*
 * Holds one game's data as Gson maps it from JSON keys such as GameName and PackageName, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the seven fields in the same order, or values land in the wrong fields.
 */
package cn.com.valrerix.gamemaster.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AGame implements Parcelable {
    /**
     * Android looks up this static field to rebuild AGame instances from a Parcel; each one is
     * created through the Parcel constructor.
     */
    public static final Parcelable.Creator<AGame> CREATOR = new Parcelable.Creator() {

        public final Object createFromParcel(Parcel parcel) {
            return new AGame(parcel);
        }

        public final Object[] newArray(int size) {
            return new AGame[size];
        }
    };
    /**
     * Values for gameType: isNetGame is true only for 1, so 0 and any other integer read as not a
     * network game. Other values are not rejected.
     */
    public static final int GAME_TYPE_NETGAME = 1;
    public static final int GAME_TYPE_SINGLE_PLANE = 0;
    @SerializedName("EvaluationCount")
    private int evaluationCount;
    @SerializedName("GameType")
    private int gameType;
    @SerializedName("Icon")
    private String iconUrl;
    @SerializedName("GameName")
    private String name;
    @SerializedName("PackageName")
    private String packageName;
    @SerializedName("StrategyCount")
    private int strategyCount;
    @SerializedName("UTCTimestamp")
    private long timeOnServer;

    /**
     * The counts start at zero when an empty instance is created; Gson may then overwrite them
     * from JSON.
     */
    public AGame() {
        evaluationCount = 0;
        strategyCount = 0;
    }

    /**
     * Reads in this order: packageName, evaluationCount, strategyCount, name, iconUrl,
     * timeOnServer, gameType. The two zero assignments are overwritten by the reads that follow.
     */
    public AGame(Parcel parcel) {
        evaluationCount = 0;
        strategyCount = 0;
        packageName = parcel.readString();
        evaluationCount = parcel.readInt();
        strategyCount = parcel.readInt();
        name = parcel.readString();
        iconUrl = parcel.readString();
        timeOnServer = parcel.readLong();
        gameType = parcel.readInt();
    }

    /**
     * Returns 0 because the Parcel carries only plain strings and numbers, with no file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public int getGameType() {
        return gameType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStrategyCount() {
        return strategyCount;
    }

    public long getTimeOnServer() {
        return timeOnServer;
    }

    public boolean isNetGame() {
        return 1 == gameType;
    }

    public void setEvaluationCount(int value) {
        evaluationCount = value;
    }

    public void setGameType(int value) {
        gameType = value;
    }

    public void setIconUrl(String value) {
        iconUrl = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setPackageName(String value) {
        packageName = value;
    }

    public void setStrategyCount(int value) {
        strategyCount = value;
    }

    public void setTimeOnServer(long value) {
        timeOnServer = value;
    }

    /**
     * flags is ignored. The write order here is the contract that the Parcel constructor reads
     * back, so both sides must change together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeInt(evaluationCount);
        parcel.writeInt(strategyCount);
        parcel.writeString(name);
        parcel.writeString(iconUrl);
        parcel.writeLong(timeOnServer);
        parcel.writeInt(gameType);
    }
}
