/*
 * Base for fragments that keep the application context and a SortOrder built by the subclass when
 * the view is created, with hooks for loader results. createPresenter runs in onCreateView before
 * the base view is created. createParams, setPresenter and onLoadFinished are empty defaults.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrerix.gamemaster.common.enums.SortOrder;
import cn.com.valrerix.gamemaster.modul.KeyedItem;

import java.util.List;

public abstract class BaseLoaderFragment extends BaseLazyFragment {

	protected Context context;
	protected SortOrder presenter;
	
	protected abstract SortOrder createPresenter(Context context);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext().getApplicationContext();
		presenter = createPresenter(context);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	protected Bundle createParams(List<? extends KeyedItem> data) {
		return null;
	}
	
	/**
	 * Adds one to an int counter in the bundle, starting at 1 for a new key. For example, two
	 * calls for the same key leave 2.
	 */
	protected static void incrementCounter(String key, Bundle params) {
		if (params.containsKey(key)) {
			params.putInt(key, params.getInt(key)+1);
		} else {
			params.putInt(key, 1);
		}
	}
	
	public void setPresenter(SortOrder gamePresenter){
		
	}

	public void onLoadFinished(Loader<List<? extends KeyedItem>> loader, List<? extends KeyedItem> data, Bundle params) {
    }
}
