/*
 * Carries one listed application (ids, package, name, version, counts of guides, saves and
 * reviews, size, type and install location) and passes it between Android components as a Parcel.
 * writeToParcel and the App(Parcel) constructor share one field order, and CREATOR sends Parcel
 * reads to that constructor through AppCreator. The has-methods turn the stored counts and channel
 * id into yes/no answers. getKey returns the package name as the KeyedItem key.
 */
package cn.com.valrerix.gamemaster.modul;

import android.os.Parcel;
import android.os.Parcelable;
import cn.com.valrerix.gamemaster.common.enums.StorageLocation;

public class App implements Parcelable, KeyedItem {
	public static final int TYPE_UNDIFINED = -1;
	public static final int TYPE_SOFTWARE = 0;
	public static final int TYPE_GAME = 1;
	/**
	 * Starts at -1 for an object built with the no-argument constructor.
	 */
	private int gid = -1;
	private String packageName;
	private String name;
	private int code;
	private long channelId;// 渠道ID
	private int strategyCount;// 0无攻略，大于0则为有攻略。
	private int archiveCount;// 0无游戏存档，大于0为有游戏存档。
	private int evaluateCount;// 0无评论，大于0则有评论。
	private String versionName;
	private String iconUrl;
	private String firstSpell;
	private long createDate;
	private long size;
	private int showItem;
	private int appType;
	private String installPath;
	/**
	 * Defaults to PHONE on the no-argument path. The Parcel path replaces it with whatever was
	 * serialized, which is null if null was written.
	 */
	private StorageLocation installLocation = StorageLocation.PHONE;

	private static final String TAG = "Game";

	public App() {
	}

	/**
	 * Must read in the same order writeToParcel writes. installLocation comes last and is read as
	 * a Serializable, so the enum travels by Java serialization.
	 */
	public App(Parcel in) {
		gid = in.readInt();
		packageName = in.readString();
		name = in.readString();
		code = in.readInt();
		channelId = in.readLong();
		strategyCount = in.readInt();
		archiveCount = in.readInt();
		evaluateCount = in.readInt();
		versionName = in.readString();
		iconUrl = in.readString();
		firstSpell = in.readString();
		createDate = in.readLong();
		size = in.readLong();
		appType = in.readInt();
		installPath = in.readString();
		installLocation= (StorageLocation)in.readSerializable();
	}

	public static final Parcelable.Creator<App> CREATOR = new AppCreator();

	/**
	 * True only when strategyCount is above zero; 0 and negative values both give false.
	 */
	public boolean hasStrategy() {
		return strategyCount > 0;
	}

	public boolean hasArchive() {
		return archiveCount > 0;
	}

	public boolean hasEvaluate() {
		return evaluateCount > 0;
	}

	/**
	 * A channel id of 0 or below counts as absent: for example, 0 gives false and 12 gives true.
	 */
	public boolean hasChannelId() {

		return channelId > 0;

	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public int getStrategyCount() {
		return strategyCount;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	public int getArchiveCount() {
		return archiveCount;
	}

	public void setArchiveCount(int archiveCount) {
		this.archiveCount = archiveCount;
	}

	public int getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(int evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreatedDate(long createDate) {
		this.createDate = createDate;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getShowItem() {
		return showItem;
	}

	public void setShowItem(int showItem) {
		this.showItem = showItem;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	/**
	 * Never returns null, because an unset path comes back as an empty string. The field itself
	 * stays null and is written to the Parcel as null.
	 */
	public String getInstallPath() {
		return installPath == null ? "" : installPath;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public StorageLocation getInstallLocation() {
		return installLocation;
	}

	public void setInstallLocation(StorageLocation installLocation) {
		this.installLocation = installLocation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// This order is the wire format and must match the App(Parcel) constructor field for
		// field.
		out.writeInt(gid);
		out.writeString(packageName);
		out.writeString(name);
		out.writeInt(code);
		out.writeLong(channelId);
		out.writeInt(strategyCount);
		out.writeInt(archiveCount);
		out.writeInt(evaluateCount);
		out.writeString(versionName);
		out.writeString(iconUrl);

		out.writeString(firstSpell);
		out.writeLong(createDate);
		out.writeLong(size);
		out.writeInt(appType);
		out.writeString(installPath);
		out.writeSerializable(installLocation);
	}

	@Override
	public String getKey() {
		return packageName;
	}

}
