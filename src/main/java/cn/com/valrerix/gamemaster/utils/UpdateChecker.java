package cn.com.valrerix.gamemaster.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.UpgradeInfo;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/**
 * Asks the upgrade service (GameApi.getUpgradeInfo) whether a newer version exists and says so;
 * silent says nothing unless there is one. A found update is also recorded as util.UpgradeChecker
 * records it.
 */
public final class UpdateChecker {

	private final Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public final void check(final boolean silent) {
		new AsyncTask<Void, Void, UpgradeInfo>() {
			@Override
			protected UpgradeInfo doInBackground(Void... params) {
				try {
					int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					return ServiceHolder.getService(context).getUpgradeInfo(version);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(UpgradeInfo info) {
				if (info != null && info.isCanUpdate()) {
					PreferenceStore.getInstance(context).putBoolean("KEY_IS_HAS_VERSION_UPDATE", true);
					Toast.makeText(context, "发现新版本", Toast.LENGTH_SHORT).show();
				} else if (!silent) {
					Toast.makeText(context, info == null ? "检查更新失败" : "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
