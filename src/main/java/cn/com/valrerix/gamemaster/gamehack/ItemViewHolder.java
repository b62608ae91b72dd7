/*
 * Caches one row's views and its click listener, stored as the row's tag so recycled rows skip
 * findViewById.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	TextView nameView;
	CheckBox checkBox;
	ImageButton deleteButton;
	ImageView iconView;
	ItemClickListener clickListener;
}
