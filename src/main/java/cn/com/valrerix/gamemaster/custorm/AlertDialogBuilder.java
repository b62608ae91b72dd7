package cn.com.valrerix.gamemaster.custorm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of title, message, a view of the caller's and up to two buttons. The buttons' listeners
 * get the button; they dismiss the dialog themselves. setContentView puts the view in place of the
 * message area, setOnConfirmListener is the positive button "确定".
 */
public class AlertDialogBuilder extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final FrameLayout viewArea;
	private final Button positiveButton;
	private final Button negativeButton;

	public AlertDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		layout.addView(titleView);
		messageView = new TextView(context);
		layout.addView(messageView);
		viewArea = new FrameLayout(context);
		layout.addView(viewArea);
		LinearLayout buttons = new LinearLayout(context);
		positiveButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		negativeButton = new Button(context);
		negativeButton.setVisibility(View.GONE);
		buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		super.setContentView(layout);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setView(View view) {
		viewArea.removeAllViews();
		viewArea.addView(view);
	}

	@Override
	public void setContentView(View view) {
		messageView.setVisibility(View.GONE);
		setView(view);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		setPositiveButton("确定", listener);
	}
}
