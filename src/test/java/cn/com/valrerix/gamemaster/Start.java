package cn.com.valrerix.gamemaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.com.valrerix.gamemaster.util.PreferenceStore;
import stubserver.ReplacementServer;

/**
 * The start on Robolectric: does the host's part (replacement server and proxy setting, mounted
 * storage, a few known games installed), launches the manifest's launcher activity, follows it to
 * the home screen, prints the texts on screen and writes target/screen.png.
 * Run: mvn -q test -Dtest=Start [-Dstart.activity=.MainPageActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static final String[][] GAMES = { { "com.example.dragonrealm", "龙域传说" },
            { "com.example.puzzleblocks", "方块消消乐" }, { "com.example.skyracer", "极速飞车" } };

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            TestHost.mountStorage();
            // the Wi-Fi share's peer is this machine, never the fixed hotspot address
            PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
                    .putString("FF_HOTSPOT_HOST", "127.0.0.1");
            for (String[] game : GAMES) {
                TestHost.install(game[0], game[1]);
            }
            String wanted = System.getProperty("start.activity", ".ui.GameAssitNavigation");
            Intent intent = null;
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0)) {
                if (info.activityInfo.name.endsWith(wanted)) {
                    intent = new Intent(main).setClassName(info.activityInfo.packageName,
                            info.activityInfo.name);
                }
            }
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            for (int step = 0; step < 5; step++) {
                TestHost.idle(2000);
                Intent next = shadowOf(activity).getNextStartedActivity();
                View skip = activity.findViewById(R.id.skip_button);
                if (next == null && skip != null && skip.isShown()) {
                    // first run: the guide waits for the user to skip it
                    skip.performClick();
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null || next.getComponent() == null) {
                    break;
                }
                System.out.println("-> " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            TestHost.idle(2000);
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
                    Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
