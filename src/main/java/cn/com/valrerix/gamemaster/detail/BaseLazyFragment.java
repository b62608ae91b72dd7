/*
 * Base for paged tabs that load their data once, the first time the tab is shown. onPageSelected
 * forwards to onVisibleToUser when the selected position matches this fragment's FRAGMENT_POSITION
 * argument. onVisibleToUser calls loadLazyData only while lazyLoadPending is still set, then
 * clears it. A local receiver for the network-change action is registered in onCreate and removed
 * in onDestroy.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.valrerix.gamemaster.GameMasterApp;

public abstract class  BaseLazyFragment extends Fragment{

	protected boolean lazyLoadPending = true;
	
	protected boolean pendingVisible = true;
	
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter("KEY_NETWORK_CHANGER_TRUE");
		GameMasterApp.getInstance().registerLocalReceiver(intentFilter, networkReceiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// pendingVisible, which is cleared by onVisibleToUser, is set back to true on every pause.
		if(!pendingVisible){
			pendingVisible = true;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		GameMasterApp.getInstance().unregisterLocalReceiver(networkReceiver);
	}
	
	
	 public final int getFragmentPosition()
	  {
	    // Falls back to position 0 when the key is absent from the arguments.
	    return getArguments().getInt("FRAGMENT_POSITION", 0);
	  }
	
	protected void onVisibleToUser(boolean visbible)
	{
		  pendingVisible = false;
		  if (!lazyLoadPending) {
			  return;
		  }
		  loadLazyData();
		  // Cleared after the load is started, so every later call skips loading.
		  lazyLoadPending = false;
	    
	}
	
	protected void loadLazyData(){
		
	}
	
  public void onPageSelected(int position)
  {
    if (getFragmentPosition() == position)
    {
    	onVisibleToUser(false);
    }
  }
}
