/*
 * Marker type: a ViewPager page-change listener that adds no members of its own.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.support.v4.view.ViewPager;

public abstract interface DigitPageListener extends
        ViewPager.OnPageChangeListener {
}
