/*
 * On each layout of the anchor's view tree, remeasures the open popup and moves and resizes it to
 * the new values; it does nothing when no popup is shown.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private ListPopupMenu menu;

    LayoutListener(ListPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onGlobalLayout() {
        if (menu.window != null) {
            menu.measureContent();
            menu.window.update(menu.view, menu.offsetX, menu.offsetY, menu.width, menu.height);
        }
    }

}
