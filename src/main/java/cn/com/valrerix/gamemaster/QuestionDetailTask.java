package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.view.View;

import cn.com.valrerix.gamemaster.a.AnswerAdapter;
import cn.com.valrerix.gamemaster.f.CommunityQuestion;

import java.util.List;

/**
 * Loads the answers of the question (the argument, else the shown model's id) into the list.
 */
final class QuestionDetailTask extends AsyncTask<String, Void, List<CommunityQuestion>> {

	final CommunityDetailActivity activity;

	QuestionDetailTask(CommunityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<CommunityQuestion> doInBackground(String... params) {
		try {
			return CommunityApi.answers(activity, params.length > 0 ? params[0] : activity.model.getId());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<CommunityQuestion> result) {
		if (result == null) {
			activity.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		activity.adapter = new AnswerAdapter(result, activity);
		activity.answerList.setAdapter(activity.adapter);
		activity.answerCount = String.valueOf(result.size());
		activity.answerCountView.setText("共" + activity.answerCount + "条回复");
		activity.emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
