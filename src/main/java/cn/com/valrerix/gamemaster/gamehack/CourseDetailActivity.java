package cn.com.valrerix.gamemaster.gamehack;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

/**
 * One page of the value-modifier tutorial: the intro text ("intros") over the help page ("res").
 */
public class CourseDetailActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamehack_course_detail);
		((TextView) findViewById(R.id.gamehack_coursebook_title)).setText(getIntent().getStringExtra("intros"));
		findViewById(R.id.backcoursebook).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(getIntent().getStringExtra("res"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
