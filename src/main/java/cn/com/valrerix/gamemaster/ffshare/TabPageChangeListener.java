/*
 * Records the selected tab and sends message 10001, so the summary and navigation bar reflect the
 * newly shown tab's selection; scroll callbacks are ignored.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final FreeFlowFragment owner;

	TabPageChangeListener(FreeFlowFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		owner.currentPage = arg0;
		owner.handler.sendEmptyMessage(10001);
	}
}
