package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Sends an answer to the shown question, then loads its answers again.
 */
final class AnswerSubmitTask extends AsyncTask<String, Void, Boolean> {

	final CommunityDetailActivity activity;
	final String questionId;

	AnswerSubmitTask(CommunityDetailActivity activity) {
		this.activity = activity;
		this.questionId = activity.model != null ? activity.model.getId() : activity.getIntent().getStringExtra("q_id");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return CommunityApi.answer(activity, questionId, params[0]) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(activity, result ? "回答成功" : "回答失败", Toast.LENGTH_SHORT).show();
		if (result) {
			new QuestionDetailTask(activity).execute(questionId);
		}
	}
}
