/*
 * Returns the main activity's tool strip to its left edge; message 105 posts it 1.5 s after
 * scrolling.
 */
package cn.com.valrerix.gamemaster.ui;

import android.view.View;

class ScrollToStartRunnable implements Runnable {
	
	final MainActivity activity;
	
	ScrollToStartRunnable(MainActivity mainActivity){
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_LEFT);
	}
	
}
