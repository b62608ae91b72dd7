/*
 * Entry screen for sharing: shows the stored user name and head icon, lets the user edit both, and
 * opens the send, receive, invite and history screens. Tapping the icon or the hint enters edit
 * mode; confirming stores the name and icon index and sets the share user's device id from them,
 * while leaving edit mode reloads the stored name. A text watcher holds the name to 15 characters.
 * Creation cancels any pending exit timer, marks the app paused and starts a scanner session that
 * onDestroy cancels; back schedules the pause flag to clear 20 seconds later.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.apktask.ApkFileScanner;
import cn.com.valrerix.gamemaster.ui.BaseActivity;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.util.Timer;
import java.util.TimerTask;

public class FreeFlowMainActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView headIcon;

	private Button serverButton;
	private Button clientButton;

	private ImageView[]   headIcons  = new ImageView[8];
	private int           selectedIcon;
	private View          editPanel;
	private View          normalPanel;
	private ImageView     editIcon;
	EditText              nameInput;
	private View          nameHint;
	TextView              hintText;
	Button                confirmButton;
	private TextView      historyText;
	private boolean       editing;

	private ApkFileScanner shareSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ffshare_activity_main);

		GameMasterApp.getInstance().getShareUser();

		NavigationBar navBar = (NavigationBar)findViewById(R.id.nav_bar);
		navBar.setTitleResource(R.string.ffshare_title);
		navBar.setIconResource(R.drawable.common_titleset_icon);
		navBar.setBackClickListener(this);
		navBar.setRightClickListener(this);

		// Set user name and icon
		selectedIcon = PreferenceStore.getInstance(this).getInt("FF_USER_HEAD_ICON", 0);
		headIcon = (ImageView)findViewById(R.id.head_icon);
		headIcon.setImageResource(R.drawable.common_head_icon1 + selectedIcon);
		nameInput = (EditText)findViewById(R.id.name_input);

		// the default user name is the device model, cut to 15 characters
		int modelLength = Build.MODEL.length();
		modelLength = (modelLength > 15) ? 15 : modelLength;
		// The cut model name is only the default: a 20-character model gives its first 15
		// characters, a 9-character one is used whole, and any stored name wins over both.
		String model = PreferenceStore.getInstance(this).getString("FF_USER_NAME", Build.MODEL.substring(0, modelLength));
		nameInput.setText(model);

		historyText = (TextView)findViewById(R.id.received_history);
		serverButton = (Button)findViewById(R.id.send_button);
		clientButton = (Button)findViewById(R.id.receive_button);
		editPanel = findViewById(R.id.edit_mode);
		normalPanel = findViewById(R.id.name_title);
		editIcon = (ImageView)findViewById(R.id.name_edit);
		hintText = (TextView)findViewById(R.id.ff_user_name_hint_txt);
		nameHint = findViewById(R.id.name_hint);
		confirmButton = (Button)findViewById(R.id.list_head_finish);

		nameInput.addTextChangedListener(nameWatcher);
		// Each of the 8 pick icons is found by adding i to the first one's id, which relies on the
		// view ids being consecutive.
		for (int i = 0; i < headIcons.length; i++) {
			headIcons[i] = (ImageView)findViewById(R.id.list_head_icon1 + i);
			headIcons[i].setOnClickListener(this);
		}

		// Listener
		nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard hides it and clicks confirm, so the keyboard action saves
				// the same way the button does.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					confirmButton.performClick();
					return true;
				} else {
					return false;
				}
			}
		});
		serverButton.setOnClickListener(this);
		clientButton.setOnClickListener(this);
		nameInput.setOnClickListener(this);
		nameHint.setOnClickListener(this);
		headIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		historyText.setOnClickListener(this);

		// exitTimer is static, so a timer scheduled by an earlier back press can still be pending;
		// cancelling it here keeps that timer from clearing the paused flag while this screen is
		// in use.
		if (exitTimer != null) {
			exitTimer.cancel();
		}
		GameMasterApp.setPaused(true);
		shareSession = new ApkFileScanner(this, null);
		shareSession.start2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;
		case R.id.head_icon:
		case R.id.name_hint:
			editPanel.setVisibility(View.VISIBLE);
			normalPanel.setVisibility(View.GONE);
			editIcon.setVisibility(View.VISIBLE);
			nameHint.setVisibility(View.GONE);
			nameInput.setBackgroundResource(R.drawable.common_input_bg2);
			hintText.setText(getString(R.string.ffshare_editname));
			editing = true;
			break;
		case R.id.list_head_finish:
			// The device id is the name followed by the icon index, so "Phone" with icon 2 gives
			// "Phone2".
			PreferenceStore.getInstance(this).putString("FF_USER_NAME", nameInput.getText().toString());
			PreferenceStore.getInstance(this).putInt("FF_USER_HEAD_ICON", selectedIcon);
			GameMasterApp.getInstance().getShareUser().setDeviceId(nameInput.getText().toString() + selectedIcon);
			exitEditMode();
			break;
		case R.id.list_head_icon1:
		case R.id.list_head_icon2:
		case R.id.list_head_icon3:
		case R.id.list_head_icon4:
		case R.id.list_head_icon5:
		case R.id.list_head_icon6:
		case R.id.list_head_icon7:
		case R.id.list_head_icon8:
			// Gives the tapped icon's position, 0 to 7; only the preview changes until confirm
			// stores the index.
			selectedIcon = v.getId() - R.id.list_head_icon1;
			headIcon.setImageResource(R.drawable.common_head_icon1 + selectedIcon);
			break;
		case R.id.send_button:
			Intent intent = new Intent(this, FreeFlowServerActivity.class);
			startActivity(intent);
			break;
		case R.id.receive_button:
			Intent intent2 = new Intent(this, FreeFlowClientActivity.class);
			startActivity(intent2);
			break;
		case R.id.nav_right:
			startActivity(new Intent(this, FreeFlowInviteFriendActivity.class));
			break;
		case R.id.received_history:
			Intent intentHistory = new Intent(this, FreeFlowClientHistoryActivity.class);
			startActivity(intentHistory);
			break;
		case R.id.name_input:
			nameInput.setCursorVisible(true);
			break;
		}
	}

	// Keeps the name at most 15 characters: extra input is cut and the cursor restored
	private TextWatcher nameWatcher = new TextWatcher() {
		private String    previousText;
		private int       selectionPos;

		@Override
		public final void afterTextChanged(Editable s) {
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The text before each edit is kept so an over-long edit can be rebuilt from it.
			previousText = s.toString();
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().length() > 15) {
				Animation anim2 = AnimationUtils.loadAnimation(FreeFlowMainActivity.this, R.anim.trans_name_warning);
				hintText.startAnimation(anim2);
			}
			// Confirm is enabled only while the name has at least one character.
			if (s.toString().length() == 0) {
				confirmButton.setEnabled(false);
			} else {
				confirmButton.setEnabled(true);
			}

			Editable etable = nameInput.getText();

			// Keeps just as much of the insertion as fits. With a 13-character previous text and
			// "XYZW" typed at position 13, s has 17 characters, temp is s.substring(13, 15), "XY",
			// and the result is the old text with "XY" added, 15 characters. If the old text
			// already had 15, temp stays empty and the insertion is dropped.
			if (s.length() > 15) {
				String temp = "";
				if (previousText.length() < 15) {
					temp = s.toString().substring(start, start + 15 - previousText.length());
				}
				String prefix = previousText.substring(0, start);
				String suffix = previousText.substring(start, previousText.length());

				String str = prefix.concat(temp).concat(suffix);
				// Places the cursor just after the kept part of the insertion.
				selectionPos = prefix.length() + temp.length();
				nameInput.setText(str);
			}
			// The cursor moves only after a cut has set selectionPos; resetting it to 0 leaves the
			// cursor alone on later ordinary edits.
			if (selectionPos != 0) {
				Selection.setSelection(etable, selectionPos);
				selectionPos = 0;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when creation did not reach the line that starts the session.
		if (shareSession != null) {
			shareSession.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only leaves edit mode, and exitEditMode reloads the stored name, so
		// an unconfirmed name is discarded.
		if (editing) {
			exitEditMode();
		} else {

			super.onBackPressed();
			// After leaving, the paused flag clears 20 seconds later unless a new main screen's
			// onCreate cancels this timer first.
			exitTimer = new Timer();
			exitTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					GameMasterApp.setPaused(false);
				}
			}, 20 * 1000);
		}
	}

	/**
	 * Static, so the timer outlives the activity that scheduled it and a later instance can cancel
	 * it.
	 */
	private static Timer exitTimer;

	/**
	 * Restores the normal layout and reloads the name from preferences, so after confirm it shows
	 * the name just saved and after back it shows the last stored one. The icon preview is drawn
	 * from selectedIcon as it stands.
	 */
	private void exitEditMode() {
		editing = false;
		editPanel.setVisibility(View.GONE);
		normalPanel.setVisibility(View.VISIBLE);
		editIcon.setVisibility(View.GONE);
		nameHint.setVisibility(View.VISIBLE);
		nameInput.setBackgroundResource(R.drawable.common_input_bg);
		hintText.setText(getString(R.string.ffshare_hintsetting));
		nameInput.setCursorVisible(false);
		headIcon.setImageResource(R.drawable.common_head_icon1 + selectedIcon);
		int modelLength = Build.MODEL.length();
		modelLength = (modelLength > 15) ? 15 : modelLength;
		String model = PreferenceStore.getInstance(this).getString("FF_USER_NAME", Build.MODEL.substring(0, modelLength));
		nameInput.setText(model);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view of the window gives its token; the focused one may be none.
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
