package cn.com.valrerix.gamemaster.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.custorm.ShellManager;
import cn.com.valrerix.gamemaster.gamehack.OneKeyDialogHelper;
import cn.com.valrerix.gamemaster.ui.MainActivity;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/**
 * The floating window over other apps: a tap on its icon unfolds the speed gear and the value
 * modifier entry, each shown while its quick switch (FastSwitcher) is on. It keeps a
 * notification (id 2) while it runs.
 */
public class FloatService extends Service implements View.OnClickListener {

    private static final int NOTIFICATION_ID = 2;
    /** Gear 7 is the game's own speed; each step is one seventh of it. */
    private static final int NORMAL_GEAR = 7;
    private static final int MAX_GEAR = 14;
    private static final int PERIOD = 10;

    private WindowManager windowManager;
    private View floatView;
    private View unfolded;
    private View speedZone;
    private View modifierEntry;
    private TextView speedText;
    private PreferenceStore prefs;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.com.valrerix.gamemaster.ChangeSpeedGeer".equals(action)) {
                boolean on = intent.getBooleanExtra("state", false);
                speedZone.setVisibility(on ? View.VISIBLE : View.GONE);
                if (on) {
                    openRootShell();
                }
            } else if ("cn.com.valrerix.gamemaster.GAMEHACK".equals(action)) {
                modifierEntry.setVisibility(intent.getBooleanExtra("state", false) ? View.VISIBLE : View.GONE);
            } else if ("cn.com.valrerix.gamemaster.reset".equals(action)) {
                ShellManager.setTimeControl(1000, PERIOD);
                prefs.putInt("KEY_IS_GREER_VALUE", NORMAL_GEAR);
                speedText.setText(String.valueOf(NORMAL_GEAR));
            }
        }
    };

    public static void cancelNotification() {
        NotificationManager nm = (NotificationManager) GameMasterApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceStore.getInstance(getApplicationContext());
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = View.inflate(this, R.layout.float_service_window, null);
        unfolded = floatView.findViewById(R.id.flow_unfolded);
        speedZone = floatView.findViewById(R.id.flow_change_speed_zone);
        modifierEntry = floatView.findViewById(R.id.flow_modify_machine_start);
        speedText = (TextView) floatView.findViewById(R.id.show_speed_num);
        speedText.setText(String.valueOf(prefs.getInt("KEY_IS_GREER_VALUE", NORMAL_GEAR)));
        speedZone.setVisibility(prefs.getBoolean("KEY_IS_START_CHANGEGREER", false) ? View.VISIBLE : View.GONE);
        modifierEntry.setVisibility(prefs.getBoolean("KEY_IS_START_MODIFYMACHINE", false) ? View.VISIBLE : View.GONE);
        floatView.findViewById(R.id.flow_window).setOnClickListener(this);
        floatView.findViewById(R.id.slow_speed).setOnClickListener(this);
        floatView.findViewById(R.id.high_speed).setOnClickListener(this);
        modifierEntry.setOnClickListener(this);
        floatView.findViewById(R.id.close_flow_service).setOnClickListener(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(floatView, lp);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.com.valrerix.gamemaster.ChangeSpeedGeer");
        filter.addAction("cn.com.valrerix.gamemaster.GAMEHACK");
        filter.addAction("cn.com.valrerix.gamemaster.reset");
        registerReceiver(stateReceiver, filter);
        if (prefs.getBoolean("KEY_IS_START_CHANGEGREER", false)) {
            openRootShell();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent main = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, main,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.flow_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.float_notification_text))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stateReceiver);
        windowManager.removeView(floatView);
        cancelNotification();
        super.onDestroy();
    }

    /** The speed gear goes through the root helper (gate); su may take a while to answer. */
    private void openRootShell() {
        new Thread() {
            public void run() {
                ShellManager.ensureRoot(getApplicationContext());
            }
        }.start();
    }

    private void changeGear(int step) {
        int gear = prefs.getInt("KEY_IS_GREER_VALUE", NORMAL_GEAR) + step;
        if (gear < 1 || gear > MAX_GEAR) {
            return;
        }
        prefs.putInt("KEY_IS_GREER_VALUE", gear);
        speedText.setText(String.valueOf(gear));
        ShellManager.setTimeControl(gear * 1000 / NORMAL_GEAR, PERIOD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.flow_window:
            unfolded.setVisibility(unfolded.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            break;
        case R.id.slow_speed:
            changeGear(-1);
            break;
        case R.id.high_speed:
            changeGear(1);
            break;
        case R.id.flow_modify_machine_start:
            unfolded.setVisibility(View.GONE);
            new OneKeyDialogHelper().showOneKeyDialog(this);
            break;
        case R.id.close_flow_service:
            // FastSwitcher turns its switches off when it is open; the service stops itself either way
            prefs.putBoolean("KEY_IS_START_FLOW_WINDOW", false);
            sendBroadcast(new Intent("cn.com.valrerix.gamemaster.closeservice"));
            stopSelf();
            break;
        default:
            break;
        }
    }
}
