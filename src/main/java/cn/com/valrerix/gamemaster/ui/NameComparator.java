/*
 * Orders ReviewInfo objects by their date strings, not by name, with a Chinese-locale collator
 * held by one shared instance that getComparator creates on first use.
 */
package cn.com.valrerix.gamemaster.ui;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import cn.com.valrerix.gamemaster.modul.ReviewInfo;

final class NameComparator implements Comparator {

	static Comparator<ReviewInfo> instance = null;

	private static RuleBasedCollator collator = null;

	private NameComparator() {}

	@Override
	public final int compare(Object object, Object object2) {
		ReviewInfo appInfo = (ReviewInfo) object;
		ReviewInfo appInfo2 = (ReviewInfo) object2;

		String nameLeft = (appInfo).getDate();
		String nameRight= (appInfo2).getDate();

		// Dates are compared as collated text, not as times, so they sort in time order only if
		// their string forms do.
		return collator.compare(nameLeft, nameRight);
	}

	public static Comparator<ReviewInfo> getComparator() {
		if (null == instance) {
			instance = new NameComparator();
			collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		}
		return instance;
	}
}
