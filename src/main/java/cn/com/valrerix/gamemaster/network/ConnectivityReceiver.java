/*
 * Handles connectivity broadcasts by copying the current network state into the owning ApiClient's
 * proxy settings. With no active network, the APN is cleared and the proxy enabled, and the method
 * returns early. Wifi clears the APN and disables the proxy, while mobile looks up the APN through
 * NetworkUtils.getApnType and enables the proxy; other network types leave the settings unchanged.
 * When a network is active, a local broadcast "KEY_NETWORK_CHANGER_TRUE" follows.
 */
package cn.com.valrerix.gamemaster.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态变化监听器，一旦网络状态变化，重新检测网络，刷新APN代理状态
 *
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    final ApiClient apiClient;

    ConnectivityReceiver(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 重新获取代理配置，并更新
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns before the local broadcast, so listeners hear only about changes where some
        // network is active.
        if (info == null) {
            apiClient.setApnType("");
            apiClient.setProxyDisabled(false);
            return;
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            // 禁用Proxy
            apiClient.setApnType("");
            apiClient.setProxyDisabled(true);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 设置Proxy
            apiClient.setApnType(NetworkUtils.getApnType(context));
            apiClient.setProxyDisabled(false);
        }
        // Sent after the proxy settings are updated, so listeners that start requests see the new
        // routing.
        cn.com.valrerix.gamemaster.GameMasterApp.getInstance().sendLocalBroadcast(new Intent("KEY_NETWORK_CHANGER_TRUE"));
    }
}
