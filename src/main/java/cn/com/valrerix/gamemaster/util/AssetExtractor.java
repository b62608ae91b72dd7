/*
 * Unpacks the first entry of a zip stored in the assets into an app-private file. The output file
 * takes the asset's name and replaces any earlier copy, and its bytes are forced to storage before
 * it is closed.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public final class AssetExtractor {
    public final static void extractAssetZip(Context context, String name) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream open = assets.open(name);
        // MODE_PRIVATE truncates any existing file of this name, so each call rewrites it
        // completely.
        FileOutputStream output = context.openFileOutput(name, Context.MODE_PRIVATE);
        ZipInputStream stream = new ZipInputStream(open);
        // the asset is a zip holding the one file; read its first entry
        stream.getNextEntry();
        byte[] buffer = new byte[1024];
        while (true) {
            // read returns -1 at the end of the current entry, so only the first entry is copied.
            int read = stream.read(buffer);
            if (read < 0) {
                break;
            }
            output.write(buffer, 0, read);
        }
        open.close();
        stream.close();
        // force(true) syncs the file's content and metadata to the storage device before close.
        output.getChannel().force(true);
        output.flush();
        output.close();
    }
}
