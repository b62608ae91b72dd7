/*
 * Backs the host grid with the SlotPool slot array, one position per slot. Slots without a user id
 * still count but their cells are hidden. A visible cell shows the device id taken from the user
 * id and an avatar chosen by the last digit of the user id. Cells are reused through
 * ItemViewHolder tags.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.Slot;
import cn.com.valrerix.gamemaster.ffshare.user.SlotPool;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;

final class ServerItemAdapter extends BaseAdapter {
  /**
   * Read once when the adapter is built; getCount is always this array's length.
   */
  private Slot[] items = SlotPool.getSlots();
  final FreeFlowClientFragment2 fragment;
  public ServerItemAdapter(FreeFlowClientFragment2 fragment,
      Context context) {
    this.fragment = fragment;
    this.inflater = ((LayoutInflater)context
        .getSystemService("layout_inflater"));
  }

  public int getCount() {
    return this.items.length;
  }

  public Object getItem(int position) {
    return this.items[position];
  }

  public Slot getItemAt(int position) {
    return this.items[position];
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    Slot tag = this.items[position];
    ItemViewHolder holder;
    // Only a new cell does the inflation and view lookups; a reused cell gets its holder back from
    // the tag.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.ff_grid_item, null);
      holder = new ItemViewHolder(this,(byte)0);
      holder.nameView = ((TextView)convertView.findViewById(R.id.ff_user_name));
      holder.iconView = ((ImageView)convertView
          .findViewById(R.id.ff_user_icon));
      convertView.setTag(holder);
    } else {
      holder = (ItemViewHolder)convertView.getTag();
    }
    // Cells for empty slots are set to GONE, but they still hold their positions.
    if (tag.getUserId() != null) {
        convertView.setVisibility(View.VISIBLE);
        // The name shows the device id extracted from the user id, and the avatar offset is the
        // user id's last digit.
        holder.nameView.setText(WifiConnector.extractDeviceId(tag.getUserId()));
        // avatar drawables follow this base resource id
        holder.iconView.setImageResource(2130837612 + WifiConnector.parseLastDigit(tag.getUserId()));
      } else {
          convertView.setVisibility(View.GONE);
      }
    return convertView;
  }

  private LayoutInflater inflater;

}
