/*
 * Caches the views of one APK grid row, so ApkListAdapter.getView can reuse an inflated row from
 * its tag without looking the views up again.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.downjoy.libcore.widget.RecyclingImageView;

final class ApkItemHolder {
	ApkItemHolder(ApkListAdapter adapter, byte byte0) {
		this(adapter);
	}

	View container;
	RecyclingImageView icon;
	CheckBox checkBox;
	TextView nameView;
	TextView sizeView;
	final ApkListAdapter owner;

	private ApkItemHolder(ApkListAdapter adapter) {
		owner = adapter;
	}
}
