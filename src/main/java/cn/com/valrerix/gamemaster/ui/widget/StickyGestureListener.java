/*
 * On a press gesture, marks the wrapper's header as pressed and redraws only the header's bounds.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class StickyGestureListener extends GestureDetector.SimpleOnGestureListener {

    private StickyListHeadersListViewWrapper wrapper;

    StickyGestureListener(StickyListHeadersListViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        wrapper.headerPressed = true;
        wrapper.invalidate(wrapper.getHeaderBounds());
    }
}
