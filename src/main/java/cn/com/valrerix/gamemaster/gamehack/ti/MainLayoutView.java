/*
 * Hosts the digit panel inside a panel host and swaps it for a layout that matches the orientation
 * whenever the orientation changes. The orientation is read from resources at construction. After
 * that it is updated by a local broadcast receiver, which is registered on attach, unregistered on
 * detach, and hands the broadcast's Configuration to applyConfiguration. onMeasure sizes the
 * holder and panel by orientation before measuring. While floating, onLayout moves a focused panel
 * to a stored vertical offset.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import cn.com.valrerix.gamemaster.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MainLayoutView extends RelativeLayout {

	private DigitPanelView digitPanel;

	private LinearLayout panelHolder;
	private RelativeLayout digitHost;

	/**
	 * The values 1 and 2 are Configuration's portrait and landscape constants, and
	 * applyConfiguration keeps this field current.
	 */
	private int orientation = getResources().getConfiguration().orientation;

	private LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
	/**
	 * Expects the broadcast to carry a Configuration under the newConfig extra.
	 */
	private BroadcastReceiver configReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			Configuration config = intent.getParcelableExtra("newConfig");
			applyConfiguration(config);
		}
	};

	public MainLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so the receiver only listens while
		// the view is attached.
		manager.registerReceiver(configReceiver, new IntentFilter("org.gmtools.gamehack.configchanged"));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.digitPanel = ((DigitPanelView) findViewById(R.id.digitPanel));
		this.panelHolder = ((LinearLayout) findViewById(R.id.panelWrapper));
		this.digitHost = ((RelativeLayout) findViewById(R.id.panelHost));
		// In landscape, the tablet layout is swapped in straight away, while applyConfiguration
		// only reacts to later changes.
		if (this.orientation == 2)
			reinflatePanel(this.orientation);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The panel is re-measured only when floating and its target edit has focus. Width is
		// capped at this view's width, height is unbounded, and the panel is placed at x=0,
		// y=topOffset. For example, topOffset 100 with a measured height of 400 lays it out from
		// y=100 to y=500.
		if (this.floating) {
			View targetEdit = this.digitPanel.getTargetEdit();
			if ((targetEdit != null) && (targetEdit.isFocused())) {
				int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(right
								- left,
								MeasureSpec.AT_MOST);
				int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(bottom
						- top, MeasureSpec.UNSPECIFIED);
				this.digitPanel.measure(widthMeasureSpec, heightMeasureSpec);
				this.digitPanel.layout(0, this.topOffset, this.digitPanel
						.getMeasuredWidth(), this.topOffset
						+ this.digitPanel.getMeasuredHeight());
			}
		}
	}

	/**
	 * Gates the repositioning in onLayout; within this class only showAt writes it.
	 */
	private boolean floating;

	/**
	 * Top edge for the panel, used by onLayout.
	 */
	private int topOffset;

	/**
	 * Clears floating, so onLayout leaves the panel where panelHost places it; the stored offset
	 * is only applied by onLayout while floating is true.
	 */
	public final void showAt(int offset) {
		this.floating = false;
		this.topOffset = offset;
		// Raise this view above its siblings, then request a layout pass.
		bringToFront();
		requestLayout();
	}

	public final DigitPanelView getDigitPanel() {
		return digitPanel;
	}

	/**
	 * isShown is also false when this view or any ancestor is not visible, not only when the panel
	 * itself is GONE.
	 */
	public final boolean isPanelShown() {
		return this.digitPanel.isShown();
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		RelativeLayout.LayoutParams panelParams = (LayoutParams) panelHolder
				.getLayoutParams();

		RelativeLayout.LayoutParams contentParams = (LayoutParams) digitPanel
				.getLayoutParams();

		// In landscape, the holder gets the fixed tablet width and the panel fills it; otherwise
		// both use -1, which is MATCH_PARENT. These are set before super.onMeasure so they apply
		// in this pass.
		if (this.orientation == 2) {
			contentParams.width = -1;
			panelParams.width = getResources().getDimensionPixelSize(
					R.dimen.tablet_horizontal_panel_holder_width);
		} else {
			panelParams.width = -1;
			contentParams.width = -1;
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	protected final void applyConfiguration(Configuration config) {
		// A configuration with the same orientation is ignored, so repeated broadcasts do not
		// rebuild the panel.
		if (config.orientation != orientation) {
			orientation = config.orientation;
			reinflatePanel(orientation);
		}
	}

	// Replaces the digit panel with the layout for the given orientation, keeping its visibility and state.
	private void reinflatePanel(int orientation) {
		// Orientation 1 picks the phone layout; any other value, including landscape, picks the
		// tablet layout.
		int layoutId = orientation == 1 ? R.layout.layout_main_phone
				: R.layout.layout_main_tablet;

		// Visibility, a copy of the layout params and the state snapshot are all captured before
		// the old panel is removed.
		int visibility = digitPanel.getVisibility();
		LayoutParams params = new RelativeLayout.LayoutParams(
				digitPanel.getLayoutParams());

		PanelSnapshot oldState = digitPanel.saveState();

		digitHost.removeViewInLayout(digitPanel);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with no parent, so the copied params are what addView applies.
		digitPanel = (DigitPanelView) inflater.inflate(layoutId, null);
		digitPanel.setVisibility(visibility);
		digitPanel.restoreState(oldState);
		// Reassigns the id so later lookups by R.id.digitPanel find the new panel.
		digitPanel.setId(R.id.digitPanel);
		digitHost.addView(digitPanel, params);
	}

	public final void showPanel() {
		digitPanel.setVisibility(View.VISIBLE);
	}

	public final void hidePanel() {
		// When the panel is hidden only because an ancestor is not visible, its own visibility is
		// left unchanged.
		if (digitPanel.isShown())
			digitPanel.setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		manager.unregisterReceiver(configReceiver);
	}

	/**
	 * Defers to RelativeLayout's default handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
