package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.view.View;

import cn.com.valrerix.gamemaster.model.ServerInfo;
import cn.com.valrerix.gamemaster.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the new servers of the game gid.
 */
final class LoadServerListTask extends AsyncTask<Integer, Void, List<ServerInfo>> {

	final StartNewServerActivity activity;

	LoadServerListTask(StartNewServerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ServerInfo> doInBackground(Integer... params) {
		Map<String, String> query = new HashMap<String, String>();
		query.put("gid", String.valueOf(params[0]));
		try {
			return ApiClient.getInstance(activity).getList(null, "http://api.host.example/gameMaster/server/list", query,
					ServerInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<ServerInfo> result) {
		activity.serverList.clear();
		if (result != null) {
			activity.serverList.addAll(result);
		}
		activity.serverAdapter.notifyDataSetChanged();
		activity.noDataView.setVisibility(activity.serverList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
