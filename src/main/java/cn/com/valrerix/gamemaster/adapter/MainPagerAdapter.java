package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed screen. Each tab is a fragment class with its arguments; getItem returns the
 * one instance that the pager shows for that position, so callers can reach the live page.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

	private final Context context;
	private final List<String> titles = new ArrayList<String>();
	private final List<String> classNames = new ArrayList<String>();
	private final List<Bundle> arguments = new ArrayList<Bundle>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	public MainPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	public final void addTab(String title, String className, Bundle args) {
		titles.add(title);
		classNames.add(className);
		arguments.add(args);
		fragments.add(null);
		notifyDataSetChanged();
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = Fragment.instantiate(context, classNames.get(position), arguments.get(position));
			fragments.set(position, fragment);
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The manager may hand back a page it kept from before; that one is the live page.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public final int getCount() {
		return classNames.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
