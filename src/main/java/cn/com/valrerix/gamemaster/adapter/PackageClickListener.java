/*
 * Starts the game whose package name is stored on the clicked gift, using a new GameAccelerator
 * built with the storage adapter's context.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;

import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.custorm.GameAccelerator;

final class PackageClickListener implements View.OnClickListener {
	PackageClickListener(StorageListAdapter listAdapter) {
		adapter = listAdapter;
	}

	final StorageListAdapter adapter;

	@Override
	public final void onClick(View view) {
		String packageName = ((NgGiftStorage) view.getTag()).getPackageName();
		GameAccelerator accelerator;
		accelerator  = new GameAccelerator(adapter.context);
		accelerator.startAccelerate(packageName);
	}
}
