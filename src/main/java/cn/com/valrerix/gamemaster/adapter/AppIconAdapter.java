/*
 * Shows each App as an icon, loaded by the shared image loader from getIconUrl, together with its
 * name, and keeps the footer view hidden. One square size is worked out at construction and
 * applied to the icon container on every bind. Views are recycled through an AppIconHolder kept in
 * the view tag.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.custorm.SizeUtils;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import com.downjoy.libcore.widget.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public final class AppIconAdapter extends BaseAdapter
{
  private List<App> apps = new ArrayList();
  private Context context;
  private RelativeLayout iconContainer;
  private com.downjoy.libcore.a.h imageLoader;
  private int iconSize;
  private LayoutInflater inflater;
  private AppIconHolder holder = null;

  public AppIconAdapter(Context context, List<App> apps)
  {
    this.apps = apps;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = ImageLoaderProvider.getImageLoader(context);
    // Computed once here, so every cell uses the same value afterwards.
    this.iconSize = computeIconSize();
  }

  private int computeIconSize()
  {
    // The size is 1.1 times the intrinsic width of this package's own app icon, truncated, so a 96
    // px icon gives 105. Flag 128 is PackageManager.GET_META_DATA. If the lookup fails, the 72 dp
    // fallback converted to pixels is kept.
    PackageManager packageManager = this.context.getPackageManager();
    int size = SizeUtils.dpToPx(this.context, 72);
    try
    {
      double iconWidth = packageManager.getApplicationIcon(packageManager.getApplicationInfo(this.context.getPackageName(), 128)).getIntrinsicWidth();
      size = (int)(1.1D * iconWidth);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return size;
  }

  public final int getCount()
  {
    return this.apps.size();
  }

  public final Object getItem(int position)
  {
    return this.apps.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    App app = this.apps.get(position);
    if (convertView == null)
    {
      convertView = this.inflater.inflate(2130903089, null);
      // A new view gets a holder with its child views looked up once and stored in the tag, so
      // recycled views skip findViewById.
      this.holder = new AppIconHolder(this);
      this.holder.iconView = ((RecyclingImageView)convertView.findViewById(2131427463));
      this.holder.nameView = ((TextView)convertView.findViewById(2131427556));
      this.holder.footerView = convertView.findViewById(2131427555);
      this.iconContainer = ((RelativeLayout)convertView.findViewById(2131427553));
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((AppIconHolder)convertView.getTag());
    }
    this.imageLoader.a(app.getIconUrl(), this.holder.iconView, com.downjoy.libcore.a.a.b.a());
    this.holder.nameView.setText(app.getName());
    this.holder.footerView.setVisibility(View.GONE);
    // Setting both width and height to iconSize makes the icon container square.
    ViewGroup.LayoutParams layoutParams = this.iconContainer.getLayoutParams();
    layoutParams.height = this.iconSize;
    layoutParams.width = this.iconSize;
    this.iconContainer.setLayoutParams(layoutParams);
    return convertView;
  }
}
