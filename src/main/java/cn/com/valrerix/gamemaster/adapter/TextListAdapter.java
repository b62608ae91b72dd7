/*
 * Shows a list of strings, each in a text row with the same left icon. Views are inflated only for
 * rows with no recycled view, and their holder is kept in the view's tag.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

import java.util.List;

public final class TextListAdapter extends BaseAdapter {
    
	private LayoutInflater inflater;
	private List<String> items;
	private ItemHolder holder;
	
    public TextListAdapter(Context context,List<String> items){
    	this.items = items;
    	this.inflater = LayoutInflater.from(context);
	}

    public final int getCount() {
        // A null list gives an empty adapter.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items.get(position) == null ? null : items.get(position);
    }

    
    public final long getItemId(int position) {
        // The position is the id, and 0 is returned for a null list.
        return items == null ? 0 : position;
    }

    
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.text_list_item, null);
    		
    		holder = new ItemHolder(this);
    		holder.icon = (ImageView)convertView.findViewById(R.id.icon);
    		holder.label = (TextView)convertView.findViewById(R.id.text1);
    		
    		//设置View中所拥有的tag
    		convertView.setTag(holder);
    	}
    	else{
    		holder = (ItemHolder)convertView.getTag();
    	}
    	holder.label.setText(items.get(position));
    	// The icon is the same fixed drawable for every row.
    	holder.icon.setImageResource(R.drawable.list_left);
        return convertView;
    }

}
