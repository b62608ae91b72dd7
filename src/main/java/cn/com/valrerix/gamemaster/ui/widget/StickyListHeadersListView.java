package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows come in sections: each section starts with a header row and the header of the
 * topmost section stays pinned at the top while its rows scroll. The adapter must be a
 * SectionAdapter; the list's divider is drawn between the rows of a section only.
 */
public class StickyListHeadersListView extends ListView {

	private SectionIndexerAdapter adapter;
	private StickyListHeadersListViewWrapper wrapper;
	private OnScrollListener scrollListener;
	private final Drawable divider;
	private final int dividerHeight;
	private View headerView;

	private final DataSetObserver sectionObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetHeader();
		}

		@Override
		public void onInvalidated() {
			resetHeader();
		}
	};

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		divider = getDivider();
		dividerHeight = getDividerHeight();
		super.setDivider(null);
		super.setDividerHeight(0);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				updateHeader(firstVisibleItem);
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (!(listAdapter instanceof SectionAdapter)) {
			throw new IllegalArgumentException("Adapter must be a SectionAdapter");
		}
		if (adapter != null) {
			adapter.unregisterSectionObserver(sectionObserver);
		}
		adapter = new SectionIndexerAdapter(getContext(), (SectionAdapter) listAdapter);
		adapter.setDivider(divider);
		adapter.setDividerHeight(dividerHeight);
		adapter.registerSectionObserver(sectionObserver);
		resetHeader();
		super.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wrapper == null) {
			// The list is moved into a frame that also holds the floating header; done after the
			// attach pass, as the parent's children must not change during it.
			post(new Runnable() {
				@Override
				public void run() {
					wrapInFrame();
				}
			});
		}
	}

	private void wrapInFrame() {
		ViewGroup parent = (ViewGroup) getParent();
		if (wrapper != null || parent == null) {
			return;
		}
		wrapper = new StickyListHeadersListViewWrapper(getContext(), getSelector());
		int index = parent.indexOfChild(this);
		ViewGroup.LayoutParams params = getLayoutParams();
		parent.removeView(this);
		wrapper.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(wrapper, index, params);
		updateHeader(getFirstVisiblePosition());
	}

	private void resetHeader() {
		if (wrapper != null) {
			wrapper.removeHeader();
		}
		headerView = null;
		post(new Runnable() {
			@Override
			public void run() {
				updateHeader(getFirstVisiblePosition());
			}
		});
	}

	/**
	 * Shows the header of the section at the first visible row and pushes it up when the next
	 * section's header reaches it.
	 */
	private void updateHeader(int firstVisibleItem) {
		if (wrapper == null || adapter == null) {
			return;
		}
		firstVisibleItem -= getHeaderViewsCount();
		if (adapter.getCount() == 0 || firstVisibleItem < 0 || firstVisibleItem >= adapter.getCount()) {
			wrapper.removeHeader();
			return;
		}
		View view = adapter.getInnerView(firstVisibleItem, headerView, wrapper);
		if (view != headerView) {
			headerView = view;
		}
		if (!wrapper.isHeader(headerView)) {
			wrapper.setHeader(headerView);
		}
		headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = wrapper.getHeaderHeight();
		int bottom = headerHeight;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isHeaderView(child)) {
				if (child.getTop() < headerHeight) {
					bottom = child.getTop();
				}
				break;
			}
		}
		wrapper.setHeaderBottomPosition(bottom);
	}

	/**
	 * Only the rows of the sections reach the item click listener, with their own position; header
	 * and divider rows are not items.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		int flat = position - getHeaderViewsCount();
		if (adapter != null && flat >= 0 && flat < adapter.getCount()) {
			int type = adapter.getItemViewType(flat);
			if (type == adapter.headerViewType || type == adapter.dividerViewType) {
				return false;
			}
			return super.performItemClick(view, adapter.getWrappedPosition(flat), id);
		}
		return super.performItemClick(view, position, id);
	}
}
