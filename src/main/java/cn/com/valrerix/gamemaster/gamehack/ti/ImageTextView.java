/*
 * A clickable row that pairs an icon and a label, both looked up after inflation. Clicking the row
 * opens url in a viewing activity when url is a network address.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class ImageTextView extends LinearLayout implements View.OnClickListener {

	public ImageTextView(Context context) {
		super(context);
	}
	
	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		iconView = (ImageView)findViewById(R.id.im_icon);
		textView = (TextView)findViewById(R.id.im_txt);
		// Making the row clickable and focusable lets the row itself receive the click that
		// onClick handles.
		setClickable(true);
		setFocusable(true);
		super.onFinishInflate();
		this.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
	    // Only clicks on this view, with an http or https url, start an ACTION_VIEW intent; any
	    // other value is ignored.
	    if (URLUtil.isNetworkUrl(url) && v == this) {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(url));
	        this.getContext().startActivity(intent);
	    }
	}
	

	private String url;
	private ImageView iconView;
	private TextView textView;
}
