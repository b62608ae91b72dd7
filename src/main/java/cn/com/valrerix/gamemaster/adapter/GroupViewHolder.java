/*
 * Holds one grouped row's views, including the section header, badge and divider that
 * GroupedListAdapter shows or hides per row.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.downjoy.libcore.widget.RecyclingImageView;

public final class GroupViewHolder{
	final GroupedListAdapter adapter;
	RecyclingImageView icon;
	TextView title;
	ImageView expandIcon;
	TextView header;
	ImageView headerBadge;
	View divider;
	TextView countLabel;
	
	public GroupViewHolder(GroupedListAdapter arg1){
		this.adapter = arg1;
	}
}
