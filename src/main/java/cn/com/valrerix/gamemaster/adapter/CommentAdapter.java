/*
 * Shows a game's reviews, first from locally stored records and then page by page from the
 * service. loadData reads stored records for the game id. computeCount then opens a single record
 * as details, keeps several as the list, or reports a load error. loadNextPage runs LoadTask on a
 * new thread, which sends its results to handler; the handler either appends them through addItems
 * or marks the end of data, so list changes happen on the handler's thread.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.detail.BaseLazyFragment;
import cn.com.valrerix.gamemaster.detail.StraAndEvalFragment;
import cn.com.valrerix.gamemaster.modul.GameNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的评测列表
 */
public final class CommentAdapter extends BaseLoaderAdapter {

	private List<GameNews> items = new ArrayList<GameNews>();

	Context context5;

	String gameId;

	/**
	 * pageIndex is 1-based, and loadNextPage recomputes it from count before every request.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	
	StraAndEvalFragment callback;

	public CommentAdapter(Context context, String gameId, BaseLazyFragment callback) {
		super(context);
		this.context5 = context;
		this.gameId = gameId;
		// The callback must be a StraAndEvalFragment, since any other fragment fails this cast.
		this.callback = (StraAndEvalFragment)callback;
	}

	public final GameNews getComment(int position) {
		return items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getComment(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder(this);
			convertView = LayoutInflater.from(context5).inflate(
					R.layout.comment_list_item, null);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.summary);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		GameNews comment = items.get(position);

		holder.summaryView.setText(comment.getSummary());
		// The title view shows the url field, which LoadTask fills with the review title.
		holder.titleView.setText(comment.getUrl());
		holder.dateView.setText(comment.getDate());

		return convertView;
	}

	/**
	 * Also resets count, so the next page request starts again at page 1.
	 */
	public final void clear() {
		this.items.clear();
		this.count = 0;
		this.notifyDataSetChanged();
	}

	@Override
	public final Object loadData() {
		return AttributeDao.getTypeThreeAttributes(this.context5, this.gameId);
	}

	@Override
	public final int computeCount(Object data) {
		// Receives the result of loadData. A non-empty result always ends paging. One record goes
		// to the details view and yields a count of 0, while several records replace items. A null
		// or empty result reports a load error.
		List<GameNews> attrs = (List<GameNews>) data;
		if ((attrs != null) && (!attrs.isEmpty())) {
			this.callback.onNoMoreData();
			if (attrs.size() == 1) {
				this.callback.showDetails(attrs.get(0));
				return 0;
			} else {
				this.items = attrs;
				return attrs.size();
			}
		}
		this.callback.showLoadError();
		return 0;
	}

	public final void loadNextPage() {
		// Pages are 10 long: count 0 gives page 1, count 20 gives page 3, and count 25 also gives
		// page 3.
		this.pageIndex = (1 + this.count / 10);
		new Thread(new LoadTask(this)).start();
	}

	public final void addItems(List<GameNews> attrs) {
		for (GameNews item : attrs) {
			this.items.add(item);
		}
		// When the list totals exactly one item, that item's details open and count is left
		// unchanged.
		if (this.items.size() == 1) {
			this.callback.showDetails(this.items.get(0));
		} else {
			this.count = this.items.size();
			this.notifyDataSetChanged();
		}
	}

	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The codes come from LoadTask: 0 carries a list to append, -1 means the service
			// returned no data, and 1 means the last page was shorter than 10.
			switch (msg.what) {
			case 0:
				addItems((List<GameNews>) msg.obj);
				break;
			case -1:
				// The empty view is shown only if nothing has been loaded so far.
				if (count <= 0) {
					callback.setEmptyVisible(true);
				}
				callback.onNoMoreData();
				break;
			case 1:
				callback.onNoMoreData();
				break;
			default:
				break;
			}
		}
	};

}
