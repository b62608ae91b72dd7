/*
 * Caches one list row's name and size text views between getView calls.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.widget.TextView;

final class ViewHolder {

    TextView nameView;
    TextView sizeView;
}
