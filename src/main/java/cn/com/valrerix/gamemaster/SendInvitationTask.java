package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Posts the question to the game's community, then closes the screen.
 */
final class SendInvitationTask extends AsyncTask<String, Void, Boolean> {

	final SendInvitationActivity activity;

	SendInvitationTask(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return CommunityApi.ask(activity, activity.gameId, params[0]) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(activity, result ? "发帖成功" : "发帖失败", Toast.LENGTH_SHORT).show();
		if (result) {
			activity.finish();
		}
	}
}
