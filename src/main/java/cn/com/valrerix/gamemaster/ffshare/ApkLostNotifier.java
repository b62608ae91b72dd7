package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.util.ToastHelper;

/**
 * Toast for an apk dropped from the queue for lack of space, and the list redrawn without it. It is
 * posted with runOnUiThread because the toast and the list need the main thread.
 */
final class ApkLostNotifier implements Runnable {

    private final ShareItem apk;

    final FreeFlowClientFragment owner;
    
    ApkLostNotifier(FreeFlowClientFragment client, ShareItem apk) {
        owner = client;
        this.apk = apk;
    }

    @Override
    public final void run() {
        ToastHelper.getInstance(owner.activity).showToast(String.format(owner.activity.getString(R.string.apk_addon_lost_tip), apk.getName()));
        owner.adapter.notifyDataSetChanged();
    }
}
