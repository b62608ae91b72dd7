/*
 * Handles message 10001 for the picking screen. It rewrites the summary from the shared selection
 * count and the formatted byte total. It updates the navigation bar's status from the current tab.
 * It enables the start button only while selectedApks is non-empty.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.util.FileUtils;

final class SummaryUpdateCallback implements Handler.Callback {
	final FreeFlowFragment owner;
	SummaryUpdateCallback(FreeFlowFragment fragment) {
		owner = fragment;
	}
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 10001) {
			owner.summaryText.setText(String.format(
					owner.activity.getString(R.string.static_select),
					FreeFlowFragment.selectedApks.size(),
					FileUtils.formatSize(FreeFlowFragment.totalSize)));
			NavigationBar navBar = owner.activity.getNavBar();
			if (navBar != null) {
				// Every tab added by FreeFlowFragment is a FreeFlowAppListFragment. isAllSelected
				// compares that tab's checkedCount with its item count; for example, 3 of 3 gives
				// setStatusText(false).
				FreeFlowAppListFragment frag = (FreeFlowAppListFragment) owner.pagerAdapter.getItem(owner.viewPager.getCurrentItem());
				if (frag.isAllSelected()) {
					navBar.setStatusText(false);
				} else {
					navBar.setStatusText(true);
				}
			}
			if (FreeFlowFragment.selectedApks.size() > 0) {
				owner.actionButton.setEnabled(true);
			} else {
				owner.actionButton.setEnabled(false);
			}
			return true;
		} else {
			return false;
		}
	}
}
