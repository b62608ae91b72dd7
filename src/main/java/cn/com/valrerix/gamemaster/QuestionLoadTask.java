package cn.com.valrerix.gamemaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.a.AnswerAdapter;
import cn.com.valrerix.gamemaster.f.CommunityQuestion;

import java.util.List;

/**
 * Loads a page of the game's questions (mode 0: start, count) or the questions found for a keyword
 * (mode 1), replacing the list (reset) or adding to it. A question row opens its answers.
 */
final class QuestionLoadTask extends AsyncTask<String, Void, List<CommunityQuestion>> {

	final CommunityActivity activity;
	final int mode;
	final boolean reset;
	int count;

	QuestionLoadTask(CommunityActivity activity, int mode, boolean reset) {
		this.activity = activity;
		this.mode = mode;
		this.reset = reset;
	}

	@Override
	protected void onPreExecute() {
		activity.loading = true;
	}

	@Override
	protected List<CommunityQuestion> doInBackground(String... params) {
		try {
			if (mode == 1) {
				count = Integer.parseInt(params[3]);
				return CommunityApi.search(activity, activity.gid, params);
			}
			count = Integer.parseInt(params[1]);
			return CommunityApi.list(activity, activity.gid, params[0], params[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<CommunityQuestion> result) {
		activity.loading = false;
		activity.footerView.setVisibility(View.GONE);
		if (result == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
			result = new java.util.ArrayList<CommunityQuestion>();
		}
		if (reset) {
			activity.questions.clear();
		}
		activity.questions.addAll(result);
		activity.hasMore = result.size() >= count;
		if (activity.adapter == null) {
			activity.adapter = new AnswerAdapter(activity.questions, activity);
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position >= activity.questions.size()) {
						return;
					}
					Intent intent = new Intent(activity, CommunityDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", (CommunityQuestion) activity.questions.get(position));
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		}
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setVisibility(activity.questions.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
