/*
 * Caches one row's icon and name views so AppListAdapter3 can refill recycled rows.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用程序列表View-Holder
 */
final class AppViewHolder2{
   
	final AppListAdapter3 adapter;
   ImageView icon;
   TextView name;
   
   AppViewHolder2(AppListAdapter3 arg1) {
	   this.adapter = arg1;
   }
}
