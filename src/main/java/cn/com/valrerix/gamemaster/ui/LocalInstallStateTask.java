/*
 * Refreshes the liked flag of every entry in LocalInstallApkList's static apps list from its
 * stored show-item value, then refreshes the list adapter.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

public final class LocalInstallStateTask extends BackgroundTask {

    final LocalInstallApkList owner;
    
    public LocalInstallStateTask(LocalInstallApkList owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... parameter) {
        // A null or empty list returns at once, but onPostExecute still refreshes the adapter.
        if (LocalInstallApkList.apps == null || LocalInstallApkList.apps.size() <= 0) {
            return null;
        }
        for (int i = 0; i < LocalInstallApkList.apps.size(); i++) {
            int showItem = AppDao.getShowItem(LocalInstallApkList.context, LocalInstallApkList.apps.get(i).getUserName());
            // Only a show-item value above zero marks an entry as liked; zero or a negative value
            // clears it.
            boolean liked = showItem > 0;
            LocalInstallApkList.apps.get(i).setLiked(liked);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
    	LocalInstallApkList.appAdapter.notifyDataSetChanged();
        super.onPostExecute((Void) result);
    }
    
    
}
