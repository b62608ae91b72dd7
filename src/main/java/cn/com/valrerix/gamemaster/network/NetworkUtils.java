/*
 * Network-state helpers. getApnType reads the preferred-APN row from the telephony provider and
 * maps its name, by prefix, to a ReportHelper constant that ConnectivityReceiver passes on to
 * ApiClient. isNetworkAvailable reports whether any active network exists. showMobileTipsIfNeeded
 * shows a toast at most once while on mobile data, recording that it was shown in PreferenceStore.
 */
package cn.com.valrerix.gamemaster.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ToastHelper;

/**
 * 网络相关工具类
 *
 */
public final class NetworkUtils {

    private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    public static String getApnType(Context context) {
        // "unknown" is returned for a null or empty cursor, an empty APN name, a name matching no
        // prefix, or any exception thrown while querying or reading.
        String apnType = "unknown";
        try {
            Cursor cr = context.getContentResolver().query(preferApnUri,
                    null, null, null, null);
            if (cr != null) {
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    String apn = cr.getString(cr.getColumnIndex("apn"));
                    // The prefixes are tested in a fixed order and the first match wins. If one
                    // constant is a prefix of another, the later one can only match names the
                    // earlier one does not.
                    if (TextUtils.isEmpty(apn)) {
                        apnType = "unknown";
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_2)) {
                        apnType = ReportHelper.APN_TYPE_2;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_1)) {
                        apnType = ReportHelper.APN_TYPE_1;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_3)) {
                        apnType = ReportHelper.APN_TYPE_3;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_4)) {
                        apnType = ReportHelper.APN_TYPE_4;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_5)) {
                        apnType = ReportHelper.APN_TYPE_5;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_6)) {
                        apnType = ReportHelper.APN_TYPE_6;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_7)) {
                        apnType = ReportHelper.APN_TYPE_7;
                    } else if (apn.startsWith(ReportHelper.APN_TYPE_8)) {
                        apnType = ReportHelper.APN_TYPE_8;
                    }
                }
                cr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            apnType = "unknown";
        }
        return apnType;
    }

    /**
     * 检查网络连接状况
     * 
     * @param context
     *            上下文环境信息
     * @return true代表网络连接可用, false代表不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // Any non-null active NetworkInfo counts as available; its connected state is not
            // checked.
            return connectivityManager.getActiveNetworkInfo() != null;
        }
    }

    /**
     * 若尚未显示过提示,且当前联接到的是移动(3G/2G)网络,则显示wifi环境下使用可节省流量的提示.
     * 
     * 提示显示的标志由PreferenceStore保存,提示只显示一次
     * 
     * @param context
     *            上下文环境信息
     */
    public static void showMobileTipsIfNeeded(final Context context) {
        final PreferenceStore store = PreferenceStore.getInstance(context);
        final String spName = "MOBILE_NETWORK_TIPS";
        // Once the flag is stored, the tip is never shown again.
        if (store.getBoolean(spName, false)) {
            return;
        }
        boolean isMobileNetwork = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileNetwork = true;
            }
        }
        if (isMobileNetwork) {
            ToastHelper.getInstance(context).showToast(R.string.toast_message_wifi_mode, Toast.LENGTH_LONG);
            // The flag is stored only after the toast is shown on mobile data, so a call made on
            // wifi leaves the tip pending for a later mobile session.
            store.putBoolean(spName, true);
        }
    }
}
