package cn.com.valrerix.gamemaster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.StorageListAdapter;

/**
 * 存号箱: the gift accounts claimed in one game channel (KEY_CHANNEL_ID). The stored rows show
 * first; StorageListAdapter then refreshes them from the server.
 */
public class StorageBoxActivity extends SimpleActivity {

	private StorageListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitleResource(R.string.storage_box_content);
		navBar.setSubBarVisibility(View.INVISIBLE);
		navBar.setBackClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setLoading(true);
		adapter.reload();
	}

	@Override
	protected final View createContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_storage_box, null);
		ListView listView = (ListView) view.findViewById(R.id.storage_box_list);
		ImageView emptyIcon = (ImageView) view.findViewById(R.id.storage_box_empty);
		long channelId = getIntent().getLongExtra("KEY_CHANNEL_ID", 0L);
		adapter = new StorageListAdapter(this, channelId, emptyIcon);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.stop();
	}
}
