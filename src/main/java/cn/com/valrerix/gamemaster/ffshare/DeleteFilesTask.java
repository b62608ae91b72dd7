/*
 * Deletes chosen history entries off the UI thread: for each item, its key is taken as a file
 * path, the history table rows with that PATH are removed, then the file itself. When the
 * background work ends, the same items are removed from the history activity's adapter.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;

import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.FfHistoryTable;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeleteFilesTask extends BackgroundTask {

    final FreeFlowClientHistoryActivity activity;

    private Context          context;
    private List<KeyedItem>  items = new ArrayList<KeyedItem>();

    @Override
    protected final Object doInBackground(final Object... params) {
        for (KeyedItem item : items) {
            String path = item.getKey();
            SafeContentResolver.delete(context, context.getContentResolver(),
                    FfHistoryTable.CONTENT_URI, "PATH=?",
                            new String[] { path });
            // The result of File.delete is not checked, so a file that is already gone still has
            // its rows removed and its item dropped from the list.
            new File(path).delete();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        super.onPostExecute((Void)result);
        activity.adapter.removeItems(items);
    }

    public DeleteFilesTask(final FreeFlowClientHistoryActivity activity,
                    final Context context, final List items) {
        super();
        this.activity = activity;
        this.context = context;
        // The items are added to the task's own list, so later changes to the caller's list do not
        // change what is deleted or removed from the adapter.
        this.items.addAll(items);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
