/*
 * Main-thread handler for the installed-app list screen: message 3 records in shared preferences
 * that the list has changed, and message 4 redraws the list through the static adapter.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.util.PreferenceStore;

final class ApkListHandler extends Handler
{
	final LocalInstallApkList list;

	ApkListHandler(LocalInstallApkList list)
    {
        super();
        this.list = list;
    }

    public final void handleMessage(Message msg)
    {
    	if (msg.what == 0x003) {
    		PreferenceStore.getInstance(LocalInstallApkList.context).putBoolean("KEY_IS_HAD_CHANGED", true);
		}
    	
    	// Message 4 comes from the list's confirm-dialog cancel path, after it has flipped an
    	// item's liked flag back.
    	if(msg.what == 0x004){
    		LocalInstallApkList.appAdapter.notifyDataSetChanged();
    	}
    	
    	
    	super.handleMessage(msg);
    }
}
