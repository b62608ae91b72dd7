/*
 * Shows installed games as square cells, each with an icon fetched through a shared image loader,
 * the app name, a separator and, in edit mode, a delete badge. The constructor reads the
 * Activity's display metrics and fixes one cell size for every row. Tapping the badge removes the
 * app from the list at once, redraws, and starts a RemoveFromListTask with that package name to
 * update storage in the background. setEditMode switches the badge and the shake animation on or
 * off for all rows by forcing a redraw.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.custorm.SizeUtils;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import com.downjoy.libcore.widget.RecyclingImageView;

import java.util.List;

/**
 * 
 * @todo 游戏列表
 */
public final class GameListAdapter extends BaseAdapter {

	// app列表
	List<App> apps;
	/**
	 * Read on every getView; change it through setEditMode so the rows are redrawn.
	 */
	private boolean editMode;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so it only refers to the row that is being bound.
	 */
	private ApkListItemHolder holder = null;

	// 上下文
	Context context;

	// 屏幕的相关配置
	private DisplayMetrics metrics;
	/**
	 * 每個item的邊長
	 */
	private int itemSize;
	/**
	 * 每個item
	 */
	private RelativeLayout itemLayout;

	/**
	 * Obtained once in the constructor and reused for every row's icon.
	 */
	private com.downjoy.libcore.image.ImageLoader imageLoader;

	/**
	 * The context must be an Activity because it is cast to reach the window manager. The list is
	 * kept by reference, so removals here also change the caller's list.
	 */
	public GameListAdapter(Context context, List<App> mApKList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.apps = mApKList;
		this.metrics = new DisplayMetrics();

		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(this.metrics);

		// Computed once; every row uses this size until a new adapter is built.
		this.itemSize = this.computeItemSize();

		this.imageLoader = ImageLoaderProvider.getImageLoader(this.context);
	}

	@Override
	public final int getCount() {
		return this.apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		App app = this.apps.get(position);

		// A row is inflated only when there is no recycled view; its child views are looked up
		// once and cached in the tag.
		if (null == convertView) {

			this.holder = new ApkListItemHolder(this);

			convertView = this.inflater.inflate(R.layout.game_list_item, null);
			this.holder.iconView = (RecyclingImageView) convertView.findViewById(R.id.gametabicon);
			this.holder.nameView = (TextView) convertView.findViewById(R.id.label);
			this.holder.footerView = convertView.findViewById(R.id.app_separator);
			this.holder.statusView = (ImageView) convertView.findViewById(R.id.iv_delete_status);
			this.itemLayout = (RelativeLayout) convertView.findViewById(R.id.app_item);

			convertView.setTag(this.holder);

		} else {
			this.holder = (ApkListItemHolder) convertView.getTag();
		}

		// Width and height are both set to itemSize, which makes the cell square.
		ViewGroup.LayoutParams lp = this.itemLayout.getLayoutParams();
		lp.height = this.itemSize;
		lp.width = this.itemSize;
		this.itemLayout.setLayoutParams(lp);

		// The name label is as wide as the cell and its height wraps the text, which is centred.
		ViewGroup.LayoutParams tvlp = this.holder.nameView.getLayoutParams();
		tvlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tvlp.width = this.itemSize;

		this.holder.nameView.setLayoutParams(tvlp);
		this.holder.nameView.setGravity(Gravity.CENTER);

		// 查询游戏图标来显示
		RecyclingImageView iconView = this.holder.iconView;

		if (this.apps != null && this.apps.size() > 0) {
			// The icon is requested by a URI built from the package name, so the same icon is
			// loaded again into whichever recycled view holds the row.
			String pn = com.downjoy.libcore.image.ImageUri.fromPackageName(this.apps.get(position).getPackageName());
			// 去加载一样的图片

			this.imageLoader.displayImage(pn, iconView, com.downjoy.libcore.image.display.DisplayOptions.getDefault());
		}

		this.holder.nameView.setText(app.getName());

		// The separator shows when the app has any of four kinds of extra content: an archive, a
		// channel id, a strategy or an evaluation.
		if (app.hasArchive() || app.hasChannelId() || app.hasStrategy() || app.hasEvaluate()) {

			this.holder.footerView.setVisibility(View.VISIBLE);

		} else {
			this.holder.footerView.setVisibility(View.GONE);
		}

		Animation shake = AnimationUtils.loadAnimation(this.context, R.anim.shake_animation);

		// The animation is cleared outside edit mode so a recycled row does not keep shaking.
		if (this.editMode) {

			this.holder.statusView.setVisibility(View.VISIBLE);
			convertView.startAnimation(shake);

		} else {

			this.holder.statusView.setVisibility(View.GONE);
			convertView.clearAnimation();
		}

		// The listener is attached again on each bind so that it captures this row's position.
		this.holder.statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The package name is read before the removal, because after remove(position) that
				// index points at the next app.
				String packageName = GameListAdapter.this.apps.get(position).getPackageName();
				GameListAdapter.this.apps.remove(position);
				GameListAdapter.this.notifyDataSetChanged();
				new RemoveFromListTask(GameListAdapter.this).execute(new String[] { packageName });
			}
		});

		return convertView;
	}

	public final void setEditMode(boolean isEdit) {

		this.editMode = isEdit;
		// The redraw makes getView apply the new mode to every visible row.
		this.notifyDataSetChanged();
	}

	/**
	 * 
	 * @todo 根据应用图标的宽度计算item的边长
	 * @return int
	 */
	private int computeItemSize() {

		// Starts at 72 dp converted to pixels and is replaced by 1.1 times the width of this app's
		// own icon. For example, a 96 px icon gives (int) 105.6 = 105. If the package lookup
		// fails, the 72 dp value is kept.
		int itemSize = SizeUtils.dpToPx(this.context, 72);

		PackageManager pm = this.context.getPackageManager();

		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			Drawable drawable = pm.getApplicationIcon(appInfo);

			int appWidth = drawable.getIntrinsicWidth();

			itemSize = (int) (appWidth * 1.1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return itemSize;
	}
}
