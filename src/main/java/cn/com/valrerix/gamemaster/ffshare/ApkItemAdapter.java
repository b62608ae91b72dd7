/*
 * Feeds a list of shared items into download rows and handles taps on a row's action area. Each
 * row is a DownloadItemView bound to one item and to the fragment's last measured transfer rate,
 * and all rows share one listener. Tapping the item being received removes it from the fragment's
 * list, sends a request on the open object stream, stops the running task, reconnects and asks for
 * the next item. Tapping an unfinished item only removes it, and any other tap installs the file
 * if the repository has a record for its path.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.ffshare.user.FFRequest;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.ui.widget.DownloadItemView;
import cn.com.valrerix.gamemaster.ui.widget.OnItemActionListener;
import cn.com.valrerix.gamemaster.util.ApkInstaller;

final class ApkItemAdapter extends BaseAdapter {
  public ApkItemAdapter(final FreeFlowClientFragment fragment, Context context) {
    super();
    activity = fragment;
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
  }
  /**
   * Empty until setItems, so getCount returns 0 at first; setItems stores the caller's list object
   * itself, so later changes to the fragment's list show here once the adapter is notified.
   */
  private List<ShareItem> items = new ArrayList();
  
  /**
   * Every row built in getView gets this same listener; it acts only when the tapped view is the
   * row's action layout.
   */
  OnItemActionListener clickListener=new OnItemActionListener(){

	@Override
	public void onItemAction(View view, ShareItem item) {
		 int id = view.getId();
		 String logMsg = " FFApkItem.OnClickListener id " + id;
		 if(id == R.id.actionLayout)
		 {
			 int status = item.getStatus();
	          // This branch handles the item currently in flight. It is removed under the list's
	          // own monitor, which ServerListReader also holds when appending to the list.
	          if (item.equals(activity.currentApk)) {
	              synchronized (activity.apkList) {
	                activity.apkList.remove(item);
	              }
	              // The request write and the reconnect run on a new thread, off the UI thread
	              // that delivered the tap.
	              new Thread(new Runnable() {
	                @Override
	                public void run() {
	                  try {
	                    FFRequest request = new FFRequest();
	                    request.setUserId(activity.deviceId);
	                    request.setUserName(activity.userName);
	                    request.setUserIcon(activity.userHeadIcon);
	                    request.setServerId(activity.sessionId);
	                    request.setTotalSize(-100L);
	                    // The request is flushed before the task is stopped and the socket is
	                    // replaced, so it goes out on the old connection.
	                    activity.outputStream.writeObject(request);
	                    activity.outputStream.flush();
	                    activity.apkTask.stop();
	                    // The new socket, the cleared input stream and the new output stream are
	                    // set together under socketLock. FileDownloader.run holds that lock for a
	                    // whole item, so this block waits for that run to return. Because the
	                    // input stream is null, the next reader builds a new one from the new
	                    // socket.
	                    synchronized (activity.socketLock) {
	                      activity.socket = new Socket(FreeFlowClientFragment.hotspotHost(), 50009);
	                      activity.inputStream = null;
	                      activity.outputStream = new ObjectOutputStream(activity.socket.getOutputStream());
	                      activity.requestNextApk();
	                    }
	                    return;
	                  } catch (UnknownHostException e) {
	                    e.printStackTrace();
	                    return;
	                  } catch (IOException e) {
	                    e.printStackTrace();
	                  }
	                }
	              }).start();
	            // 状态值为0，说明没有下载完成，即取消下载
	            } else if (status == 0) {
	              synchronized (activity.apkList) {
	                activity.apkList.remove(item);
	              }
	            } else {
	              // Reached when the status is neither 0 nor the in-flight case. The installer
	              // runs only when the repository finds a record for the item's path; otherwise
	              // the tap only refreshes the list.
	              Object installed = ApkRepository.findApkByPath(activity.activity,item.getPath());
	              if (installed != null) {
	                String apkfilepath = item.getPath();
	                String log = " FFApkItem.OnClickListener installed apkfilepath "+ apkfilepath;
	                ApkInstaller.install(activity.activity, apkfilepath);
	              }
	            }
	          // Runs in all three cases on the tapping thread. In the in-flight case this refresh
	          // happens before the background thread has finished.
	          activity.adapter.setItems(activity.apkList);
	          activity.adapter.notifyDataSetChanged();
		 }
		}
	  
  };
  
  
  
  public void setItems(List<ShareItem> items){
      this.items = items;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  /**
   * A recycled convertView is cast to DownloadItemView, so it must be a row built by this adapter.
   * Every row is rebound, so a reused view shows the current item and the current rate.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ShareItem item = (ShareItem)getItem(position);
    DownloadItemView itemView;
    if(convertView==null){
    	itemView=new DownloadItemView(activity.activity,clickListener);
    }else{
    	itemView=(DownloadItemView)convertView;
    }
    itemView.bind(item, activity.lastRequestTime);
    return itemView;
  }

  private LayoutInflater inflater;
  /**
   * Holds the owning fragment; the listener and getView read its fields through this reference.
   */
  final FreeFlowClientFragment activity;
}
