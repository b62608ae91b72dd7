package cn.com.valrerix.gamemaster.ui;

import android.os.Bundle;

import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the apps that are not on ROM from the app table, sorts them by first spell and groups them
 * by its first letter, then hands list and sections to the uninstall list.
 */
final class AppLoadTask extends BackgroundTask {
	final UninstallAppManageActivity activity;
	private Bundle sections;

	private AppLoadTask(UninstallAppManageActivity uninstallActivity) {
		activity = uninstallActivity;
	}

	// The byte argument is unused; it only gives this constructor its own signature.
	AppLoadTask(UninstallAppManageActivity uninstallActivity, byte ignored) {
		this(uninstallActivity);
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<App> apps = AppDao.getNonRomApps(activity);
		Collections.sort(apps, FirstSpellComparator.getComparator());
		List<String> titles = new ArrayList<String>();
		List<Integer> positions = new ArrayList<Integer>();
		Bundle counts = new Bundle();
		for (int i = 0; i < apps.size(); i++) {
			String spell = apps.get(i).getFirstSpell();
			String title = (spell == null || spell.length() == 0) ? "#" : spell.substring(0, 1).toUpperCase();
			if (!titles.contains(title)) {
				titles.add(title);
				positions.add(i);
			}
			counts.putInt(title, counts.getInt(title, 0) + 1);
		}
		int[] sectionPositions = new int[positions.size()];
		for (int i = 0; i < sectionPositions.length; i++) {
			sectionPositions[i] = positions.get(i);
		}
		sections = new Bundle();
		sections.putStringArray("SECTION_TEXT", titles.toArray(new String[titles.size()]));
		sections.putIntArray("SECTION_POSITION", sectionPositions);
		sections.putBundle("SECTION_COUNT", counts);
		return apps;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.listAdapter.setData((List<App>) result, sections);
	}
}
