package cn.com.valrerix.gamemaster.storage;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.mountdb.MountBindDatabase;
import cn.com.valrerix.gamemaster.mountdb.SdcardDatabaseContext;
import cn.com.valrerix.gamemaster.util.ShellUtils;

/**
 * Binds a source folder onto its target (summary = source, link = target) through the root
 * shell and records the binding with its mount command.
 */
public final class EntitySaver {

    private final GameText entity;

    public EntitySaver(GameText entity) {
        this.entity = entity;
    }

    public void save() {
        String cmd = "mount -o bind " + entity.getSummary() + " " + entity.getLink();
        // The record keeps the plain command; the shell gets the paths quoted.
        entity.setTitle(cmd);
        ShellUtils.runCommand("mount -o bind " + shellQuote(entity.getSummary()) + " " + shellQuote(entity.getLink()));
        new MountBindDatabase(new SdcardDatabaseContext(GameMasterApp.getInstance())).save(entity);
    }

    private static String shellQuote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * Undoes the bind mount on the target path.
     */
    public static void unbind(String targetPath) {
        ShellUtils.runCommand("umount " + shellQuote(targetPath));
    }
}
