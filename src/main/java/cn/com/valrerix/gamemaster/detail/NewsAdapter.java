/*
 * BaseAdapter over GameNewsFragment's newsItems, read through the owner on every call. After
 * notifyDataSetChanged it follows whichever list NewsHandler last stored. Each row shows just the
 * news title.
 */
package cn.com.valrerix.gamemaster.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class NewsAdapter extends BaseAdapter {
    final GameNewsFragment owner;

    public NewsAdapter(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    @Override
    public final int getCount() {
        return this.owner.newsItems.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.owner.newsItems.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0; NewsItemClickListener2 finds items by position instead.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        NewsViewHolder newsViewHolder;
        // A new row is inflated and its holder stored in the tag. Recycled rows reuse that holder,
        // so findViewById runs once per inflated row.
        if (view == null) {
            newsViewHolder = new NewsViewHolder(this.owner, (byte) 0);
            view = LayoutInflater.from(this.owner.activity).inflate(2130903130, null);
            newsViewHolder.titleView = (TextView) view.findViewById(2131427742);
            view.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsViewHolder) view.getTag();
        }
        newsViewHolder.titleView.setText(this.owner.newsItems.get(i).getTitle());
        return view;
    }
}
