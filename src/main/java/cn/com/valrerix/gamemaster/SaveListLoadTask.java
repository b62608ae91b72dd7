package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;

import cn.com.valrerix.gamemaster.a.GameSaveAdapter;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.custorm.LoadingDialog;

import java.util.List;

/**
 * Loads the saves offered for the game's package (StoreApi.getArchives, first 20).
 */
final class SaveListLoadTask extends AsyncTask<Void, Void, List<Archive>> {

	final GameSaveActivity activity;

	SaveListLoadTask(GameSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView = new LoadingDialog(activity, "加载中...");
		activity.loadingView.show();
	}

	@Override
	protected List<Archive> doInBackground(Void... params) {
		try {
			return ServiceHolder.getClient(activity).getArchives(activity.packageName, 20, 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<Archive> result) {
		activity.loadingView.dismiss();
		if (result == null) {
			activity.tipsView.setText("加载失败");
			return;
		}
		activity.archives = result;
		activity.adapter = new GameSaveAdapter(result, activity);
		activity.listView.setAdapter(activity.adapter);
		activity.tipsView.setText(result.isEmpty() ? "暂无存档" : "共" + result.size() + "个存档");
	}
}
