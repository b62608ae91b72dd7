/*
 * Shows a list of menu items in a focusable popup anchored below a view. show builds the popup
 * once. window stays non-null while the popup is open and DismissListener clears it, so show does
 * nothing while a popup is already showing. While the popup is open, LayoutListener remeasures
 * through measureContent on each layout of the anchor's tree. ItemClickListener closes the popup
 * and reports the item id to selectionListener.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import cn.com.valrerix.gamemaster.R;

import java.util.ArrayList;

public final class ListPopupMenu {

    /**
     * Offsets, width and height are written by measureContent and read when the popup is shown or
     * updated.
     */
    int offsetX;
    int offsetY;
    PopupWindow window;
    int width;
    int height;
    private final PopupWindow.OnDismissListener dismissListener = new DismissListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private ListView listView;
    final ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    OnItemSelectedListener selectionListener;

    final View view;
    final Context context;

    final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(this);

    public ListPopupMenu(Context context, View v){
        this.context = context;
        this.view = v;
    }

    public final void setSelectionListener(OnItemSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public final void addItem(int id, String text, int iconPadding) {
        items.add(new MenuItem(id, text, iconPadding));
    }

    public final void show() {
        if (window == null) {
            // Added here and removed by DismissListener, so it is active only while a popup
            // exists.
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setOnDismissListener(dismissListener);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.menu_bg));
            listView = new ListView(context, null, android.R.attr.dropDownListViewStyle);
            listView.setVerticalScrollBarEnabled(false);
            listView.setAdapter(new MenuAdapter(this));
            listView.setOnItemClickListener(itemClickListener);
            listView.setSelector(R.drawable.menu_selector);
            popupWindow.setContentView(listView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            this.window = popupWindow;
            // measureContent reads window and listView, so both must be set first.
            measureContent();
            window.setWidth(width);
            window.setHeight(height);
            window.showAsDropDown(view, offsetX, offsetY);
        }
    }

    final void measureContent() {
        ListView list = listView;
        final PopupWindow popupWindow = window;
        final Rect contentPadding = new Rect();
        popupWindow
                .getBackground().getPadding(contentPadding);
        // Example: a maximum available height of 400 with background padding of 8 left, 8 right, 6
        // top and 6 bottom gives listHeight 388. A list measuring 200 by 150 then gives width 216,
        // height 162 and offsets -8 and -6, which line the list content up with the anchor's
        // corner.
        final int listHeight = popupWindow.getMaxAvailableHeight(view) - contentPadding.top
                - contentPadding.bottom;
        // Width is unconstrained, so the list takes its natural width, and its height is capped at
        // the space left.
        list.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(listHeight, View.MeasureSpec.AT_MOST));

        width = list.getMeasuredWidth() + contentPadding.left + contentPadding.right;
        height = Math.min(listHeight, list.getMeasuredHeight() + contentPadding.top
                + contentPadding.bottom);
        offsetX = -contentPadding.left;
        offsetY = -contentPadding.top;
    }
}
