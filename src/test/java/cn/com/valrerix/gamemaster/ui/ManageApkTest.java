package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;

@RunWith(RobolectricTestRunner.class)
public class ManageApkTest {

    @Before
    public void setUp() {
        TestHost.mountStorage();
        cn.com.valrerix.gamemaster.apktask.AppScanTask.getInstance(RuntimeEnvironment.getApplication(), true).doInBackground();
    }

    private File lay(String name, String pkg, String label, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
        return file;
    }

    static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        if (v instanceof ApkMngListItem) {
            out.add(((TextView) v.findViewById(R.id.apk_name)).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void scanFillsTabs() throws Exception {
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
        TestHost.install("com.example.dragonrealm", "Dragon Realm");
        lay("dragon.apk", "com.example.dragonrealm", "Dragon Realm", 300);
        lay("puzzle.apk", "com.example.puzzleblocks", "Puzzle Blocks", 100);
        lay("sky.apk", "com.example.skyracer", "Sky Racer", 200);
        AppManageActivity hub = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        hub.findViewById(R.id.tab_apkmanage).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        ApkManagerActivity apks = Robolectric.buildActivity(ApkManagerActivity.class, next).setup().get();
        TestHost.waitFor(() -> !ApkManagerActivity.isWorking() && ApkRepository.getAllApks(apks).size() == 3);
        for (Apk a : ApkRepository.getAllApks(apks)) System.out.println("APK " + a.getAppName() + " " + a.getInstalledVersionNamee());
        TestHost.idle(500);
        System.out.println("NAMES " + names(apks.getWindow().getDecorView()));
    }
}
