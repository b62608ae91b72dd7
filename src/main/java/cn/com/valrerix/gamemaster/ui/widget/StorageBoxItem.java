package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import com.downjoy.libcore.widget.RecyclingImageView;

/**
 * Row of the gift storage box: the gift's icon and name, the account (activation code) with a
 * copy button, the expiry, and buttons to start the game and to delete the row.
 */
public class StorageBoxItem extends FrameLayout {
	private final RecyclingImageView iconView;
	private final TextView nameView;
	private final TextView accountView;
	private final TextView expireView;
	private final View copyButton;
	private final View startButton;
	private final View deleteButton;

	public StorageBoxItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.storage_box_item, this, true);
		iconView = (RecyclingImageView) findViewById(R.id.ng_game_icon);
		nameView = (TextView) findViewById(R.id.ng_game_name);
		accountView = (TextView) findViewById(R.id.ng_activation_code);
		expireView = (TextView) findViewById(R.id.valid_period);
		copyButton = findViewById(R.id.copy_code_button);
		startButton = findViewById(R.id.launch_game);
		deleteButton = findViewById(R.id.ng_storagebox_delete);
	}

	public final void setOnCopyClickListener(View.OnClickListener listener) {
		copyButton.setOnClickListener(listener);
	}

	public final void setOnStartClickListener(View.OnClickListener listener) {
		startButton.setOnClickListener(listener);
	}

	public final void setOnDeleteClickListener(View.OnClickListener listener) {
		deleteButton.setOnClickListener(listener);
	}

	/**
	 * Clears what the previous row of a recycled item showed.
	 */
	public final void reset() {
		iconView.setImageDrawable(null);
		nameView.setText("");
		accountView.setText("");
		expireView.setText("");
	}

	public final View getStartButton() {
		return startButton;
	}

	public final View getCopyButton() {
		return copyButton;
	}

	public final View getDeleteButton() {
		return deleteButton;
	}

	public final void setGiftName(String name) {
		nameView.setText(name);
	}

	public final void setAccount(String account) {
		accountView.setText(account);
	}

	public final void setExpireTime(String expireTime) {
		expireView.setText(expireTime);
	}

	public final RecyclingImageView getIconView() {
		return iconView;
	}
}
