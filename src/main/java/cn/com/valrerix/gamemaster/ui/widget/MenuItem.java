package cn.com.valrerix.gamemaster.ui.widget;

/**
 * One entry of a ListPopupMenu: the id given to the selection listener, its text and a drawable.
 */
final class MenuItem {
    final int id;
    final String text;
    final int icon;

    MenuItem(int id, String text, int icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }
}
