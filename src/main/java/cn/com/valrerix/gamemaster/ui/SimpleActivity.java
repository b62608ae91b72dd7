package cn.com.valrerix.gamemaster.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ui.widget.MngCtrlBtnView;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;

/**
 * Base for single-page screens: a navigation bar, the view from createContentView, a loading
 * indicator, an empty view that can be tapped, and the control button at the bottom.
 */
public abstract class SimpleActivity extends BaseActivity {

	protected NavigationBar navBar;
	protected MngCtrlBtnView ctrlBtnView;
	private View loadingView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple);
		navBar = (NavigationBar) findViewById(R.id.simple_nav_bar);
		ctrlBtnView = (MngCtrlBtnView) findViewById(R.id.simple_ctrl_btn);
		// Only the fourth (accelerate) button is shown.
		ctrlBtnView.setState(1309041547);
		loadingView = findViewById(R.id.simple_loading);
		emptyView = findViewById(R.id.simple_empty);
		((ViewGroup) findViewById(R.id.simple_content)).addView(createContentView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected abstract View createContentView();

	/**
	 * 显示底部控制按钮
	 */
	protected final void showCtrlButton(View.OnClickListener listener) {
		ctrlBtnView.setFourthClickListener(listener);
		ctrlBtnView.setVisibility(View.VISIBLE);
	}

	protected final void setEmptyViewListener(View.OnClickListener listener) {
		emptyView.setOnClickListener(listener);
	}

	/**
	 * true shows the loading indicator and hides the empty view; false only hides the indicator.
	 */
	public void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (loading) {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void showEmptyView() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * A failed load leaves the empty view; tapping it runs the empty-view listener.
	 */
	public void onLoadFailed() {
		showEmptyView();
	}
}
