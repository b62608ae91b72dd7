/*
 * DownloadItemView calls it with the clicked action view and the row's bound item.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.view.View;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;

/**
 * 列表项动作接口：取消和安装
 */
public interface OnItemActionListener {

    void onItemAction(View v, ShareItem shareItem);

}
