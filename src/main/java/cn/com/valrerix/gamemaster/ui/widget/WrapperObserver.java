/*
 * When the delegate adapter changes or becomes invalid, resets the wrapper's cached count so the
 * position map is rebuilt on the next getCount. It then passes the event on to both of the
 * wrapper's observer groups.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.database.DataSetObserver;

final class WrapperObserver extends DataSetObserver {

    private HeaderAdapterWrapper wrapper;

    WrapperObserver(HeaderAdapterWrapper wrapper){
        this.wrapper = wrapper;
    }

    @Override
    public final void onChanged() {
        wrapper.cachedCount = -1;
        wrapper.dataSetObservable.notifyChanged();
        wrapper.headerObservable.notifyChanged();
    }

    @Override
    public final void onInvalidated() {
        wrapper.cachedCount = -1;
        wrapper.dataSetObservable.notifyInvalidated();
        wrapper.headerObservable.notifyInvalidated();
    }
}
