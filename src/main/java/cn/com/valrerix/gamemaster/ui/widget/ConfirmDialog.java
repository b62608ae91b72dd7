package cn.com.valrerix.gamemaster.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

/**
 * The app's dialog: an icon and title, a message or a custom content view, and up to three
 * buttons. A button runs its listener (which may be null), then closes the dialog.
 */
public class ConfirmDialog extends Dialog {

	private final ImageView iconView;
	private final TextView titleView;
	private final ViewGroup contentFrame;
	private final TextView messageView;

	public ConfirmDialog(Context context) {
		super(context, R.style.DisplayDialog);
		super.setContentView(LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null));
		iconView = (ImageView) findViewById(R.id.confirm_dialog_icon);
		titleView = (TextView) findViewById(R.id.confirm_dialog_title);
		contentFrame = (ViewGroup) findViewById(R.id.confirm_dialog_content);
		messageView = (TextView) findViewById(R.id.confirm_dialog_message);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitleIcon(int resId) {
		iconView.setImageResource(resId);
		iconView.setVisibility(View.VISIBLE);
	}

	public void setIconResource(int resId) {
		setTitleIcon(resId);
	}

	public void setDialogIcon(int resId) {
		setTitleIcon(resId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessageResource(int messageId) {
		setMessage(messageId);
	}

	public void setDialogMessage(int messageId) {
		setMessage(messageId);
	}

	public void setMessageText(int messageId) {
		setMessage(messageId);
	}

	/**
	 * The view takes the place of the message.
	 */
	@Override
	public void setContentView(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(R.id.confirm_dialog_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(getContext().getString(textId), listener);
	}

	public void setConfirmButton(String text, DialogInterface.OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setConfirmButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(textId, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(R.id.confirm_dialog_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(getContext().getString(textId), listener);
	}

	public void setCancelButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(textId, listener);
	}

	public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		setButton(R.id.confirm_dialog_neutral, text, listener, DialogInterface.BUTTON_NEUTRAL);
	}

	public void setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		setNeutralButton(getContext().getString(textId), listener);
	}

	private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		TextView button = (TextView) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ConfirmDialog.this, which);
				}
				dismiss();
			}
		});
	}
}
