package cn.com.valrerix.gamemaster.storage;

import android.content.Context;

import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.mountdb.MountBindDatabase;
import cn.com.valrerix.gamemaster.mountdb.SdcardDatabaseContext;

import java.util.List;

/**
 * Reads the stored SD-card bindings (bind_infos on the SD card).
 */
public final class AppInfoManager {

    private static AppInfoManager instance;
    private final Context context;

    private AppInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized AppInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * One GameText per binding: summary = source, link = target, title = mount command,
     * content = package name.
     */
    public List<GameText> getBindings() {
        return new MountBindDatabase(new SdcardDatabaseContext(context)).loadAll();
    }
}
