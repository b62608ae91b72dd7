/*
 * Loads the APK list for an ApkListFragment in the background: the worker step fetches it from
 * ApkRepository with a flag derived from apkMode and stores it in the fragment's apks field. The
 * finishing step sorts and sections the list through createParams and hands both to the adapter.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Context;

import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.util.ArrayList;

final class ApkLoadTask extends BackgroundTask {
	final ApkListFragment fragment;
	private Context context;

	public ApkLoadTask(ApkListFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		fragment.apks = ApkRepository.getApksByInstalled(context, 
				fragment.apkMode==1311141523);
		return fragment.apks;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<Apk> apks = (ArrayList<Apk>) result;
		super.onPostExecute(apks);
		// A null result leaves the adapter's data unchanged.
		if(null != apks){
			fragment.apkAdapter.setData(apks, fragment.createParams(apks));
		}
	}

}
