/*
 * Caches one icon cell's child views so AppIconAdapter can reuse them through the view tag; owner
 * keeps the adapter that created it.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;
import android.widget.TextView;

import com.downjoy.libcore.widget.RecyclingImageView;

public final class AppIconHolder
{
  public RecyclingImageView iconView;
  public TextView nameView;
  public View footerView;
  final AppIconAdapter owner;

  public AppIconHolder(AppIconAdapter ownerCtx)
  {
    owner = ownerCtx;
  }
}
