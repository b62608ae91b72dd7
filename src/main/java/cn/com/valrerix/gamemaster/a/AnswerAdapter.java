package cn.com.valrerix.gamemaster.a;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.adapter.ListRowAdapter;
import cn.com.valrerix.gamemaster.f.CommunityQuestion;

import java.util.List;

/**
 * Rows of community questions or answers: the text, then author and time.
 */
public final class AnswerAdapter extends ListRowAdapter<CommunityQuestion> {

	public AnswerAdapter(List items, Activity activity) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		CommunityQuestion item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(Html.fromHtml(item.getContent()));
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getUserName() + "  " + item.getTime());
		return view;
	}
}
