/*
 * Sets up a tabbed pager screen for subclasses. onCreate inflates a shared layout, asks the
 * subclass's createAdapter for the page adapter, binds it to the ViewPager and links the
 * TabPageIndicator. When the indicator reports a new page, the index goes into currentPage and,
 * 100 ms later on the app's main handler, the fragment at that index is told it was selected.
 * Subclasses drive a multi-selection control bar through the show, hide and listener methods, and
 * can turn swiping off through a flag they read back with isCanSwipe.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.detail.BaseLazyFragment;
import cn.com.valrerix.gamemaster.pageindicator.TabPageIndicator;
import cn.com.valrerix.gamemaster.ui.widget.MngCtrlBtnView;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;

public abstract class BasePagerActivity extends BaseActivity {

	protected TabPageIndicator indicator;
	protected ViewPager pager;
	protected MainPagerAdapter pagerAdapter;
	/**
	 * Index of the page last reported selected by the indicator; starts at 0 and changes only in
	 * onPageSelected.
	 */
	protected int currentPage = 0;

	protected NavigationBar navBar;
	protected MngCtrlBtnView ctrlBtnView;
	protected View contentView;

	/**
	 * Read back only through isCanSwipe; once disableSwipe clears it, nothing here sets it true
	 * again.
	 */
	protected boolean canSwipe = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_mgr_tab_pagers);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		contentView = findViewById(R.id.contentView);
		navBar = (NavigationBar) findViewById(R.id.tab_pagers_nav_bar);
		ctrlBtnView = (MngCtrlBtnView) findViewById(R.id.lay_multi_selection);
		ctrlBtnView.setState(1309041547);
		// Views are looked up before createAdapter runs, so a subclass's createAdapter can already
		// use the pager, indicator and other view fields.
		pagerAdapter = createAdapter();
		pager.setAdapter(pagerAdapter);
		// Keeps two pages on each side of the current one alive, so their fragments are not
		// destroyed when moving between neighbouring tabs.
		pager.setOffscreenPageLimit(2);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public final void onPageSelected(int arg0) {
				currentPage = arg0;
				selectPageDelayed(arg0);
			}

			@Override
			public final void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public final void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 延迟执行选择页
	 */
	protected final void selectPageDelayed(final int index) {
		// The adapter item at index must be a BaseLazyFragment, or the cast throws
		// ClassCastException when the runnable fires 100 ms later.
		GameMasterApp.getInstance().getMainHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				((BaseLazyFragment) pagerAdapter.getItem(index)).onPageSelected(index);
			}

		}, 100);

	}
	final public ViewPager getPager() {
		return pager;
	}
	/**
	 * 显示多选控制按钮
	 */
	final public void showCtrlBtn() {
		this.ctrlBtnView.playShowAnimation();
	}

	/**
	 * 隐藏多选控制按钮
	 */
	final public void hideCtrlBtn() {
		this.ctrlBtnView.playHideAnimation();
	}

	/**
	 * 设置多选控制按钮的事件监听
	 */
	final public void setCtrlBtnListener(View.OnClickListener listener) {
		this.ctrlBtnView.setFooterClickListener(listener);
	}

	
	final public boolean isCanSwipe() {
		return canSwipe;
	}

	/**
	 * One-way switch: there is no matching method to enable swiping again.
	 */
	final public void disableSwipe() {
		this.canSwipe = false;
	}
	
	public abstract MainPagerAdapter createAdapter();
	
	protected String getSimpleClassName(){
		return this.getClass().getSimpleName();
	}

}
