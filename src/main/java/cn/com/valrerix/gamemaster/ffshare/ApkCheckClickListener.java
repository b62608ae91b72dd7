/*
 * Toggles one row's selection when the row is tapped. It keeps three values in step: the static
 * selectedApks list and totalSize byte sum in FreeFlowFragment, and the owning tab's checkedCount.
 * It then posts message 10001 to that tab's handler so the summary can refresh.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;

import cn.com.valrerix.gamemaster.modul.Apk;

final class ApkCheckClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		// The adapter disables the checkbox, so this toggle is how its state flips, and the new
		// state picks add or remove.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()) {
			FreeFlowFragment.selectedApks.add(apk);
			FreeFlowFragment.totalSize = FreeFlowFragment.totalSize + apk.getApkFileSize();
			owner.owner.checkedCount = owner.owner.checkedCount + 1;
		} else {
			FreeFlowFragment.selectedApks.remove(apk);
			FreeFlowFragment.totalSize = FreeFlowFragment.totalSize - apk.getApkFileSize();
			owner.owner.checkedCount = owner.owner.checkedCount - 1;
		}
		owner.owner.handler.obtainMessage(10001).sendToTarget();
	}

	private final ApkItemHolder holder;
	private final Apk apk;
	final ApkListAdapter owner;

	ApkCheckClickListener(ApkListAdapter adapter, ApkItemHolder itemHolder, Apk item) {
		owner = adapter;
		holder = itemHolder;
		apk = item;
	}
}
