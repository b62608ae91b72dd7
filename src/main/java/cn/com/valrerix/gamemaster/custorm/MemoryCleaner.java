package cn.com.valrerix.gamemaster.custorm;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 提供内存清理功能的实现类。
 */
public final class MemoryCleaner
{
    /**
     * Memory amounts in this class are in megabytes. availMemAtStart is set here and overwritten
     * by refreshUsedMemory, so updateReleasedMemory compares against the latest snapshot.
     */
    private Context context; // 环境上下文
    private long cacheCleared; // 已清理掉的缓存总数
    private long totalMemory; // 总内存数
    private long availMemAtStart; // 剩余内存数
    private int killedCount; // 被杀死的进程数
    private long memoryReleased; // 已清理内存数
    private long usedMemory; // 已使用内存数

    /**
     * 默认的构造器，初始化各内存参数值。
     *
     * @param context 环境上下文
     */
    public MemoryCleaner(Context context)
    {
        this.context = context;
        availMemAtStart = getAvailableMemory(this.context);
        totalMemory = getTotalMemory();
    }

    /**
     * 获取在进程清理过程中，被杀死的进程的总数。
     *
     * @return 已杀死的进程总数
     */
    public final int getKilledCount()
    {
        return killedCount;
    }

    /**
     * 获取已清理的物理内存数。
     *
     * @return 已清理的内存总数
     */
    public final long getMemoryReleased()
    {
        return memoryReleased;
    }

    /**
     * 获取当前已使用的物理内存数。
     *
     * @return 已使用的内存数
     */
    public final long getUsedMemory()
    {
        return usedMemory;
    }

    /**
     * 获取在缓存清理的过程中，被清理掉的缓存总数。
     *
     * @return 已清理掉的缓存总数
     */
    public final long getCacheCleared()
    {
        return cacheCleared;
    }

    /**
     * 根据进程的优先级，清理能够被安全结束的进程。
     */
    public final void killBackgroundApps()
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appInfoList = am.getRunningAppProcesses();
        int killed = 0;
        if (appInfoList != null)
        {
            for (int i = 0; i < appInfoList.size(); i++)
            {
                RunningAppProcessInfo appInfo = appInfoList.get(i);
                String[] pkgList = appInfo.pkgList;
                // Only processes less important than IMPORTANCE_SERVICE are killed. A larger
                // importance value means less important, so foreground, visible and service
                // processes are kept.
                if (appInfo.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE)
                {
                    for (int j = 0; j < pkgList.length; j++) // pkgList.length为这个进程下的包名个数
                    {
                        am.killBackgroundProcesses(pkgList[j]);
                        // This counts package names, not processes. A process hosting two packages
                        // adds 2.
                        killed++;
                    }
                }
            }
        }
        killedCount = killed;
    }

    /**
     * 调用进程清理方法后，调用此方法计算出不同的可用物理内存数，以便知道已清理的内存总数。
     */
    public final void updateReleasedMemory()
    {
        long availMemAtEnd = getAvailableMemory(context);
        long differMemCount = availMemAtEnd - availMemAtStart;
        // The result is the absolute difference, so a fall in free memory still reports a positive
        // amount. For example, a start of 300 and an end of 280 gives 20.
        memoryReleased = differMemCount < 0 ? availMemAtStart - availMemAtEnd : differMemCount;
    }

    /**
     * 清理系统缓存。
     */
    public final void clearSystemCache()
    {
        // 请求释放与数据分区总容量相当的空间，促使系统清理应用缓存
        cacheTotal = 0;
        try
        {
            PackageManager pManager = context.getApplicationContext().getPackageManager();
            Method freeStorageMethod = pManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            String dir = Environment.getDataDirectory().getPath();
            StatFs fs = new StatFs(dir);
            long size = fs.getBlockSize();
            // This asks for one byte less than the whole data partition. For example, 1,000,000
            // blocks × 4096 bytes - 1 = 4,095,999,999.
            Long needMem = fs.getBlockCount() * size - 1;
            freeStorageMethod.invoke(pManager, needMem, new IPackageDataObserver.Stub()
            {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded)
                {
                }
            });
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        cacheCleared = cacheTotal;
    }

    long cacheTotal;

    /**
     * 调用系统的内存清理方法后，调用此方法计算出各种内存数以便知道最新的内存使用情况和已清理的内存总数。
     */
    public final void refreshUsedMemory()
    {
        availMemAtStart = getAvailableMemory(context);
        // Both values are in MB, for example 1024 total - 300 available = 724 used. The start
        // snapshot is refreshed as well.
        usedMemory = totalMemory - availMemAtStart;
    }

    /**
     * 获取当前实际可用内存数。
     *
     * @param ctx 环境上下文
     * @return 可用内存数
     */
    private static long getAvailableMemory(Context ctx)
    {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // This converts bytes to MB and truncates. For example, 157,286,400 bytes gives 150.
        return mi.availMem / 1048576;
    }

    // 获取系统总内存
    private static long getTotalMemory()
    {
        long total = 0L;
        FileReader fileReader;
        try
        {
            fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String firstLine = reader.readLine();

            // The first line has the form "MemTotal: <n> kB". Field 1 is in kB and the shift turns
            // it into bytes, for example 1,048,576 kB → 1,073,741,824 bytes → 1024 MB. On an
            // IOException the total stays 0.
            total = Long.parseLong(firstLine.split("\\s+")[1]) << 10;
            reader.close();
        }
        catch (IOException e)
        {
        }
        return (total / 1048576);
    }

    /**
     * 使用反射获取系统缓存大小。
     *
     * @param name 要获取缓存大小的应用程序的包名
     * @throws InvocationTargetException
     */
    public final void clearPackageCache(String name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        if (name != null)
        {
            PackageManager pManager = context.getPackageManager();
            try
            {
                // getDeclaredMethod finds only methods declared on the runtime class itself. The
                // result arrives asynchronously in CacheSizeObserver, which adds to cacheTotal. A
                // null name does nothing.
                Method mGetCacheSize = pManager.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                mGetCacheSize.invoke(pManager, name, new CacheSizeObserver(this));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The exception is logged, then rethrown to the caller.
                throw e;
            }
        }
    }
}
