/*
 * Shows ReviewInfo items grouped into sections of adjacent, equal date strings, with a pinned
 * header. The constructor counts each run of equal dates and stores the count as the score of the
 * run's first item. getView shows a header on the first item of each run and marks it with the
 * anonymous flag. It also copies the score onward through the run, so header text reads date then
 * count. onScroll passes the first visible position to PinnedHeaderListView, and getItemHeight and
 * bindItem answer it from those flags and scores.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.custorm.ItemViewBinder;
import cn.com.valrerix.gamemaster.custorm.PinnedHeaderListView;
import cn.com.valrerix.gamemaster.modul.ReviewInfo;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import com.downjoy.libcore.widget.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public final class GroupedListAdapter extends BaseAdapter implements ItemViewBinder ,AbsListView.OnScrollListener{
    
	private LayoutInflater inflater;
	private List<ReviewInfo> items = new ArrayList<ReviewInfo>();

	private Context context;
	private com.downjoy.libcore.a.h imageLoader;
	/**
	 * Static, so it holds the last holder bound by any instance; getItemHeight treats null as no
	 * row bound yet.
	 */
	private static GroupViewHolder holder;
	/**
	 * 统计icon的大小
	 */
	private int iconSize;
	/**
	 * The position last passed to bindItem, used to detect a change of pinned section.
	 */
	private int lastSection= 0;
	
    public GroupedListAdapter(Context context,List<ReviewInfo> items){
    	this.items = items;
    	this.context = context;
    	this.iconSize = computeIconSize();
    	this.inflater = LayoutInflater.from(this.context);
		// Must run before any row is shown, since getView reads the scores it writes.
		computeSectionSizes();
		imageLoader = ImageLoaderProvider.getImageLoader(context);
	}

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    
    public final long getItemId(int position) {
        return position;
    }

    
    public final View getView(int position, View convertView, ViewGroup parent) {
    	ReviewInfo dat = items.get(position);
    	// The flag is cleared here and set again below only when this item opens a section.
    	items.get(position).setAnonymous(false);
    	if(convertView == null){
    	
    		holder = new GroupViewHolder(this);
    		convertView = inflater.inflate(R.layout.v8_group_item,null);
    		holder.header = (TextView)convertView.findViewById(R.id.header);
    		holder.icon = (RecyclingImageView) convertView.findViewById(R.id.icon);
    		holder.title = (TextView)convertView.findViewById(R.id.title);
    		holder.expandIcon = (ImageView) convertView.findViewById(R.id.expandIcon);
    		holder.headerBadge = (ImageView) convertView.findViewById(R.id.header_badge);
    		holder.divider = convertView.findViewById(R.id.divider);
    		holder.countLabel = (TextView) convertView.findViewById(R.id.count_label);
    		//设置View中所拥有的tag
    		convertView.setTag(holder);
    		
    	}else{
    		holder = (GroupViewHolder)convertView.getTag();
    	}
    	
    	// Every row's icon is resized to the same computed square size.
    	ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
    	params.height = iconSize;
    	params.width = iconSize;
    	holder.icon.setLayoutParams(params);
    	
    	RecyclingImageView icon = holder.icon;
    	if(items != null && items.size()>0){
			String iconUrl  = com.downjoy.libcore.a.j.a(items.get(position).getUserName());
			imageLoader.a(iconUrl, icon , com.downjoy.libcore.a.a.b.a());
		}
    	
    	holder.title.setText(dat.getTitle());
    	
    	// Liked items get the down arrow and the rest get the up arrow.
    	if(dat.isLiked()){
    		Drawable expandIconOpen = this.context.getResources().getDrawable(R.drawable.down_arrow);
    		holder.expandIcon.setImageDrawable(expandIconOpen);
    	}else{
    		Drawable expandIconCllose = this.context.getResources().getDrawable(R.drawable.up_arrow);
    		holder.expandIcon.setImageDrawable(expandIconCllose);
    	}
    	
    	String count = this.context.getString(R.string.game_message_right)+" "+dat.getContent();
    	holder.countLabel.setText(count);
    	
    	// An item opens a section when it is first or its date differs from the previous item's.
    	// For dates [A, A, B], items 0 and 2 open sections.
    	if(position > 0){
    		String cur = dat.getDate();
    		String last = items.get(position-1).getDate();
    		if(cur.equals(last)){
    			holder.header.setVisibility(View.GONE);
    			holder.headerBadge.setVisibility(View.GONE);
    			holder.divider.setVisibility(View.VISIBLE);
    			items.get(position).setAnonymous(false);
    			// Inner items take the previous item's score, so every item in a run carries the
    			// section count once rows are bound in order.
    			items.get(position).setScore(items.get(position-1).getScore());
    		}else{
    			holder.header.setVisibility(View.VISIBLE);
    			holder.headerBadge.setVisibility(View.VISIBLE);
    			holder.divider.setVisibility(View.GONE);
    			items.get(position).setAnonymous(true);
    		}
    	}else{
    		holder.header.setVisibility(View.VISIBLE);
    		holder.headerBadge.setVisibility(View.VISIBLE);
    		holder.divider.setVisibility(View.GONE);
    		items.get(position).setAnonymous(true);
    	}
    	String header = dat.getDate() + "  (" + dat.getScore() + ")";
    	holder.header.setText(header);
    	
        return convertView;
    }

	/**
	 * Reads the anonymous flag of the next item, which only getView sets, so the answer reflects
	 * rows already bound.
	 */
	@Override
	public int getItemHeight(int position) {
		if(holder == null){
			return 0;
		}
		// The result is 0 before any row is bound and 2 when the next item is a header.
		if(items != null && position + 1 < items.size() && items.get(position +1).isAnonymous()){
			return 2;
		}
		return 1;
	}

	@Override
	public void bindItem(View view, int position) {
		// A move to another position triggers notifyDataSetChanged so visible rows are rebound.
		// The header text then comes from this item's date and score.
		if(lastSection != position){
			notifyDataSetChanged();
		}
		String headTitle =  items.get(position).getDate() + "  (" + items.get(position).getScore() + ")";
		((TextView)view.findViewById(R.id.group_header)).setText(headTitle);
		lastSection = position;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 // Only a PinnedHeaderListView gets the header update; other lists are left alone.
		 if (view instanceof PinnedHeaderListView) {
	            ((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
	     }
	}
	
	/**
	 * Walks from the end, counting a run of equal dates. When the date changes, the count goes to
	 * item i+1, which is the first item of the finished run. Example: dates [A, A, B, B, B] put
	 * score 3 on item 2, then item 0 gets 2 when i reaches 0.
	 */
	private void computeSectionSizes() {

		if(items.size() > 0 && items != null){
	    	int count = 0;
	    	int lastItem = items.size()-1;
	    	String lastSectionTitle = items.get(lastItem).getDate();
	    	
	    	for(int i = items.size()-1; i >=0;i--){
	    		String section = items.get(i).getDate();
	    		if(section.equals(lastSectionTitle)){

	    		count += 1;
	    		}else{

	    			int prev = i+1;

	    			items.get(prev).setScore(count);

	    			count = 1;
	    			lastSectionTitle = items.get(i).getDate();
	    		}
	    		if(i == 0){
	    			items.get(0).setScore(count);
	    		}
	    	}
		}else{
			return;
		}
	}
	
	/**
	 * The context must be an Activity, since it is cast to reach the window manager.
	 */
	private int computeIconSize() {
		// 先按屏幕密度估算，能取到应用图标时以其宽度为准
		Context context = this.context;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The integer division runs before ceil, so densityDpi 320 gives 36 and 480 gives 24.
		int iconSize = (int) Math.ceil(11520 / metrics.densityDpi);
		
		PackageManager pm = this.context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			Drawable icon = pm.getApplicationIcon(appInfo);
			// When the app's own icon is found, its intrinsic width replaces the estimate; if the
			// package is not found, the estimate stands.
			iconSize = icon.getIntrinsicWidth();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iconSize;
	}

}
