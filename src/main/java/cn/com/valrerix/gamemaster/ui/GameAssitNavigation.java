/*
 * First-run guide screen. It uses a preference flag that defaults to true to decide whether to
 * show paged guide images or go straight to MainActivity. On the first run it starts an
 * installed-app scan and posts a delayed message that NavigationHandler uses to hide the splash
 * layout. It also sizes the page images to the screen and builds one indicator per page. The
 * scroll view reports page changes through onResult, which swaps the wide selected indicator. The
 * skip button, and any launch after the flag is cleared, start MainActivity and finish this
 * screen.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.custorm.NativegationPageScroll;
import cn.com.valrerix.gamemaster.custorm.ResultCallback;
import cn.com.valrerix.gamemaster.custorm.SizeUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

public class GameAssitNavigation extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	private NativegationPageScroll pageScroll;
	/**
	 * Index of the page whose indicator is enabled and drawn wide. onResult keeps it in step with
	 * the scroll view.
	 */
	private int currentPage;
	private LinearLayout indicatorLayout;

	private int pageCount;
	private ImageView[] indicators;

	private PreferenceStore prefs;

	private int pageWidth;
	private int pageHeight;

	private ViewGroup.LayoutParams normalParams;
	private ViewGroup.LayoutParams selectedParams;

	private TextView skipButton;
	private Message message;
	/**
	 * Pixel widths for the 10dp normal and 36dp selected indicators. They are static but
	 * recomputed on every onCreate.
	 */
	private static int normalWidth;
	private static int selectedWidth;
	private DisplayMetrics metrics;
	private RelativeLayout pageLayout;
	Handler handler = new NavigationHandler(this);
	RelativeLayout splashLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		pageLayout = (RelativeLayout) findViewById(R.id.page_layout);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		prefs = PreferenceStore.getInstance(getApplicationContext());

		splashLayout = (RelativeLayout)findViewById(R.id.splash_layout);
		// Made visible at once. Only the delayed message 0 hides it again, and that message is
		// sent only on the first-run path.
		splashLayout.setVisibility(View.VISIBLE);
		
		message = new Message();
		normalWidth = SizeUtils.dpToPx(this, 10);
		selectedWidth = SizeUtils.dpToPx(this, 36);
		// 如果是第一次运行，则扫描安装过的应用程序
		if (prefs.getBoolean("KEY_IS_NAVIGATION", true)) {
			AppScanTask.getInstance(this, true).doInBackground();
			message.what = 0;
			// After 1000 ms NavigationHandler handles what=0 and hides the splash layout.
			handler.sendMessageDelayed(message, 1000);
			initPages();
		} else {
			startMainActivity();
		}

	}

	private void startMainActivity() {
		// Clearing the flag here makes the next launch skip the guide and go straight to
		// MainActivity.
		if (prefs.getBoolean("KEY_IS_NAVIGATION", true)) {
			prefs.putBoolean("KEY_IS_NAVIGATION", false);
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(GameAssitNavigation.this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so pressing back in MainActivity does
		// not return here.
		finish();
	}

	private void initPages() {

		skipButton = (TextView) findViewById(R.id.skip_button);
		skipButton.setOnClickListener(this);

		pageScroll = (NativegationPageScroll) findViewById(R.id.pageScroll);
		pageScroll.setPageChangeListener(this);
		pageCount = pageScroll.getChildCount();

		ImageView contentImage;
		for (int i = 0; i < pageCount; i++) {
			// Assumes each child of the scroll view is a RelativeLayout whose second child is the
			// ImageView to be sized.
			contentImage = (ImageView) ((RelativeLayout) pageScroll.getChildAt(i)).getChildAt(1);
			ViewGroup.LayoutParams params = contentImage.getLayoutParams();
			// Scales each image to 431/800 of the screen height and 370/480 of the width.
			// Multiplying before the integer division keeps precision. For example, at density 2
			// on a 1920-pixel-high screen: 1920 * 862 / 1600 = 1034 pixels.
			pageHeight = metrics.heightPixels * SizeUtils.dpToPx(this, 431)
					/ SizeUtils.dpToPx(this, 800);
			pageWidth = metrics.widthPixels * SizeUtils.dpToPx(this, 370)
					/ SizeUtils.dpToPx(this, 480);
			params.width = pageWidth;
			params.height = pageHeight;
			contentImage.setLayoutParams(params);
		}

		indicatorLayout = (LinearLayout) findViewById(R.id.indicators_layout);
		// Indicators are matched to pages by index, so the indicators layout must have at least
		// pageCount children.
		indicators = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			// The enabled state marks the selected dot. All dots start disabled and narrow, and
			// then page 0 is widened below.
			indicators[i].setEnabled(false);
			indicators[i].setTag(i);
			normalParams = indicators[i].getLayoutParams();
			normalParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			normalParams.width = normalWidth;
			indicators[i].setLayoutParams(normalParams);
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(true);
		selectedParams = indicators[currentPage].getLayoutParams();
		selectedParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		selectedParams.width = selectedWidth;
		indicators[currentPage].setLayoutParams(selectedParams);

	}

	@Override
	public final void onResult(int result) {
		// Page indexes outside 0..pageCount-1 are ignored, and so is a report of the page that is
		// already current.
		if (result < 0 || result > pageCount - 1) {
			return;
		}

		if (currentPage == result) {
			return;
		}

		// Shrinks the old indicator back to the normal width before the new one is widened, so
		// only one indicator is ever wide.
		indicators[currentPage].setEnabled(false);
		normalParams = indicators[currentPage].getLayoutParams();
		normalParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		normalParams.width = normalWidth;
		indicators[currentPage].setLayoutParams(normalParams);

		indicators[result].setEnabled(true);
		selectedParams = indicators[result].getLayoutParams();
		selectedParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		selectedParams.width = selectedWidth;
		indicators[result].setLayoutParams(selectedParams);
		currentPage = result;	
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Skip does the same as a later launch: it clears the first-run flag and opens
		// MainActivity.
		case R.id.skip_button:
			startMainActivity();
			break;
		default:
			break;
		}
	}

}
