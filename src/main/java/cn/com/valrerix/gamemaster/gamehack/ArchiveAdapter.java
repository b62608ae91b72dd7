/*
 * Supplies the one-key dialog's list with one row per Archive, showing its name and its file size
 * as formatted text. The adapter reports zero rows until setArchives hands it the list that
 * ArchiveLoader fetched. Each call to setArchives replaces the whole list and tells the ListView
 * to redraw.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.List;

final class ArchiveAdapter extends BaseAdapter {

    final OneKeyDialogHelper helper;
    private Context context;
    private List<Archive> archives;

    /**
     * Replaces the list wholesale rather than merging into it; passing null returns the adapter to
     * zero rows.
     */
    public void setArchives(List<Archive> archives) {
        this.archives = archives;
        notifyDataSetChanged();
    }

    public ArchiveAdapter(OneKeyDialogHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dialog's negative button sees zero archives while
        // loading is still under way.
        return archives == null ? 0 : archives.size();
    }

    @Override
    public Object getItem(int position) {
        if (archives == null) {
            return null;
        }
        return archives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the list is not
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.onekeyarchive_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.archive_name);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.archive_size);
            // Storing the holder as the view tag lets a recycled row skip both findViewById
            // lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Archive archive = archives.get(position);
        holder.nameView.setText(archive.getName());
        holder.sizeView.setText(FileUtils
                .formatSize(archive.getFileSize()));
        return convertView;
    }

}
