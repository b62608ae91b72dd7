package cn.com.valrerix.gamemaster.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.valrerix.gamemaster.custorm.GameAccelerator;
import cn.com.valrerix.gamemaster.ui.widget.DetailsInfoContent;

/**
 * Shows one strategy article or review of a single-player game. The caller passes the HTML body
 * (CONTENT), its date line (LAST_MODIFIED), the title (DETAILS_TITLE) and the game's package
 * (GAME_PKG_NAME), so nothing is fetched here.
 */
public class StraAndEvalDetailsActivity extends SimpleActivity {

	Context context;

	String packageName;

	DetailsInfoContent contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle bundle = getIntent().getExtras();
		packageName = bundle.getString("GAME_PKG_NAME");
		String title = bundle.getString("DETAILS_TITLE");
		if (title != null) {
			navBar.setTitle(title);
		}
		navBar.setBackClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		navBar.setSubBarVisibility(View.INVISIBLE);
		/** 启动加速过程 */
		showCtrlButton(new OnClickListener() {
			public void onClick(View v) {
				GameAccelerator accelerator = new GameAccelerator(context);
				accelerator.startAccelerate(packageName);
			}
		});
		String content = bundle.getString("CONTENT");
		if (content == null) {
			showEmptyView();
		} else {
			contentView.setTitle(bundle.getString("LAST_MODIFIED"));
			contentView.loadHtml(content);
		}
	}

	@Override
	protected final View createContentView() {
		contentView = new DetailsInfoContent(this);
		return contentView;
	}
}
