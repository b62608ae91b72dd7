/*
 * Orders Apk objects by their last-modified value with larger values first, through one shared
 * comparator created on the first getInstance call.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.modul.Apk;

import java.util.Comparator;

final class ApkDateComparator implements Comparator {

	static Comparator<Apk> instance;
	
	// Most recently modified come first
	@Override
	public final int compare(Object o1, Object o2) {
		Apk first = (Apk) o1;
		Apk second = (Apk) o2;
		// Equal values give 0. For example, 200 against 100 gives -1, so the newer item sorts
		// ahead.
		int t = first.getLastModified() == second.getLastModified() ? 0 : (first
				.getLastModified() > second.getLastModified() ? -1 : 1);
		return t;
	}
	
	private ApkDateComparator(){}
	
	public static Comparator<Apk> getInstance(){
		if(instance==null){
			instance = new ApkDateComparator();
		}
		return instance;
		
	}

}
