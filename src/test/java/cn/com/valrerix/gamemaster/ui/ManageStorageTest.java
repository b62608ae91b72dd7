package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.storage.AppInfoManager;

@RunWith(RobolectricTestRunner.class)
public class ManageStorageTest {

    File sd;

    @Before
    public void setUp() {
        TestHost.mountStorage();
        sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(sd, 10000, 8000, 8000);
        TestHost.install("com.example.dragonrealm", "Dragon Realm");
        AppScanTask.getInstance(RuntimeEnvironment.getApplication(), true).doInBackground();
    }

    File lay(String path, int size) throws Exception {
        File f = new File(sd, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    <T extends Activity> T open(int tab, Class<T> type) {
        AppManageActivity hub = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        hub.findViewById(tab).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void dataManager() throws Exception {
        lay("Android/data/com.example.dragonrealm/files/save.dat", 1000);
        lay("Android/obb/com.example.puzzleblocks/main.obb", 2048);
        DataPkgMngActivity data = open(R.id.tab_datapackages, DataPkgMngActivity.class);
        TestHost.waitFor(() -> !data.busy && data.listAdapter.getCount() == 2);
        TestHost.idle(300);
        System.out.println("DATA " + ((TextView) data.findViewById(R.id.activiy_pkg_mng_count_tv)).getText() + " " + ((TextView) data.findViewById(R.id.activiy_pkg_mng_size_tv)).getText());
        ListView list = data.findViewById(R.id.activiy_pkg_mng_lv);
        System.out.println("CHILDREN " + list.getChildCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        data.findViewById(R.id.second_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_dialog_positive).performClick();
        TestHost.idle(500);
        System.out.println("DATA2 " + ((TextView) data.findViewById(R.id.activiy_pkg_mng_count_tv)).getText() + " " + ((TextView) data.findViewById(R.id.activiy_pkg_mng_size_tv)).getText()
            + new File(sd, "Android/data/com.example.dragonrealm").exists() + new File(sd, "Android/obb/com.example.puzzleblocks").exists());
    }

    @Test
    public void externalSd() throws Exception {
        ExternalSDMgr mgr = open(R.id.tab_disk, ExternalSDMgr.class);
        TestHost.idle(300);
        System.out.println("USAGE " + ((TextView) mgr.findViewById(R.id.tv_sdcard_usage)).getText());
        System.out.println("BINDINGS " + AppInfoManager.getInstance(mgr).getBindings().size());
    }
}
