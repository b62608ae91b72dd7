/*
 * Loads an owner adapter's data with the support AsyncTaskLoader and passes the result to
 * computeCount before redrawing.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

final class LoaderTask extends AsyncTaskLoader {
	final BaseLoaderAdapter owner;

	public LoaderTask(BaseLoaderAdapter owner2, Context context) {
		super(context);
		owner = owner2;
	}

	@Override
	public final Object loadInBackground() {
		return owner.loadData();
	}

	@Override
	public final void deliverResult(Object data) {
		owner.count = owner.computeCount(data);
		owner.notifyDataSetChanged();
	}

	@Override
	protected final void onStartLoading() {
		// Every start forces a load, so reload always fetches fresh data rather than a cached
		// result.
		forceLoad();
	}
}
