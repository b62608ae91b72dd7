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
  /**
   * Holds only the views of the row bound most recently.
   */
  private AppIconHolder holder = null;

  /**
   * The list is kept, not copied, so changes to it show after notifyDataSetChanged.
   */
  public AppIconAdapter(Context paramContext, List<App> paramList)
  {
    this.apps = paramList;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    this.imageLoader = ImageLoaderProvider.getImageLoader(paramContext);
    this.iconSize = computeIconSize();
  }

  /**
   * Falls back to 72dp when this app's own package cannot be found. Otherwise it returns 1.1 times
   * the intrinsic width of the app's icon, truncated: a 96px icon gives 105.
   */
  private int computeIconSize()
  {
    PackageManager localPackageManager = this.context.getPackageManager();
    int i = SizeUtils.dpToPx(this.context, 72);
    try
    {
      double d = localPackageManager.getApplicationIcon(localPackageManager.getApplicationInfo(this.context.getPackageName(), 128)).getIntrinsicWidth();
      i = (int)(1.1D * d);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return i;
  }

  public final int getCount()
  {
    return this.apps.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.apps.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    App localApp = this.apps.get(paramInt);
    if (paramView == null)
    {
      View localView = this.inflater.inflate(2130903089, null);
      this.holder = new AppIconHolder(this);
      this.holder.iconView = ((RecyclingImageView)localView.findViewById(2131427463));
      this.holder.nameView = ((TextView)localView.findViewById(2131427556));
      this.holder.footerView = localView.findViewById(2131427555);
      this.iconContainer = ((RelativeLayout)localView.findViewById(2131427553));
      localView.setTag(this.holder);
      paramView = localView;
    }
    else
    {
      this.holder = ((AppIconHolder)paramView.getTag());
    }
    this.imageLoader.a(localApp.getIconUrl(), this.holder.iconView, com.downjoy.libcore.a.a.b.a());
    this.holder.nameView.setText(localApp.getName());
    // 8 is View.GONE, so the footer is hidden on every row.
    this.holder.footerView.setVisibility(View.GONE);
    ViewGroup.LayoutParams localLayoutParams = this.iconContainer.getLayoutParams();
    // Width and height both get iconSize, so the icon area is always square.
    localLayoutParams.height = this.iconSize;
    localLayoutParams.width = this.iconSize;
    this.iconContainer.setLayoutParams(localLayoutParams);
    return paramView;
  }
}
