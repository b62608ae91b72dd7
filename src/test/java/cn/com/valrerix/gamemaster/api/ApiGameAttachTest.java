package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.detail.ArchiveListFragment;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.modul.GameNews;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.ArchiveMngListItem;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** A single-player game's attachments: evaluations, the archive list and an archive download. */
@RunWith(RobolectricTestRunner.class)
public class ApiGameAttachTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static GameInfoActivity openGame(String pkg, int tab) {
        App game = new App();
        game.setPackageName(pkg);
        game.setName(pkg);
        Intent intent = new Intent().putExtra("GAME_OBJECT", game);
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        activity.getPager().setCurrentItem(tab);
        TestHost.idle(300);
        return activity;
    }

    @Test
    public void evaluationsAreFetchedStrippedOfTheirMarkupAndKept() {
        openGame("com.example.puzzleblocks", 1);
        assertTrue(TestHost.waitFor(() -> AttributeDao.getTypeThreeAttributes(app, "com.example.puzzleblocks") != null
                && AttributeDao.getTypeThreeAttributes(app, "com.example.puzzleblocks").size() == 2));
        List<GameNews> kept = AttributeDao.getTypeThreeAttributes(app, "com.example.puzzleblocks");
        GameNews review = kept.get(0).getId() == 301 ? kept.get(0) : kept.get(1);
        assertEquals("画面清爽，关卡设计循序渐进。", review.getSummary());
    }

    @Test
    public void archiveIsListedFromTheServerAndDownloadedIntoTheArchiveFolder() {
        // a rooted device (the root check of this week said yes): the archive tab is open
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        prefs.putBoolean("HASROOT", true);
        prefs.putLong("HASGETROOT_TIME", System.currentTimeMillis());
        GameInfoActivity activity = openGame("com.example.skyracer", 2);
        ArchiveListFragment archives = (ArchiveListFragment) ((MainPagerAdapter) activity.getPager().getAdapter()).getItem(2);
        ListView list = (ListView) archives.getView().findViewById(R.id.listview);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1));

        ArchiveMngListItem row = (ArchiveMngListItem) list.getAdapter().getView(0, null, list);
        row.getDeleteButton().performClick();
        File file = new File(FileUtils.getArchiveDirPath(), "a2001.zip");
        assertTrue(TestHost.waitFor(() -> stored("a2001") != null));
        assertEquals(file.getAbsolutePath(), stored("a2001"));
        assertTrue(file.length() > 0);
    }

    /** The PATH of the archive table row with this archive id. */
    private String stored(String archiveId) {
        Cursor c = app.getContentResolver().query(ArchiveTable.CONTENT_URI, new String[] { "PATH" },
                "ARCHIVE_ID=?", new String[] { archiveId }, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
