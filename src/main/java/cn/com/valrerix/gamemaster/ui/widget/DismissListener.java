/*
 * Handles the menu popup's dismissal: it clears the menu's window, so a later show() builds a
 * fresh popup, and detaches the layout listener.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

    private ListPopupMenu menu;

    DismissListener(ListPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss() {
        if (menu.window != null) {
            menu.window = null;
            final ViewTreeObserver observer = menu.view.getViewTreeObserver();
            // A dead observer can't be used, so removal is skipped then.
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(menu.layoutListener);
            }
        }
    }

}
