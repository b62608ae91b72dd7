/*
 * Shows the second step of sharing: how many APKs were picked and their combined size, read from
 * static fields of FreeFlowFragment, with a start button, an invite link and a "don't prompt
 * again" checkbox. The fragment handles every click itself. Starting saves the checkbox choice as
 * a preference, then asks the hosting FreeFlowServerActivity to switch to fragment 1.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

public final class FreeFlowFragment2 extends Fragment implements OnClickListener {
	private Button startButton;
	private View inviteRow;
	private TextView infoText;
	private TextView inviteLink;
	private CheckBox promptCheckBox;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup collection,
			Bundle arg2) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		View v = inflater.inflate(R.layout.ffshare_fragment2, null);

		this.inviteLink = ((TextView) v.findViewById(R.id.invite_friend_link));
		this.inviteLink.setOnClickListener(this);
		// underline the link text
		TextPaint tp = this.inviteLink.getPaint();
		tp.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);

		this.promptCheckBox = ((CheckBox) v.findViewById(R.id.prompt_checkbox));
		this.inviteRow = v.findViewById(R.id.invite_friend);
		this.inviteRow.setOnClickListener(this);

		this.startButton = ((Button) v.findViewById(R.id.start_to_share));
		this.startButton.setOnClickListener(this);

		this.infoText = ((TextView) v.findViewById(R.id.info_text));
		// Fills the two placeholders of info_str with the APK count and the formatted total size.
		// The values are read once here, so a later change to the selection shows only when the
		// view is recreated.
		String text = getString(R.string.info_str,
				new Object[] { Integer.valueOf(FreeFlowFragment.selectedApks.size()),
						FileUtils.formatSize(Long.valueOf(FreeFlowFragment.totalSize)) });
		this.infoText.setText(text);

		return v;
	}

	@Override
	public final void onClick(View v) {
		FragmentActivity activity = getActivity();

		// getActivity() returns null once the fragment is detached, so late clicks are ignored.
		if (activity == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.start_to_share:
			if (activity instanceof FreeFlowServerActivity) {
				FreeFlowServerActivity freeFlowActivity = (FreeFlowServerActivity) activity;
				// Ticking the box stores ffshare_prompt as false. Leaving it unticked writes
				// nothing, so an earlier false stays.
				if (this.promptCheckBox.isChecked()) {
					PreferenceStore.getInstance(freeFlowActivity).putBoolean(
							"ffshare_prompt", false);
				}
				freeFlowActivity.switchFragment(1);
			}
			break;
		case R.id.invite_friend_link:
			Intent intent = new Intent(activity,
					FreeFlowInviteFriendActivity.class);
			startActivity(intent);

			break;
		case R.id.invite_friend:
			// Tapping anywhere on the row toggles the checkbox as if the box itself were tapped.
			this.promptCheckBox.performClick();

			break;
		}
	}
}
