/*
 * On a row click, closes the open popup and hands the clicked item's id to the selection listener;
 * it does nothing when no popup is shown.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    private ListPopupMenu menu;

    ItemClickListener(ListPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         if (menu.window != null) {
             menu.window.dismiss();
             if (menu.selectionListener != null) {
                 // id comes from MenuAdapter.getItemId, so this is the menu item's id, not its
                 // position.
                 menu.selectionListener.onItemSelected((int) id);
             }
         }
    }

}
