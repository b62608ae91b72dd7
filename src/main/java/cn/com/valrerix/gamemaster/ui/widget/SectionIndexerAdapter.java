/*
 * A HeaderAdapterWrapper that also answers section lookups. It translates between flat positions,
 * which include header and divider rows, and the delegate's own positions.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.widget.SectionIndexer;

public final class SectionIndexerAdapter extends HeaderAdapterWrapper {

    private final SectionIndexer sectionIndexer;

    SectionIndexerAdapter(Context context, SectionAdapter delegate) {
        super(context, delegate);
        this.sectionIndexer = delegate;
    }

    @Override
    public final int getPositionForSection(int section) {
        return getFlatPosition(sectionIndexer.getPositionForSection(section));
    }

    @Override
    public final int getSectionForPosition(int position) {
        // A header or divider row is first mapped to its neighbouring item, so it reports that
        // item's section.
        int wrappedPosition = getWrappedPosition(position);
        return sectionIndexer.getSectionForPosition(wrappedPosition);
    }

    @Override
    public final Object[] getSections() {
        return sectionIndexer.getSections();
    }
}
