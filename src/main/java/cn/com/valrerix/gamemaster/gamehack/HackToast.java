/*
 * Shows one shared text view as a floating system-alert window for a set time, with every caller
 * using a single instance. makeText, makeTextWithDuration and makeError set the static duration,
 * the text and the background; show then posts hide after that duration, and hide removes the
 * view. The first context passed to getInstance is kept for all later calls.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public final class HackToast {
	private static HackToast instance;
	
	/**
	 * Static and shared, so the last make call decides how long the next show lasts.
	 */
	private static int duration = 800; // 800ms
	
	private final Context context;
	
	private Handler handler;

	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}

	};

	public static HackToast getInstance(Context context) {
		if (instance == null) {
			// Once the instance exists, later contexts are ignored.
			instance = new HackToast(context);
		}
		return instance;
	}
	
	public static HackToast makeText(Context context, int resId) {
		return makeTextWithDuration(context, resId, 800);
	}
	
	public static HackToast makeTextWithDuration(Context context, int resId,
			int durationMillis) {
		// durations outside 800..5000 ms fall back to 800 ms
		if ((durationMillis < 800)
				|| (5000 < durationMillis)) {
			duration = 800;
		} else {
			duration = durationMillis;
		}
		HackToast instance2 = getInstance(context);
		// The text is resolved with the stored context, not the one passed in.
		CharSequence text = instance2.context.getString(resId);
		if (instance2.textView == null) {
			instance2.textView = createTextView(instance2.context);
		}
		instance2.textView.setBackgroundColor(instance2.context.getResources()
				.getColor(R.color.game_hack_toast_background_color_normal));
		instance2.textView.setText(text);
		return instance2;
	}

	public static void showShort(Context context) {
		// displayView is called without scheduling hideTask, so the text stays until cancel or a
		// later show.
		makeText(context, R.string.game_hack_toast_text_attach_process).displayView();
	}
	
	public final void cancel() {
		hide();
	}

	private TextView textView;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private boolean showing;

	public static HackToast makeError(Context context, int resId) {
		// Errors stay for 5000 ms on a red background.
		duration = 5000;
		HackToast instance = getInstance(context);
		HackToast instance2 = instance;
		CharSequence text = context.getText(resId);
		if (instance2.textView == null) {
			instance2.textView = createTextView(instance2.context);
		}
		instance2.textView.setBackgroundColor(Color.RED);
		instance2.textView.setText(text);
		return instance;
	}

	private HackToast(Context context) {
		this.context = context;
		this.handler = new Handler();
	}

	private static TextView createTextView(Context context) {
		final TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setMaxLines(2);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts 8 dp to pixels with rounding; for example, density 2.0 gives 16.5 and so 16.
		int padding = (int) (dm.density * 8 + 0.5f);
		tv.setPadding(padding, padding, padding, padding);
		// At most 85% of the screen width, for example 918 px on a 1080 px screen.
		tv.setMaxWidth((int) (dm.widthPixels * 0.85f));
		return tv;
	}

	/**
	 * Shows the text and hides it again after the current duration.
	 */
	public final void show() {
		// Dropping a pending hide first keeps an earlier show from cutting this one short.
		this.handler.removeCallbacks(hideTask);
		displayView();
		this.handler.postDelayed(hideTask, duration);
	}

	private void displayView() {
		Context appContext = context;
		// The window manager and layout parameters are built only once, on the first display.
		if (this.windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.windowAnimations = android.R.style.Animation_Toast;
			// A system-alert window can sit over other apps but needs the overlay permission.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			layoutParams.gravity = Gravity.CENTER;
		}
		// Adding a view that is already attached throws, so a visible toast is removed before it
		// is added again.
		if (textView.getParent() != null) {
			windowManager.removeViewImmediate(textView);
		}
		
		this.showing = true;
		windowManager.addView(textView, layoutParams);
	}
	
	final void hide() {
		// There is nothing to remove before a make call has created the view.
		if (this.textView == null) {
			return;
		}
		if (this.textView.getParent() != null) {
			windowManager.removeViewImmediate(this.textView);
		}
		this.showing = false;
	}
}
