/*
 * Binder callback that, once a package's data removal finishes, hands the package name to its
 * owner and prints any exception instead of letting it escape.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.pm.IPackageDataObserver;

/**
 * 包缓存清理后的回调函数
 */
final class PackageCacheObserver extends IPackageDataObserver.Stub
{
	final MemoryCleaner owner;

	PackageCacheObserver(MemoryCleaner owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onRemoveCompleted(final String PackageName, final boolean flag)
	{
		try
		{
			owner.clearPackageCache(PackageName);
		} catch (final Exception exception)
		{
			exception.printStackTrace();
		}
	}

}
