/*
 * Base for list adapters that also supply an inner view and inner id per position.
 * HeaderAdapterWrapper groups rows by the inner id and builds header rows from the inner view.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * 
 * 分段适配器，用于分段显示列表。
 * 
 */
public abstract class SectionAdapter extends BaseAdapter implements ListAdapter,
        SectionIndexer {

    public abstract View getInnerView(int position, View view, ViewGroup parent);

    public abstract long getInnerItemId(int position);

}
