/*
 * Lists the user's saved pages and opens one in CollectDetailActivity when tapped. onCreate reads
 * every favorite from CollectDao and passes the list through removeMissingFiles, which deletes
 * records whose "<path>/<title>.html" file is gone before showing the rest. A null result from
 * CollectDao is treated as missing storage. A tap re-checks the file: if it still exists the item
 * opens in detail, otherwise its record is deleted and the list refreshed.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.adapter.CollectAdapter;
import cn.com.valrerix.gamemaster.model.CollectItem;
import cn.com.valrerix.gamemaster.utils.CollectDao;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends Activity implements OnClickListener {

	private CollectAdapter adapter;

	private ListView listView;

	private TextView emptyView;

	List favorites;

	private Activity activity;

	@Override
	public void onClick(View v) {
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> listView, View view, int index,
				long position) {
			// The clicked item comes from the adapter by its index.
			CollectItem item = (CollectItem) ((CollectAdapter) listView
					.getAdapter()).getItem(index);
			File file = new File(item.getPath() + File.separator + item.getTitle()
					+ ".html");
			boolean exists = file.exists();
			if (exists) {
				Intent intent = new Intent(activity, CollectDetailActivity.class);
				Bundle bundle = new Bundle();
				// CollectDetailActivity reads the item back from the "model" extra.
				bundle.putSerializable("model", item);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				CollectDao dao = new CollectDao();
				dao.delete(item.getTitle());
				// After deleting by title, the adapter is refreshed with a fresh full read, not by
				// removing one row.
				ArrayList dataList = (ArrayList) dao.getAll();
				adapter.refresh(dataList);
				dao.close();
			}
		}
	};

	// Drops favorites whose saved html file no longer exists
	@SuppressWarnings("unchecked")
	private static List removeMissingFiles(List data) {
		// Records are deleted by title, so every record sharing that title goes if any one of its
		// files is missing. The list returned is read anew after the deletions.
		CollectDao dao = new CollectDao();
		ArrayList<CollectItem> removeList = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			CollectItem item = (CollectItem) data.get(i);
			String fileSubPath = item.getPath() + File.separator + item.getTitle() + ".html";
			File file = new File(fileSubPath);
			if (!file.exists()) {
				dao.delete(item.getTitle());
			}
		}
		List list = dao.getAll();
		dao.close();
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		activity = this;
		TitleBarHelper.init(this);
		TitleBarHelper.setTitle(this, "收藏夹");
		emptyView = (TextView) findViewById(R.id.collect_layout_nodata_textview);
		favorites = new ArrayList();
		CollectDao dao = new CollectDao();
		favorites = dao.getAll();
		dao.close();
		// Null here leads to the storage prompt; an empty list after pruning leads to the
		// no-favorites text.
		if (favorites != null) {
			favorites = removeMissingFiles(favorites);
			if (favorites.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("暂无收藏");
			} else {
				adapter = new CollectAdapter(favorites, activity);
				listView = (ListView) findViewById(R.id.collect_listview);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				listView.setOnItemClickListener(itemClickListener);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("请加载SD卡");
		}
	}

}
