/*
 * Rebuilds App objects from a Parcel through the App(Parcel) constructor and allocates App arrays
 * of the requested size.
 */
package cn.com.valrerix.gamemaster.modul;

import android.os.Parcel;
import android.os.Parcelable;

final class AppCreator implements Parcelable.Creator<App> {
	@Override
	public final App createFromParcel(Parcel parcel) {
		return new App(parcel);
	}

	@Override
	public final App[] newArray(int size) {
		return new App[size];
	}
}
