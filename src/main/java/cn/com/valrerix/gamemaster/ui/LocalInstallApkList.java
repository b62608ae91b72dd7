/*
 * Lists the user-installed apps alphabetically with a pinned letter header and a letter side bar.
 * onCreate queries the package manager and skips packages without a version name, system apps and
 * this app itself. Each remaining app becomes a ReviewInfo whose date field holds the first letter
 * of its label. After sorting, the first index of each letter is recorded so the side bar can jump
 * to it. Tapping an item toggles its liked flag and runs InstallShortcutTask, with a confirm
 * dialog unless a preference says otherwise. The list, adapter and context are static so
 * ApkListHandler can reach them.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.GroupedListAdapter;
import cn.com.valrerix.gamemaster.custorm.DeleteConfirmDialog;
import cn.com.valrerix.gamemaster.custorm.PinnedHeaderListView;
import cn.com.valrerix.gamemaster.modul.ReviewInfo;
import cn.com.valrerix.gamemaster.ui.widget.LetterBar;
import cn.com.valrerix.gamemaster.ui.widget.OnTextListener;
import cn.com.valrerix.gamemaster.ui.widget.OnToggleListener;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalInstallApkList extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnTextListener,
		OnToggleListener {

	private TextView letterHint;
	/**
	 * Static and reused across instances: onCreate clears it rather than replacing it, so
	 * rebuilding the screen does not duplicate entries.
	 */
	static List<ReviewInfo> apps;
	static GroupedListAdapter appAdapter;
	/**
	 * Set to the live activity in onCreate and swapped for the application context in onDestroy.
	 * ApkListHandler and onItemClick use it for preferences.
	 */
	static Context context;
	private TextView backButton;
	private PinnedHeaderListView listView;
	private LetterBar letterBar;
	/**
	 * Maps a first letter to the index of the first app with that letter in the sorted list.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	Handler handler = new ApkListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_apk);
		letterHint = (TextView) findViewById(R.id.hint);
		context = this;
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		if (apps == null) {
			apps = new ArrayList<ReviewInfo>();
		} else {
			apps.clear();
		}
		final PackageManager pm = getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

		int size = packageInfos.size();
		for (int i = 0; i < size; i++) {
			PackageInfo installedPackage = packageInfos.get(i);
			String versionName = installedPackage.versionName;
			// Packages with no version name are skipped entirely.
			if (versionName == null) {
				continue;
			}
			// System apps get their label loaded but are never added to the list.
			if ((installedPackage.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				installedPackage.applicationInfo.loadLabel(pm).toString();
			} else {
				installedPackage.applicationInfo.loadLabel(pm).toString();
				String packageName = installedPackage.packageName;
				// The app's own package is left out of the list.
				if (!packageName
						.equals("cn.com.valrerix.gamemaster")) {
					PackageManager packageManager = getPackageManager();
					ReviewInfo reviewInfo = new ReviewInfo();

					try {
						ApplicationInfo appInfo = packageManager
								.getApplicationInfo(packageName,
										PackageManager.GET_META_DATA);
						PackageInfo packageInfo = packageManager.getPackageInfo(
								packageName, 0);

						reviewInfo.setContent(packageInfo.versionName);
						reviewInfo.setLiked(false);
						reviewInfo.setTitle(packageManager.getApplicationLabel(
								appInfo).toString());
						reviewInfo.setUserName(appInfo.packageName);
						// The date field holds the label's first letter, and the grouping and
						// letter index use it.
						reviewInfo.setDate(TextUtil.getFirstLetter(packageManager
								.getApplicationLabel(appInfo).toString()));

						apps.add(reviewInfo);

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

				}

			}
		}

		// Sorting must come before buildLetterPositions, because each recorded index assumes items
		// with the same letter sit next to each other.
		Collections.sort(apps, NameComparator.getComparator());
		buildLetterPositions();
		new LocalInstallStateTask(this).doInBackground();

		// The adapter wraps the same static list, so later changes to liked flags show up after
		// notifyDataSetChanged.
		appAdapter = new GroupedListAdapter(this, apps);

		listView = (PinnedHeaderListView) findViewById(R.id.app_listview);

		listView.setPinnedHeader(getLayoutInflater().inflate(
				R.layout.list_header, listView, false));
		listView.setAdapter(appAdapter);
		listView.setOnScrollListener(appAdapter);
		listView.setOnItemClickListener(this);

		letterBar = (LetterBar) findViewById(R.id.letter_bar);
		letterBar.setLetterListener(this);
		letterBar.setTouchStateListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The statics are reset only if this instance still owns them, so destroying an older
		// instance leaves a newer one's adapter alone. The application context then replaces the
		// destroyed activity in the static field.
		if (context == this) {
			context = getApplicationContext();
			appAdapter = null;
		}
	}

	/**
	 * 构建字母的索引位置
	 */
	private void buildLetterPositions() {
		// An empty or null list leaves the map empty, and onText then jumps nowhere.
		if (apps == null || apps.size() <= 0) {
			return;
		}
		// Records an index only when the letter changes from the previous item. For letters A, A,
		// B this gives A→0 and B→2.
		String previousLetter = "$";
		for (int i = 0; i < apps.size(); i++) {
			if (!apps.get(i).getDate().equals(previousLetter)) {
				previousLetter = apps.get(i).getDate();
				letterPositions.put(previousLetter, i);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		if (apps.size() > 0) {
			final boolean isLike;
			// The flag is flipped and the list redrawn before the shortcut task runs.
			isLike = apps.get(position).isLiked();
			apps.get(position).setLiked(!isLike);
			appAdapter.notifyDataSetChanged();
			if (apps.get(position).isLiked()) {
				// When the preference is true the task runs without asking. A missing key reads as
				// false, so the confirm dialog is shown by default.
				if (PreferenceStore
						.getInstance(context)
						.getBoolean("KEY_IS_DIALOG_SHOW",
								false)) {
					final InstallShortcutTask shortcutTask = new InstallShortcutTask(
							this);
					shortcutTask.execute(position);
				} else {

					final DeleteConfirmDialog dialog = new DeleteConfirmDialog(
							this);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setPositiveClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final InstallShortcutTask shortcutTask = new InstallShortcutTask(
									LocalInstallApkList.this);
							// Confirming runs the same task the no-dialog path runs directly.
							shortcutTask.execute(position);

						}
					});
					dialog.setNegativeClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.resetCheckBox();
							// Cancelling flips the liked flag back and redraws through handler
							// message 4, so the tap leaves no change.
							apps.get(position).setLiked(
									!apps.get(position).isLiked());
							Message msg = new Message();
							msg.what = 0x004;
							handler.sendMessage(msg);
						}
					});
					dialog.show();
				}

			} else {

				// Un-liking runs the task at once, with no dialog.
				final InstallShortcutTask shortcutTask = new InstallShortcutTask(
						this);
				shortcutTask.execute(position);
			}

		}

	}

	@Override
	public final void onText(String word) {
		// 更新字母列表上方的提示
		letterHint.setText(word);

		if (letterPositions != null && letterPositions.size() > 0) {

			// Letters with no apps only update the hint, and the list does not move.
			if (letterPositions.get(word) != null) {
				int position = letterPositions.get(word);
				listView.setSelection(position);
			}
		}

	}

	@Override
	public final void onToggle(boolean showHint) {
		if (showHint) {
			// 显示字母浮出提示
			letterHint.setVisibility(View.VISIBLE);

		} else {
			// 影藏字母浮出提示
			letterHint.setVisibility(View.GONE);
			// When the finger lifts the letter hint is hidden and the bar gives up focus.
			letterBar.setFocusable(false);

		}

	}
}
