package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.database.GiftStorageDao;
import cn.com.valrerix.gamemaster.network.exception.ApiException;
import cn.com.valrerix.gamemaster.ui.StorageBoxActivity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** What the server jobs do when the server or the network fails them. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAnswerOtherThan200IsAnApiException() {
        // the server knows no channel 9999 and answers 404
        assertThrows(ApiException.class, () -> ServiceHolder.getClient(app).getChannelDetail(9999));
    }

    @Test
    public void withoutNetworkTheStorageBoxShowsTheKeptAccountsOnly() {
        NgGiftStorage kept = new NgGiftStorage();
        kept.setId(8001);
        kept.setGiftId(2001);
        kept.setChannelId(1001);
        kept.setAccount("2001-8001");
        kept.setGiftIcon("http://img.appstore.example/gift/2001.png");
        kept.setPackageName("com.example.dragonrealm");
        kept.setExpireTime("2099-12-31 23:59:59");
        GiftStorageDao.saveGifts(app, Collections.singletonList(kept));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Intent intent = new Intent().putExtra("KEY_CHANNEL_ID", 1001L);
        StorageBoxActivity box = Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get();
        TestHost.idle(2000);
        ListView list = (ListView) box.findViewById(R.id.storage_box_list);
        assertEquals(1, list.getAdapter().getCount());
        // the server's account 2001-9001 was not asked for
        assertEquals(1, GiftStorageDao.getGifts(app, 1001).size());
    }
}
