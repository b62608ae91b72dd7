/*
 * Rebuilds Apk objects from a Parcel through the Apk(Parcel) constructor and allocates Apk arrays
 * for unmarshalling.
 */
package cn.com.valrerix.gamemaster.modul;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkCreator implements Parcelable.Creator<Apk> {
	@Override
	public final Apk createFromParcel(Parcel parcel) {
		return new Apk(parcel);
	}

	@Override
	public final Apk[] newArray(int size) {
		return new Apk[size];
	}
}
