package cn.com.valrerix.gamemaster.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Net-game channel news item read from JSON under upper-case keys and passed to the detail
 * screens as a Parcelable.
 */
public class NgNews implements Parcelable {
    public static final Parcelable.Creator<NgNews> CREATOR = new Parcelable.Creator() {

        public final Object createFromParcel(Parcel parcel) {
            return new NgNews(parcel);
        }

        public final Object[] newArray(int size) {
            return new NgNews[size];
        }
    };
    @SerializedName("CONTENT")
    private String content;
    @SerializedName("FROM")
    private String from;
    @SerializedName("ID")
    private long id;
    /**
     * "yyyy-MM-dd HH:mm:ss"; the detail screens show its first 10 characters.
     */
    @SerializedName("LAST_MODIFIED")
    private String lastModified;
    @SerializedName("TITLE")
    private String title;

    public NgNews() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, title, content,
     * lastModified, from.
     */
    public NgNews(Parcel parcel) {
        id = parcel.readLong();
        title = parcel.readString();
        content = parcel.readString();
        lastModified = parcel.readString();
        from = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public long getId() {
        return id;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String value) {
        content = value;
    }

    public void setFrom(String value) {
        from = value;
    }

    public void setId(long value) {
        id = value;
    }

    public void setLastModified(String value) {
        lastModified = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    /**
     * Write order is the parcel format. Keep it in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(lastModified);
        parcel.writeString(from);
    }
}
