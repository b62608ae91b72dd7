package cn.com.valrerix.gamemaster.gamehack;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The in-game value modifier: shows HackDialog over the game and runs the memory helper (the
 * asset ptmem, installed into the files folder and started through su) that the dialog's
 * HackShell talks to. It runs on while the panel is hidden (HackDialog.exit keeps its search for
 * the next show) until the quick switch or the home screen's exit stops it.
 */
public class FlowServ extends Service {

    private static final String HELPER = "ptmem";

    private WindowManager windowManager;
    private DragFlowView trigger;
    private HackDialog dialog;
    private Process helper;

    // sent by HackDialog when the helper stopped answering
    private final BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startHelper();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        trigger = new DragFlowView(this);
        trigger.setVisibility(View.GONE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(trigger, lp);
        dialog = new HackDialog(this, trigger);
        startHelper();
        LocalBroadcastManager.getInstance(this).registerReceiver(restartReceiver,
                new IntentFilter("restart_hacker"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dialog.restoreWindow();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(restartReceiver);
        dialog.dismiss();
        windowManager.removeView(trigger);
        if (helper != null) {
            helper.destroy();
        }
        super.onDestroy();
    }

    /**
     * Installs the helper when it is missing and starts it as root; without root su refuses and
     * the dialog's requests report the helper as ended.
     */
    final void startHelper() {
        File file = new File(getFilesDir(), HELPER);
        try {
            if (!file.exists() || file.length() == 0) {
                InputStream in = getAssets().open(HELPER);
                OutputStream out = null;
                boolean copied = false;
                try {
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    out = null;
                    copied = true;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                    if (!copied) {
                        file.delete();
                    }
                }
                file.setExecutable(true);
            }
            if (helper != null) {
                helper.destroy();
            }
            helper = Runtime.getRuntime().exec(new String[] { "su", "-c", file.getAbsolutePath() });
            dialog.attachProcess(helper);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
