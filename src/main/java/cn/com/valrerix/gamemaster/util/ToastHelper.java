/*
 * Shows toasts through one process-wide instance and suppresses repeats: a given message string or
 * resource id is shown again only after more than 5 seconds have passed since it was last shown.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public final class ToastHelper
{

    private static ToastHelper instance = null;
    Context context = null;
    /**
     * Maps each message string or boxed resource id to the time it was last shown; the shown code
     * only adds or updates entries.
     */
    private HashMap lastShownTimes = new HashMap();

    private ToastHelper(Context activity)
    {
        context = activity;
    }

    public static ToastHelper getInstance(Context activity)
    {
        // The first caller's context is used for all later toasts, and contexts passed afterwards
        // are ignored.
        if(instance == null)
            instance = new ToastHelper(activity);
        return instance;
    }

    public final void showToast(int resid)
    {
        // Duration 0 equals Toast.LENGTH_SHORT.
        showToast(resid, 0);
    }

    public final void showToast(String msg)
    {
        if(lastShownTimes.get(msg) == null || System.currentTimeMillis() - ((Long)lastShownTimes.get(msg)).longValue() > 5000L)
        {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            lastShownTimes.put(msg, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public final void showToast(int resid, int duration)
    {
        // The int id is boxed as an Integer key, so it never matches a String key of the same
        // text.
        if(lastShownTimes.get(resid) == null || System.currentTimeMillis() - ((Long)lastShownTimes.get(resid)).longValue() > 5000L)
        {
            Toast.makeText(context, resid, duration).show();
            lastShownTimes.put(resid, Long.valueOf(System.currentTimeMillis()));
        }
    }
}
