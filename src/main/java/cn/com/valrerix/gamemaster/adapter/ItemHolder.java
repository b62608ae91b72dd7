/*
 * Holds one text row's icon and label views so TextListAdapter can reuse them.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder{
	final TextListAdapter adapter;
	ImageView icon;
	TextView  label;

	ItemHolder(TextListAdapter arg1) {
		this.adapter = arg1;
	}	
	
}
