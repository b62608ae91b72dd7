/*
 * Orders Apk objects by their first-spell strings using a China-locale collator, through one
 * lazily created shared instance.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.modul.Apk;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

final class ApkFirstSpellComparator implements Comparator {
	static Comparator<Apk> instance;
	private static RuleBasedCollator collator;

	@Override
	public final int compare(Object lhs, Object rhs) {
		Apk condition = (Apk) lhs;
		Apk another = (Apk) rhs;
		String mine = condition.getFirstSpell();
		String their = another.getFirstSpell();
		return collator.compare(mine, their);
	}

	/**
	 * The collator is created on the first call here, so compare depends on getInstance having run
	 * first; later calls return the same object.
	 */
	public static Comparator<Apk> getInstance() {
		if (instance == null) {
			instance = new ApkFirstSpellComparator();
			collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		}
		return instance;
	}

	private ApkFirstSpellComparator() {
	}
}
