/*
 * Holds the view references for one APK list row, plus the GameListAdapter that created it; the
 * shown code only stores them.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.downjoy.libcore.widget.RecyclingImageView;

public final class ApkListItemHolder
{
  public RecyclingImageView iconView;
  public TextView nameView;
  public View footerView;
  public ImageView statusView;
  final GameListAdapter owner;

  public ApkListItemHolder(GameListAdapter ownerCtx)
  {
    owner = ownerCtx;
  }
}
