/*
 * Backs the share history screen: each ShareProgress row shows a checkbox, the name, the received
 * size and an icon, and checked rows are kept in a selection list. SelectionListener updates that
 * list through selectItem and deselectItem. buildSections fills sectionDates, sectionStarts and
 * sectionPositions together, and every section lookup reads them, so they must be rebuilt whenever
 * items changes. Selection and deletion use contains, remove and removeAll, so they rely on the
 * items' equality.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;
import cn.com.valrerix.gamemaster.ui.widget.SectionAdapter;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Section list adapter for share history. Sections are runs of consecutive items with equal
 * elapsed time; the list is grouped in the constructor and again after each delete.
 */
final class HistoryAdapter extends SectionAdapter {

    private LayoutInflater inflater;
    private List<ShareProgress> items;
    final FreeFlowClientHistoryActivity activity;
    private com.downjoy.libcore.a.h imageLoader;
    
    /**
     * One value per section, taken from getTotalSize of the run's first item and kept in the same
     * order as sectionStarts; getInnerView formats these values as dates.
     */
    private ArrayList<Long> sectionDates = new ArrayList<Long>();
    private ArrayList<Integer> sectionStarts = new ArrayList<Integer>();
    /**
     * Array copy of sectionStarts. It is ascending because starts are added as i grows, which the
     * binarySearch in getSectionForPosition needs.
     */
    private Integer[] sectionPositions;
    
    private List<KeyedItem> selectedItems = new ArrayList<KeyedItem>();
    
    /**
     * The list is kept, not copied, so removeItems changes the caller's list too.
     */
    public HistoryAdapter(FreeFlowClientHistoryActivity activity, Context context, List list) {
        super();
        this.activity = activity;
        items = list;
        inflater = LayoutInflater.from(context);
        buildSections();
        imageLoader = ImageLoaderProvider.getImageLoader(context);
    }
    
    /**
     * Splits the list where the elapsed time changes, recording each run's first index and a date
     * value. It also reports the byte total of all items to the activity. It runs again after a
     * delete, so the sections are rebuilt from scratch; an empty list has none and a zero total.
     */
    final void buildSections() {
        sectionDates.clear();
        sectionStarts.clear();
        if (items.size() == 0) {
            sectionPositions = new Integer[0];
            activity.showTotalSize(0);
            return;
        }
        
        // Elapsed times 5, 5, 7 give starts 0 and 2: the first run is closed when item 2 differs,
        // and the last run is added after the loop.
        ShareProgress item = items.get(0);
        long totalSize = item.getProgressBytes();
        sectionStarts.add(0);
        for (int i = 1; i < items.size(); ++i) {
            ShareProgress next = items.get(i);
            if (next.getElapsedTime() != item.getElapsedTime()) {
                sectionDates.add(item.getTotalSize());
                sectionStarts.add(i);
                item = next;
            }
            // Every item's progress bytes count toward the total, whatever section it lands in.
            totalSize += next.getProgressBytes();
        }
        activity.showTotalSize(totalSize);
        
        sectionDates.add(item.getTotalSize());
        sectionStarts.trimToSize();
        sectionPositions = new Integer[sectionStarts.size()];
        sectionStarts.toArray(sectionPositions);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= getCount() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. The listener is attached only when a row is made, and the checkbox
        // tag is reset each time, so the listener acts on the item now shown.
        final ShareProgress item = items.get(position);
        String appId = item.getId();
        ApkMngListItem row = (ApkMngListItem) convertView;
        if (row == null) {
            row = new ApkMngListItem(activity);
            row.setOnCheckedChangeListener(new SelectionListener(this));
        }
        CheckBox cb = row.getCheckBox();
        cb.setTag(item);
        row.setChecked(selectedItems.contains(item));
        row.setName(item.getName());
        row.setSize(FileUtils.formatSize(Long.valueOf(item.getProgressBytes())));
        imageLoader.a(com.downjoy.libcore.a.j.c(appId), row.getIcon(), com.downjoy.libcore.a.a.b.a());
        return row;
    }
    
    public final int getSelectedCount() {
        return selectedItems.size();
    }
    
    /**
     * An empty list counts as all selected, since 0 is at least 0.
     */
    public final boolean isAllSelected() {
        return getSelectedCount() >= getCount();
    }
    
    public final void selectItem(KeyedItem item) {
        // Duplicates are skipped, so the selected count never counts an item twice.
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }
    
    public final void deselectItem(KeyedItem item) {
        selectedItems.remove(item);
    }

    /**
     * Removed items stay in the selection list; only items and the sections change here.
     */
    public final void removeItems(List<KeyedItem> removedItems) {
        items.removeAll(removedItems);
        // Sections are rebuilt before the list is told, so it redraws from them.
        buildSections();
        notifyDataSetChanged();
    }

    public final void selectAll() {
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live selection list, so a caller's changes alter the adapter's selection.
     */
    public final List<KeyedItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View getInnerView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.ff_history_section, null);
        }
        
        TextView label = (TextView) row.findViewById(R.id.history_date_label);
        // An out-of-range position gives -1, and the label is then left as it was.
        int sectionIndex = getSectionForPosition(position);
        if (sectionIndex >= 0) {
            long date = (Long) getSections()[sectionIndex];
            CharSequence sdate = DateFormat.format("yyyy-MM-dd k:mm:ss", date);
            label.setText(activity.getString(R.string.ff_history_date, sdate));
        }
        
        return row;
    }

    @Override
    public long getInnerItemId(int position) {
        return getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        sectionDates.trimToSize();
        return sectionDates.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Object[] sections = getSections();
        if (sectionIndex < 0 || sectionIndex >= sections.length) {
            return -1;
        }
        return sectionPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return -1;
        }
        
        // With starts 0, 2 and 5, position 3 is not found and binarySearch returns -3, so -(-3) -
        // 2 gives section 1, the one starting at 2; position 5 is found at index 2.
        int index = Arrays.binarySearch(sectionPositions, position);

        // A position that is not a section start belongs to the section that began before it
        return index >= 0 ? index : -index - 2;
    }
}
