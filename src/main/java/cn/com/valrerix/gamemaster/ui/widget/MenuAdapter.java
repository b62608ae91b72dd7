/*
 * Feeds the popup list from the menu's shared items list, which it reads again on every call.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import cn.com.valrerix.gamemaster.R;

final class MenuAdapter extends BaseAdapter {

    private ListPopupMenu menu;

    MenuAdapter(ListPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public final int getCount() {
        return menu.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The item's id, not its position, is what ItemClickListener later reports.
        return menu.items.get(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the fields below are filled in for both new and recycled
            // rows.
            convertView = LayoutInflater.from(menu.context).inflate(R.layout.menu_list, null);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(menu.items.get(position).text);
        // The icon value is a drawable resource placed left of the text; 0 shows none.
        text.setCompoundDrawablesWithIntrinsicBounds(menu.items.get(position).icon, 0, 0, 0);
        return convertView;
    }
}
