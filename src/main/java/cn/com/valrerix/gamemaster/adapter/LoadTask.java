/*
 * Fetches one page of a game's evaluations from the service on a background thread and hands the
 * results to CommentAdapter's handler. It reads gameId, pageIndex and pageSize from the adapter
 * and converts each evaluation into a GameNews. Each item is stored through AttributeDao, and the
 * whole list is sent as message 0. An empty result sends -1, and a page shorter than 10 also sends
 * 1 after the list. Failures post showLoadError to the handler's thread.
 */
package cn.com.valrerix.gamemaster.adapter;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.Evaluation;
import cn.com.valrerix.gamemaster.api.entity.EvaluationList;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.network.exception.ApiException;
import cn.com.valrerix.gamemaster.util.DateUtils;
import cn.com.valrerix.gamemaster.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

final class LoadTask implements Runnable {
	final CommentAdapter adapter;

	LoadTask(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		Runnable errorReport = null;
		try {

			EvaluationList evaluationList = ServiceHolder.getService(
					adapter.context5).getEvaluations(adapter.gameId, adapter.pageIndex,
					adapter.pageSize);

			if (evaluationList == null) {
				adapter.handler.sendEmptyMessage(-1);
				return;
			}
			List<Evaluation> evaluations = evaluationList.getEvaluations();

			if ((evaluations == null) || (evaluations.isEmpty())) {
				adapter.handler.sendEmptyMessage(-1);
			} else {
				int size = evaluations.size();

				List<GameNews> comments = new ArrayList<GameNews>();
				for (int i = 0; i < size; i++) {
					GameNews comment = new GameNews();

					Evaluation evaluation = evaluations.get(i);
					comment.setId(evaluation.getId());
					comment.setTitle(adapter.gameId);
					comment.setUrl(evaluation.getTitle());
					comment.setDate(DateUtils.formatTime(
							evaluation.getLastModified() * 1000L, "yyyy-MM-dd"));
					String content = TextUtil.stripCustomTags(evaluation
							.getContent());
					// The author field keeps the tag-stripped content, while the summary is
					// reduced further below.
					comment.setAuthor(content);
					content = TextUtil.stripHtml(content);
					// Removes all whitespace; the \s* alternative alone already matches tabs and
					// line breaks.
					content = content.replaceAll("\\s*|\t|\r|\n", "");
					// The summary is capped at 250 characters.
					if(content.length()>250){
						content = content.substring(0, 250);
					}
					comment.setSummary(content);
					comments.add(comment);
					AttributeDao.syncTypeThreeAttribute(adapter.context5,
							comment);
				}
				adapter.handler.sendMessage(adapter.handler.obtainMessage(0,
						comments));
				// Sent after message 0, so the items are appended before paging is marked
				// finished.
				if (size < 10) {
					adapter.handler.sendEmptyMessage(1);
				}
			}
		} catch (ApiException | ParseException ex) {
			ex.printStackTrace();
			adapter.handler.post(new Runnable() {
				public final void run() {
					if (adapter.callback != null)
						adapter.callback.showLoadError();
				}
			});
		} catch (IOException ex) {
			ex.printStackTrace();
			errorReport = new Runnable() {
				public final void run() {
					if (adapter.callback != null)
						adapter.callback.showLoadError();
				}
			};
		} finally {
			// An IOException sets errorReport, which is posted here; the other caught exceptions
			// post their error directly.
			if (errorReport != null)
				adapter.handler.post(errorReport);
		}
	}
}
