/*
 * Fetches the archive list of the foreground game from the remote client and hands it to the
 * dialog helper's adapter. doInBackground runs the request, and onPostExecute then hides the
 * helper's progress view in every case. The adapter is filled only when at least one archive came
 * back.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.content.Context;
import android.view.View;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

final class ArchiveLoader extends BackgroundTask<Object, Object, List<Archive>> {

    final OneKeyDialogHelper helper;
    private Context context;
    private String packageName;

    public ArchiveLoader(OneKeyDialogHelper helper, Context context, String packageName) {
        this.helper = helper;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected List<Archive> doInBackground(Object... params) {
        return loadArchives();
    }

    @Override
    protected void onPostExecute(List<Archive> result) {
        super.onPostExecute(result);
        if (helper.progressView != null) {
            helper.progressView.setVisibility(View.GONE);
        }
        // Empty or failed loads leave the adapter untouched, so it keeps reporting zero rows.
        if (result != null && !result.isEmpty()) {
            helper.adapter.setArchives(result);
        }
    }

    /**
     * Returns null when the request throws a protocol or I/O error, and onPostExecute treats that
     * the same as an empty result.
     */
    private List<Archive> loadArchives() {
        List<Archive> list = null;
        try {
            list = ServiceHolder.getClient(context).getArchives(packageName, 5, 1);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

}
