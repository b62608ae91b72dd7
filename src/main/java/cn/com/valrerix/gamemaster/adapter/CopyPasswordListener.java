/*
 * Copies the password of the stored gift carried in the clicked button's tag to the clipboard,
 * then shows a "copied" toast using the owning storage adapter's context.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.util.TextUtil;
import cn.com.valrerix.gamemaster.util.ToastHelper;

final class CopyPasswordListener implements View.OnClickListener {
	CopyPasswordListener(StorageListAdapter listAdapter) {
		adapter = listAdapter;
	}
	
	final StorageListAdapter adapter;

	@Override
	public final void onClick(View view) {
		// The tag is set to the row's NgGiftStorage by StorageListAdapter.getView on each bind, so
		// the password always matches the row currently shown.
		NgGiftStorage storage = (NgGiftStorage) view.getTag();
		// 复制密码到剪贴板并弹Toast提示
		TextUtil.copyToClipboard(storage.getPassword());
		ToastHelper.getInstance(adapter.context).showToast(R.string.pwd_has_copy);
	}
}
