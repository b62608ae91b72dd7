/*
 * Lists the share users from FFUserManager in the status grid, each with an avatar, a name, a
 * percent label and a badge. The constructor keeps the array reference that getUsers returns.
 * notifyDataSetChanged redraws rows from that same reference, re-reading each user's fields.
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
import cn.com.valrerix.gamemaster.ffshare.user.FFUser;
import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;

final class FreeFlowItemAdapter extends BaseAdapter {

	
	@Override
	public Object getItem(int position) {
		return items[position];
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FFUser user = (FFUser) getItem(position);
		FreeFlowItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ff_item, null);
			holder = new FreeFlowItemHolder(this, (byte) 0);
			holder.badgeView = convertView.findViewById(R.id.connected);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.percentView = (TextView) convertView.findViewById(R.id.speed);
			convertView.setTag(holder);
		} else {
			holder = (FreeFlowItemHolder) convertView.getTag();
		}
		// The user's icon index is an offset from avatar_1's resource id; for example, index 2
		// selects the id two past avatar_1.
		holder.iconView.setImageResource(R.drawable.avatar_1 + user.getIcon());
		holder.nameView.setText(user.getName());
		holder.percentView.setText(user.getPercent() + "%");
		// The badge is shown only for users that have an id.
		if (user.getId() == null) {
			holder.badgeView.setVisibility(View.GONE);
		} else {
			holder.badgeView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private LayoutInflater inflater;
	private FFUser[] items;
	final FreeFlowStatusFragment owner;

	public FreeFlowItemAdapter(FreeFlowStatusFragment fragment, Context context) {
		items = FFUserManager.getUsers();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		owner = fragment;
	}
}
