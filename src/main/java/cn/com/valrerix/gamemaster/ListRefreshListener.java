package cn.com.valrerix.gamemaster;

import cn.com.valrerix.gamemaster.custorm.MyListView;

/**
 * Pull to refresh reloads the installed games.
 */
final class ListRefreshListener implements MyListView.OnRefreshListener {

	final MainPageActivity activity;

	ListRefreshListener(MainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		new LoadDB(activity, 2).execute(new String[0]);
	}
}
