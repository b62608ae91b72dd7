/*
 * Holds a grid cell's name and icon views; ServerItemAdapter stores it as the cell's tag so reused
 * cells skip the lookups.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
  private ItemViewHolder(ServerItemAdapter adapter) {
    this.owner = adapter;
  }

  TextView nameView;
  ImageView iconView;
  final ServerItemAdapter owner;
  ItemViewHolder(ServerItemAdapter adapter,byte b) {
      this(adapter);
  }
}
