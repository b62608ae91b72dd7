package cn.com.valrerix.gamemaster.custorm;

/**
 * Asks for the next layout pass of a running fling.
 */
final class ScrollRunnable implements Runnable {
	private final HorizontialListView listView;

	ScrollRunnable(HorizontialListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
