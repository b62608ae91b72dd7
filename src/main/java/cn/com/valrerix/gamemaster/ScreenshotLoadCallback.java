package cn.com.valrerix.gamemaster;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.valrerix.gamemaster.adapter.ListRowAdapter;
import cn.com.valrerix.gamemaster.utils.ImageLoader;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * The game's screenshots, one image per address, each loaded as it comes.
 */
final class ScreenshotLoadCallback extends ListRowAdapter<String> {

	ScreenshotLoadCallback(GameRecommendActivity activity, List urls) {
		super(activity, urls);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView view = convertView != null ? (ImageView) convertView : new ImageView(activity);
		view.setImageResource(R.drawable.uninstall_icon_normal);
		try {
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(items.get(position), new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					notifyDataSetChanged();
				}
			});
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return view;
	}
}
