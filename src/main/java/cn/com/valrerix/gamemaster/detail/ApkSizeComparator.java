/*
 * Orders Apk objects by their file size with larger sizes first, through one shared comparator
 * created on the first getInstance call.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.modul.Apk;

import java.util.Comparator;

final class ApkSizeComparator implements Comparator {

	static Comparator<Apk> instance;
	
	// Larger files come first
	@Override
	public final int compare(Object o1, Object o2) {
		Apk first = (Apk)o1;
		Apk second = (Apk)o2;
		// The reference check returns 0 when both sizes are the same object; otherwise the long
		// values decide. For example, 5000 against 3000 gives -1, putting the larger file first.
		int i = first.getApkFileSize() == second.getApkFileSize() || first.getApkFileSize().longValue() == second.getApkFileSize().longValue() ? 0 : (first.getApkFileSize().longValue() > second.getApkFileSize().longValue() ? -1 : 1);
		return i;
	}
	
	private ApkSizeComparator(){};
	
	public static Comparator<Apk> getInstance(){
		if(instance==null){
			instance = new ApkSizeComparator();
		}
		return instance;
	}

}
