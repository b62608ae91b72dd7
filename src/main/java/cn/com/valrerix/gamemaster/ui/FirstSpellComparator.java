/*
 * Orders App objects by their first-spell strings with a Chinese-locale collator, through one
 * shared instance that getComparator creates on first use.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.modul.App;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

final class FirstSpellComparator implements Comparator {

    static Comparator<App> instance = null;

    private static RuleBasedCollator collator = null;

    private FirstSpellComparator() {
    }

    @Override
    public final int compare(Object object, Object object2) {
        App appInfo = (App) object;
        App appInfo2 = (App) object2;
        
        String nameLeft = (appInfo).getFirstSpell();
        String nameRight= (appInfo2).getFirstSpell();
        
        // The collator is only set inside getComparator, so an instance must come from that method
        // before compare can run.
        return collator.compare(nameLeft, nameRight);
    }

    public static Comparator<App> getComparator() {
        if (null == instance) {
            instance = new FirstSpellComparator();
            collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
        }
        return instance;
    }
}
