/*
 * Handles each Wi-Fi scan broadcast for the receiving side. It rebuilds the slot pool from the
 * scan results whose SSID starts with the sharing prefix, then picks the next screen: one match
 * opens that slot's user page, several show a grid, and none either shows a retry once 20 seconds
 * have passed since the activity's start time or turns Wi-Fi on and starts another scan, whose
 * broadcast runs this method again.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.util.Log;

import cn.com.valrerix.gamemaster.ffshare.user.SlotPool;

import java.util.List;

final class ClientWifiReceiver extends BroadcastReceiver {

    final FreeFlowClientActivity activity;

    ClientWifiReceiver(final FreeFlowClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent i) {
        // Cleared first so each scan's matches replace the last scan's slots instead of adding to
        // them.
        SlotPool.clearSlots();
        List<ScanResult> scanResults = this.activity.service.getScanResults();
        // A null or empty result list claims no slots, so the pool stays empty and the code falls
        // through to the retry or rescan branches.
        if ((scanResults != null) && (scanResults.size() > 0)) {
            for (ScanResult sr : scanResults) {
                if (sr.SSID.startsWith("hotspot.example-")) {
                    SlotPool.claimSlot(sr.SSID);
                    Log.i("test", "add result.SSID = " + sr.SSID);
                }
            }
        }
        // After the first match the scan receiver is unregistered, so no later scan rebuilds the
        // pool while the user chooses.
        if ((SlotPool.countUsedSlots() > 0) && (this.activity.scanReceiver != null)) {
            this.activity.unregisterScanReceiver();
        }
        if (SlotPool.countUsedSlots() == 1) {
            this.activity.showPage(1, SlotPool.getPrimarySlot().getUserId());
        } else if (SlotPool.countUsedSlots() > 0) {
            this.activity.clientFragment.showGrid();
        } else if (System.currentTimeMillis() - FreeFlowClientActivity.startTimeMillis > 20000L) {
            this.activity.clientFragment.showRetry();
        } else {
        	if (!this.activity.service.isWifiEnabled()) {
        		this.activity.service.setWifiEnabled(true);
        	}
            this.activity.service.startScan();
        }
    }

    ClientWifiReceiver(final FreeFlowClientActivity activity,
                         final byte marker) {
        this(activity);
    }
}
