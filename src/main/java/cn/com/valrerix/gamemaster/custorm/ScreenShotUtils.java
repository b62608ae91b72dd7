package cn.com.valrerix.gamemaster.custorm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import cn.com.valrerix.gamemaster.util.ShareNotifier;
import cn.com.valrerix.gamemaster.util.ShellUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.UUID;

/**
 * Takes screenshots through the root shell helper. Capture runs on a background thread and the
 * result is posted to the handler.
 */
public final class ScreenShotUtils
{
    final static String externalDir = Environment.getExternalStorageDirectory().getPath();
    private final static String tmpPath = externalDir + "/.GameAssistant/ScreenShots/tmp.png";

    static String lastPath = "";
    static boolean useSystemCapture;
    Context context;
    Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 101:
                    Bundle bundle = msg.getData();

                    if (bundle.getString("PathValue") == null)
                    {
                        context.sendBroadcast(new Intent("cn.com.valrerix.gamemaster.resume.state"));
                        break;
                    }

                    File captureFile = new File(bundle.getString("PathValue"));
                    // An empty file means the helper wrote nothing. In that case screencap is run
                    // on the same path.
                    if (captureFile.length() == 0)
                    {
                        ShellUtils.runCommand("/system/bin/screencap  " + captureFile.getAbsolutePath());
                    }

                    ShareNotifier.getInstance(bundle.getString("PathValue"));
                    ShareNotifier.showNotification();

                    context.sendBroadcast(new Intent("cn.com.valrerix.gamemaster.resume.state"));

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private static String tag = "ScreenShotUtils";
    private static boolean capturing;
    private Thread captureThread;
    private Runnable captureTask = new Runnable()
    {
        @Override
        public void run()
        {
            String path = takeScreenshot(ScreenShotUtils.this, context);
            Message msg = new Message();
            msg.what = 101;
            Bundle bundle = new Bundle();
            bundle.putString("PathValue", path);
            msg.setData(bundle);
            resultHandler.sendMessage(msg);
        }
    };

    public ScreenShotUtils(Context context)
    {
        this.context = context;

        // A Thread can be started only once, and startCapture clears this field. Each instance
        // therefore captures at most once.
        this.captureThread = new Thread(captureTask);

        ShellManager.installGate(context);
    }

    public final void startCapture()
    {
        try
        {
            if (capturing)
            {
                return;
            }
            capturing = true;

            if (captureThread != null)
                captureThread.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The flag is cleared as soon as start returns, not when the capture finishes. It only
            // guards re-entry during this call.
            capturing = false;

            if (captureThread != null)
            {
                captureThread.interrupt();
                captureThread = null;
            }
        }
    }

    private static String takeScreenshot(ScreenShotUtils shotUtils, Context context)
    {
        // 读取截屏存放路径
        String savePath = externalDir + "/.GameAssistant/ScreenShots/";

        // Paths handed to the shell helper use /storage/emulated/legacy in place of
        // /storage/emulated/0.
        String path = savePath.replaceAll("/storage/emulated/0", "/storage/emulated/legacy");

        File folderPath = new File(path);
        if (!folderPath.exists())
        {
            if (!folderPath.mkdirs())
            {
                // Returns null when the folder cannot be created.
                return null;
            }
        }

        int hc = UUID.randomUUID().hashCode();
        // The name is the hex form of a random UUID's hash, up to 8 digits, for example
        // gameAssist-1a2b3c4d.png.
        String uuid = Integer.toHexString(hc);

        path += "gameAssist-" + uuid + ".png";

        ScreenFrame frame = shotUtils.readFrame(path);

        lastPath = path;
        // With system capture the helper has already written the PNG to path. Otherwise the raw
        // frame is encoded here.
        if (!useSystemCapture && frame != null && frame.pixels != null)
        {
            saveBitmap(context, frame, path);
        }

        String imagePath = lastPath;
        if (imagePath != null)
        {
            String[] strings = imagePath.split("/");
            String DISPLAY_NAME = strings[strings.length - 1];
            ContentValues values = new ContentValues(4);
            long dateSeconds = System.currentTimeMillis();
            values.put(MediaStore.Images.ImageColumns.TITLE, "image" + DISPLAY_NAME);
            values
                    .put(MediaStore.Images.ImageColumns.DATE_ADDED, (int) (dateSeconds / 1000));
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
            context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return path;
    }

    private ScreenFrame readFrame(String path)
    {
        ScreenFrame frame = new ScreenFrame(this);

        useSystemCapture = ShellManager.isSystemCaptureAvailable();
        if (!useSystemCapture) // 不使用系统截屏时，先截取原始帧数据到临时文件
        {
            // Without system capture, the raw frame goes to the temporary file rather than the
            // final path.
            path = tmpPath.replaceAll("/storage/emulated/0", "/storage/emulated/legacy");
        }
        String position = ShellManager.captureScreen(path);

        if (!useSystemCapture)
        {
            // The reply is expected as "width height depth", for example "720 1280 32". Fewer
            // fields yields a null frame.
            String[] frameParams = position.split(" ");
            if (frameParams.length >= 3)
            {
                frame.width = Integer.parseInt(frameParams[0]);
                frame.height = Integer.parseInt(frameParams[1]);
                frame.depth = Integer.parseInt(frameParams[2]);

                // The size is width × height × bits / 8, so 720 × 1280 × 32 / 8 = 3,686,400 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(frame.width * frame.height * frame.depth
                        / 8);
                try
                {
                    FileInputStream fInStream = new FileInputStream(tmpPath);
                    fInStream.read(buffer.array());
                    buffer.position(0);
                    frame.pixels = buffer;
                    fInStream.close();
                }
                catch (FileNotFoundException fe)
                {
                    fe.printStackTrace();
                }
                catch (IOException fe)
                {
                    fe.printStackTrace();
                }
                return frame;
            }
            else
            {
                return null;
            }
        }
        // Under system capture no frame is built, and takeScreenshot does not use one.
        return null;
    }

    private static int getScreenRotation(Context context)
    {
        int rotation = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        try
        {
            // getRotation is looked up reflectively. Values 0 to 3 map to 0, 90, 180 and 270
            // degrees.
            switch ((Integer) display.getClass().getMethod("getRotation").invoke(display))
            {
                case 0:
                    rotation = 0;
                    break;
                case 1:
                    rotation = 90;
                    break;
                case 2:
                    rotation = 180;
                    break;
                case 3:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        }
        catch (NoSuchMethodException nsme)
        {
            int orientation = display.getOrientation();
            if (orientation == 0)
            {
                orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_UNDEFINED)
                {
                    orientation = display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE
                            : (display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
                            : Configuration.ORIENTATION_LANDSCAPE);
                }
            }
            // In the fallback, orientation 1 (portrait) means no rotation and any other value
            // means 90.
            rotation = orientation == 1 ? 0 : 90;
        }
        catch (Exception e)
        {
            // 其他异常时按不旋转处理
        }

        return rotation;
    }

    static boolean saveBitmap(Context context, ScreenFrame frame, String path)
    {
        // An empty buffer or a non-positive size throws IllegalArgumentException.
        if (frame == null || frame.pixels == null || frame.pixels.capacity() == 0
                || frame.pixels.limit() == 0 || frame.width <= 0 || frame.height <= 0)
        {
            throw new IllegalArgumentException();
        }

        if (path == null || 0 == path.length())
            throw new IllegalArgumentException();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Depth 16 uses RGB_565 and any other depth uses ARGB_8888. The buffer must hold width ×
        // height × bytes per pixel, or copyPixelsFromBuffer throws.
        switch (frame.depth)
        {
            case 16:
                config = Bitmap.Config.RGB_565;
                break;
            case 32:
                config = Bitmap.Config.ARGB_8888;
                break;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, config);

        bitmap.copyPixelsFromBuffer(frame.pixels);

        int rotation = getScreenRotation(context);
        if (rotation != 0)
        {
            Matrix matrix = new Matrix();
            // The bitmap is rotated by the negative of the display rotation, for example 90 → -90.
            matrix.postRotate(-rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }

        FileOutputStream fOut = null;

        try
        {
            fOut = new FileOutputStream(path);
        }
        catch (FileNotFoundException fe)
        {
            // A path that cannot be opened surfaces as InvalidParameterException.
            throw new InvalidParameterException();
        }

        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try
        {
            fOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return true;
    }
}
