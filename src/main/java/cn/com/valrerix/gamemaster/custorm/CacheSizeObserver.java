package cn.com.valrerix.gamemaster.custorm;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * <p>
 * 缓存大小观察者，用于通过获取相应包名的ApplicationPackageStats，
 * 进而获取该包名对应应用的可清理缓存的总大小。
 * </p>
 */
public final class CacheSizeObserver extends IPackageStatsObserver.Stub
{
	final MemoryCleaner owner;

    /**
     * 默认的缓存大小观察者，继承{@link IPackageStatsObserver.Stub}这个桩。
     *
     * @param cleaner 从最外层类{@link MemoryCleaner}传入的Cleaner对象。
     */
	public CacheSizeObserver(MemoryCleaner cleaner)
	{
		super();
		this.owner = cleaner;
	}

    /**
     * 从给定的包名中获取相应的应用程序的缓存大小并加到总缓存大小中，该方法
     * 在调用getPackageSizeInfo之后被系统调用，
     * 即缓存大小获取动作执行完毕。
     *
     * @param stats 给定的包名的应用程序的统计信息
     * @param succeeded 标识是否成功调用了getPackageSizeInfo
     */
    @Override
    public final void onGetStatsCompleted(PackageStats stats, boolean succeeded)
    {
        // This runs on a binder thread. Each call adds one package's cache size in bytes to the
        // owner's running total, whether or not succeeded is true.
        owner.cacheTotal += stats.cacheSize;
    }
}
