/*
 * Decides, for the app whose activity is on top of the task stack, whether to offer a one-key
 * modify dialog or to start FlowServ straight away. The dialog appears only when the package has
 * not been marked yet, a network is available and an archived game name is known. It lists that
 * game's archives, which ArchiveLoader fetches after the dialog is shown and writes into this
 * helper's adapter and progressView. Both the positive button and a successful negative-button
 * click mark the package as used, so later calls go straight to the service.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.List;

/**
 * 处理一键修改的对话框
 * 
 */
public final class OneKeyDialogHelper {

    /**
     * Package-visible so that ArchiveLoader can hide the spinner when loading ends; it is replaced
     * each time a dialog is built.
     */
    View progressView;
    /**
     * Also read by ArchiveLoader; it stays null until the first dialog is built, which the
     * negative button checks for.
     */
    ArchiveAdapter adapter;

    public final void showOneKeyDialog(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested, and the package of its top activity is taken as the
        // game to modify.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        String tempPackName = null;
        if (tasks.size() > 0) {
            tempPackName = tasks.get(0).topActivity.getPackageName();
        }
        final String packageName = tempPackName;
        final String gameName = AppDao.getArchivedName(context, packageName);
        PreferenceStore instance = PreferenceStore
                .getInstance(context);
        // All three conditions must hold for the dialog to appear; an already-marked package, no
        // network, or an empty game name falls through to starting the service directly.
        if (!instance.getBoolean(
                "HAS_USED_ONEKEYMODIFIER_STATUS" + packageName, false) && NetworkUtils.isNetworkAvailable(context)
                && !TextUtils.isEmpty(gameName)) {

            ConfirmDialog dialog = new ConfirmDialog(context);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            // 2003 is the value of WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, the platform's
            // system alert window type, so the dialog is not tied to an activity window.
            int TYPE_SYSTEM_ALERT = 2003;
            params.type = TYPE_SYSTEM_ALERT;
            params.alpha = 1.0f;
            params.gravity = Gravity.CENTER;

            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.onekeymodifier_dialog_content, null);
            ListView listView = (ListView) itemView
                    .findViewById(R.id.onekeydialog_listview);
            progressView = itemView.findViewById(R.id.progress);
            adapter = new ArchiveAdapter(this, context);
            listView.setAdapter(adapter);

            dialog.setContentView(itemView);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setTitle(R.string.alter_dialog_title);
            dialog.setPositiveButton(R.string.alter_dialog_onekey, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OneKeyDialogHelper.startFlowService(context);
                    PreferenceStore.getInstance(context).putBoolean("HAS_USED_ONEKEYMODIFIER_STATUS" + packageName, true);
                }
            });

            dialog.setNegativeButton(R.string.alter_dialog_choice, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty list (still loading, failed, or holding no archives) shows a toast
                    // instead of opening the game screen.
                    if (adapter == null || adapter.getCount() == 0) {
                        ToastHelper.getInstance(context).showToast(
                                R.string.no_archive_error);
                    } else {
                        App app = new App();
                        app.setPackageName(packageName);
                        app.setName(gameName);
                        Intent intent = new Intent(context,
                                GameInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("GAME_OBJECT", app);
                        intent.putExtra("SHOW_FRAGMENT_POSITION", 2);

                        // With exactly one archive, its id is passed along to the activity; with
                        // several, no archive id is sent.
                        if (adapter.getCount() == 1) {
                            Archive archive = (Archive) adapter.getItem(0);
                            intent.putExtra("ONEKEY_MODIFY_ARCHIVEID", archive.getArchiveId());
                        }

                        // NEW_TASK is required because the context used here may not be an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        PreferenceStore.getInstance(context).putBoolean("HAS_USED_ONEKEYMODIFIER_STATUS" + packageName, true);
                        // Calling cancel, rather than dismiss, fires the cancel listener below,
                        // which broadcasts the exit action.
                        dialog.cancel();
                    }

                }
            });

            dialog.show();
            // Registered after show(); any cancel, including the one from the negative button,
            // sends the exit broadcast through the application instance.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    Intent intent = new Intent("cn.com.valrerix.gamemaster.modifier.exit");
                    GameMasterApp.getInstance().sendBroadcast(intent);
                }
            });
            // Started only after the dialog is visible, so the progress view stays shown until
            // onPostExecute hides it.
            ArchiveLoader loader = new ArchiveLoader(this, context, packageName);
            loader.execute();

        } else {
            startFlowService(context);
        }
    }

    /**
     * Starts FlowServ with an explicit intent; both the fallback path and the positive button use
     * it.
     */
    static void startFlowService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FlowServ.class);
        context.startService(intent);
    }

}
