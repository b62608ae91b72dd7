/*
 * Turns a SectionAdapter's item list into a flat list with extra rows: a header row before each
 * run of neighbouring items that share an inner item id, and a divider row between items inside a
 * run. getCount builds positionMap, which maps each flat position to a delegate position, or to -1
 * for a header and -2 for a divider. Every other lookup reads that map, so getCount must run after
 * each change. WrapperObserver clears cachedCount when the delegate changes. Header and divider
 * view types are the two numbers after the delegate's own types.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.WeakHashMap;

class HeaderAdapterWrapper extends SectionAdapter {

    final SectionAdapter delegate;
    private final Context context;

    /**
     * Set only in getViewTypeCount; until then both are 0.
     */
    int dividerViewType, headerViewType;

    private Drawable dividerDrawable;
    private int dividerHeight;

    /**
     * Results of the last getCount rebuild.
     */
    private int headerCount, dividerCount;
    /**
     * Weak keys let header views that the list drops be collected without explicit removal.
     */
    private WeakHashMap<View, Void> headerViews = new WeakHashMap<View, Void>();
    private SparseIntArray positionMap = new SparseIntArray();

    /**
     * A negative value means stale, and getCount then rebuilds positionMap.
     */
    int cachedCount = -1;
    /**
     * Section observers and ordinary adapter observers are kept apart, and WrapperObserver
     * notifies both.
     */
    DataSetObservable dataSetObservable = new DataSetObservable();
    DataSetObservable headerObservable = new DataSetObservable();

    private DataSetObserver dataSetObserver = new WrapperObserver(this);

    HeaderAdapterWrapper(Context context, SectionAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        // Listening to the delegate lets the cached layout be reset when the delegate's data
        // changes.
        delegate.registerDataSetObserver(dataSetObserver);
    }

    final void setDivider(Drawable divider) {
        this.dividerDrawable = divider;
    }

    final void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    final boolean isHeaderView(View v) {
        return headerViews.containsKey(v);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Ordinary adapter observers go to their own group; section observers use
        // registerSectionObserver.
        headerObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        headerObservable.unregisterObserver(observer);
    }

    final void registerSectionObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    final void unregisterSectionObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public int getCount() {
        if (cachedCount < 0) {
            positionMap.clear();

            int inheritedCount = delegate.getCount();
            int headerPosition = 0;
            int dividerPosition = 0;

            // Example: inner ids A, A, B give the rows header, 0, divider, 1, header, 2. That
            // makes headerCount 2, dividerCount 1 and a count of 6. A new id adds a header, and a
            // repeated id adds a divider before the item.
            if (inheritedCount > 0) {
                long previousHeaderId = delegate.getInnerItemId(0);
                positionMap.put(0, -1);
                positionMap.put(1, 0);
                headerPosition = 1;
                for (int i = 1; i < inheritedCount; i++) {
                    long headerId = delegate.getInnerItemId(i);
                    if (previousHeaderId != headerId) {
                        // The key is the delegate index plus the headers and dividers already
                        // placed before it.
                        positionMap.put(i + headerPosition + dividerPosition, -1);
                        headerPosition++;
                        previousHeaderId = headerId;
                    } else {

                        positionMap.put(i + headerPosition + dividerPosition, -2);
                        dividerPosition++;
                    }
                    positionMap.put(i + headerPosition + dividerPosition, i);
                }
            }

            dividerCount = dividerPosition;
            headerCount = headerPosition;

            // An empty delegate gives 0, with no headers or dividers.
            cachedCount = delegate.getCount() + headerCount + dividerCount;
        }
        return cachedCount;
    }

    final int getHeaderCount() {
        return headerCount;
    }

    public Object getItem(int position) {
        int itemViewType = getItemViewType(position);
        // Header and divider rows carry no item.
        if (itemViewType == headerViewType || itemViewType == dividerViewType) {
            return null;
        } else {
            int mappedPosition = getWrappedPosition(position);
            return delegate.getItem(mappedPosition);
        }

    }

    public long getItemId(int position) {
        // A header row takes the inner id of the item just below it.
        if (getItemViewType(position) == headerViewType) {
            int mappedPosition = getWrappedPosition(position);
            return delegate.getInnerItemId(mappedPosition);
        }

        int mappedPosition = getWrappedPosition(position);
        return delegate.getItemId(mappedPosition);
    }

    final int getFlatPosition(int position) {
        // Gives the index of the first entry that holds the delegate position. The keys are
        // exactly 0 to count minus 1, so that index equals the flat position. A position that
        // isn't present gives -1.
        return positionMap.indexOfValue(position);
    }

    final int getWrappedPosition(int position) {
        int itemViewType = getItemViewType(position);
        // A header maps to the item after it and a divider to the item before it. In the example
        // above, flat 4 gives 2 and flat 2 gives 0.
        return itemViewType == headerViewType ? positionMap.get(position + 1)
                : itemViewType == dividerViewType ? positionMap.get(position - 1) : positionMap
                        .get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A position missing from the map reads as 0, the default of SparseIntArray.get.
        int mappedPosition = positionMap.get(position);
        return mappedPosition == -1 ? headerViewType : mappedPosition == -2 ? dividerViewType
                : delegate.getItemViewType(mappedPosition);
    }

    @Override
    public int getViewTypeCount() {
        // With 3 delegate types, headers get 3 and dividers get 4, and the list sees 5 types.
        headerViewType = 0 + delegate.getViewTypeCount();
        dividerViewType = delegate.getViewTypeCount() + 1;
        return 2 + delegate.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);
        View v = null;

        if (itemViewType == headerViewType) {
            // The recycled view may come back as a different row, so it leaves the header set
            // before the delegate's inner view is registered.
            headerViews.remove(convertView);
            v = delegate.getInnerView(getWrappedPosition(position), convertView, parent);
            headerViews.put(v, null);
        } else if (itemViewType == dividerViewType) {
            // A divider is a plain view painted with the divider drawable at dividerHeight.
            // Recycled dividers are reused as they are, so later setDivider calls only reach new
            // ones.
            if (convertView == null) {
                v = new View(context);
                v.setBackgroundDrawable(dividerDrawable);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, dividerHeight);
                v.setLayoutParams(layoutParams);
            } else {
                // convertView is reused directly and not registered as a header view
                v = convertView;
            }
        } else {
            v = delegate.getView(getWrappedPosition(position), convertView, parent);
        }

        return v;

    }

    @Override
    public View getInnerView(int position, View view, ViewGroup parent) {
        return delegate.getInnerView(getWrappedPosition(position), view, parent);
    }

    @Override
    public long getInnerItemId(int position) {
        return delegate.getInnerItemId(getWrappedPosition(position));
    }

    /**
     * Section lookups give 0 or null here; SectionIndexerAdapter supplies real answers.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
