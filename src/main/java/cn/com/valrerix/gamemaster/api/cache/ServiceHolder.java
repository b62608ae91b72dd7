/*
 * Builds one StoreApi and one GameApi lazily and returns the same instance on every later call.
 * Both getters synchronize on the class, so two threads arriving first together still create only
 * one instance of each. The Context passed after creation is ignored.
 */
package cn.com.valrerix.gamemaster.api.cache;

import android.content.Context;

import cn.com.valrerix.gamemaster.api.StoreApi;
import cn.com.valrerix.gamemaster.api.GameApi;

/**
 * Holds one process-wide StoreApi and one GameApi, each built on first request.
 */
public final class ServiceHolder {
    private static StoreApi client;
    private static GameApi service;

    public static synchronized StoreApi getClient(Context context) {
        StoreApi diguaApi;
        if (client == null) {
            diguaApi = new StoreApi(context);
            client = diguaApi;
        } else {
            diguaApi = client;
        }
        return diguaApi;
    }

    public static synchronized GameApi getService(Context context) {
        GameApi gameApi;
        if (service == null) {
            gameApi = new GameApi(context);
            service = gameApi;
        } else {
            gameApi = service;
        }
        return gameApi;
    }
}
