/*
 * Switches the device from WiFi to its own access point in the background, then updates the invite
 * screen two seconds later. If the access point is already on, its services are stopped and it is
 * turned off first; then WiFi is disabled, the access point is enabled and the monitor is started.
 * Afterwards the wait view is hidden, and the title and hint are filled with the fixed text shown.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

final class InviteDownloadTask extends BackgroundTask<Void, Void, Void> {
  InviteDownloadTask(FreeFlowInviteDownloadActivity activity) {
    super();
    this.activity = activity;
  }

  final FreeFlowInviteDownloadActivity activity;

  protected Void doInBackground(Void[] params) {
    if (this.activity.service.isApEnabled()) {
      this.activity.service.stopAll();
      this.activity.service.setApWifiEnable(false, false);
    }
    this.activity.service.setWifiEnabled(false);
    this.activity.service.setApWifiEnable(true, true);
    this.activity.service.startMonitor();
    return null;
  }

  protected void onPostExecute(Void aVoid) {
    // The UI change is posted through the activity's handler 2000 ms after the background work has
    // finished.
    this.activity.handler.postDelayed(new Runnable() {
      public void run() {
        InviteDownloadTask.this.activity.waitView.setVisibility(View.GONE);
        InviteDownloadTask.this.activity.titleView.setText("hotspot.example_download");
        
        InviteDownloadTask.this.activity.hintView.setText(
        		String.format(InviteDownloadTask.this.activity.getString(R.string.ff_find_download)
        				, "hotspot.example_download"));
      }
    }, 2000L);
    super.onPostExecute(aVoid);
  }

  InviteDownloadTask(FreeFlowInviteDownloadActivity activity,byte b) {
      this(activity);
  }
}
