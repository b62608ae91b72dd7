/*
 * Base for adapters whose row count comes from data loaded in the background: LoaderTask calls
 * loadData off the main thread, then computeCount on delivery, and getCount returns that stored
 * count.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class BaseLoaderAdapter<D> extends BaseAdapter {
	protected LoaderTask loader;
	protected Context context;
	protected int count = 0;

	public BaseLoaderAdapter(Context context2) {
		this.context = context2;
		this.loader = new LoaderTask(this, context2);
		this.loader.setUpdateThrottle(1000);
	}

	@Override
	public int getCount() {
		return this.count;
	}

	public abstract D loadData();

	public abstract int computeCount(D data);

	public final void reload() {
		// A started loader is reset before startLoading forces a new load.
		if (this.loader.isStarted()) {
			this.loader.reset();
		}
		this.loader.startLoading();
	}

	public final void stop() {
		this.loader.stopLoading();
	}

}
