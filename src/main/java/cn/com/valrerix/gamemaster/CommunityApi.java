package cn.com.valrerix.gamemaster;

import android.content.Context;

import cn.com.valrerix.gamemaster.f.CommunityQuestion;
import cn.com.valrerix.gamemaster.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community server: a game's questions, search, a question's answers, asking and answering.
 */
final class CommunityApi {

	static final String BASE = "http://api.host.example/gameMaster/question/";

	static List<CommunityQuestion> list(Context context, int gid, String start, String count) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", String.valueOf(gid));
		params.put("start", start);
		params.put("count", count);
		return ApiClient.getInstance(context).getList(null, BASE + "list", params, CommunityQuestion.class);
	}

	/**
	 * The search's arguments as the screen gives them: keyword, page, start, count, order.
	 */
	static List<CommunityQuestion> search(Context context, int gid, String... args) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", String.valueOf(gid));
		params.put("keyword", args[0]);
		params.put("page", args[1]);
		params.put("start", args[2]);
		params.put("count", args[3]);
		params.put("order", args[4]);
		return ApiClient.getInstance(context).getList(null, BASE + "search", params, CommunityQuestion.class);
	}

	static List<CommunityQuestion> answers(Context context, String questionId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("qid", questionId);
		return ApiClient.getInstance(context).getList(null, BASE + "answers", params, CommunityQuestion.class);
	}

	static CommunityQuestion ask(Context context, int gid, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", String.valueOf(gid));
		params.put("content", content);
		return ApiClient.getInstance(context).post(BASE + "add", params, CommunityQuestion.class);
	}

	static CommunityQuestion answer(Context context, String questionId, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("qid", questionId);
		params.put("content", content);
		return ApiClient.getInstance(context).post(BASE + "answer", params, CommunityQuestion.class);
	}
}
