package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One static root shell session shared by all callers. Commands and replies go over the same
 * streams without locking, so calls must not interleave across threads.
 */
public final class ShellManager
{
    static Process shellProcess;
    static DataOutputStream shellOutput;
    static DataInputStream shellInput;
    static DataInputStream shellErrorInput;

    public static void installGate(Context contex)
    {
        // The old copy is deleted first so the file holds exactly the asset's bytes.
        contex.deleteFile("gate");

        FileOutputStream outStream = null;

        try
        {
            outStream = contex.openFileOutput("gate",
                    Context.MODE_PRIVATE);

            InputStream in = contex.getResources().getAssets()
                    .open("gate");
            byte[] buf = new byte[4096];
            int read;

            for (read = in.read(buf); read > 0; read = in.read(buf))
            {
                outStream.write(buf, 0, read);
            }
            outStream.close();
            in.close();

            String gatePath = contex.getFilesDir() + "/gate";
            // Mode 555 gives read and execute to all, so su can run the helper.
            String commands = "chmod 555 " + gatePath;
            Runtime.getRuntime().exec(commands);
        }
        catch (FileNotFoundException e)
        {
            String logText = "moveFileFromRawToData," + e.toString();
            e.printStackTrace();
        }
        catch (IOException e)
        {
            String logText = "moveFileFromRawToData," + e.toString();
            e.printStackTrace();
        }
    }

    public static boolean ensureRoot(Context context)
    {
        String gatePath = context.getFilesDir().getAbsolutePath()
                + "/gate";
        File gateFile = new File(gatePath);
        // The helper is reinstalled if it is missing or empty.
        if (!gateFile.exists() || (gateFile.exists() && 0 == gateFile.length()))
        {
            installGate(context);
        }

        // The process is started once and reused. A failed check resets it to null so the next
        // call retries.
        if (shellProcess == null)
        {
            try
            {
                shellProcess = Runtime.getRuntime().exec("su -c " + gatePath);
                shellOutput = new DataOutputStream(shellProcess
                        .getOutputStream());
                shellInput = new DataInputStream(shellProcess
                        .getInputStream());
                shellErrorInput = new DataInputStream(shellProcess
                        .getErrorStream());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                String logText = " gainRoot IOException " + e.getMessage();
            }
        }
        String cmd = "xl_check " + android.os.Process.myPid() + "\n";
        sendCommand(cmd);
        boolean rooted = false;
        String reply = null;
        if (shellInput != null)
        {
            try
            {
                reply = shellInput.readLine();
                if (reply != null && reply.length() > 3) // 回复长度大于3视为已获得root
                    rooted = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (!rooted)
        {
            shellProcess = null;
            shellOutput = null;
            shellInput = null;
            shellErrorInput = null;
        }
        String logText = " gainRoot result " + reply + "; isroot " + rooted;

        return rooted;

    }

    public static boolean isSystemCaptureAvailable()
    {
        String cmd = "xl_capture type" + "\n";
        sendCommand(cmd);
        if (shellInput != null)
        {
            try
            {
                String reply = shellInput.readLine();
                return reply != null && reply.startsWith("sys");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // This returns true when there is no shell or the read fails. readFrame then treats it as
        // system capture and skips raw decoding.
        return true;
    }

    public static String captureScreen(String path)
    {
        String cmd = "xl_capture " + path + "\n";
        sendCommand(cmd);

        String reply = null;
        if (shellInput != null)
        {
            try
            {
                // Each command gets exactly one line back. The result is null when no shell is
                // open.
                reply = shellInput.readLine();
                return reply;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return reply;

    }

    public static boolean setTimeControl(int timecontrol, int period)
    {
        boolean isSucc = false;

        String cmd = "xl_timec stop" + " " + period + "\n";
        // A timecontrol of 1000, or a non-positive period, means stop. For example, (500, 10) →
        // "xl_timec set 500 10" and (1000, 10) → "xl_timec stop 10".
        if (timecontrol != 1000 && period > 0)
        {
            cmd = "xl_timec set " + timecontrol + " " + period + "\n";
        }
        Log.d("ShellManager", "time_control, cmd=" + cmd);

        sendCommand(cmd);

        // The reply is not read, so the result is always false.
        return isSucc;
    }

    private static void sendCommand(String cmd)
    {
        Log.d("ShellManager", "sendCMD,cmd=" + cmd);

        // Commands are dropped silently when no shell is open. Each one must end with a newline.
        if (shellOutput != null)
        {
            try
            {
                shellOutput.write(cmd.getBytes());
                shellOutput.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                String logText = " sendCMD IOException " + e.getMessage();
            }
        }

    }
}
