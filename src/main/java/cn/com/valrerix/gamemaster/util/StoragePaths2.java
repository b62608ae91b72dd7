/*
 * Collects the writable external storage mount points that appear both in /proc/mounts and in
 * /system/etc/vold.fstab. The primary external path is seeded into each list, so it is kept
 * whenever it passes the same checks as the others.
 */
package cn.com.valrerix.gamemaster.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Finds the writable external storage mount points listed both in
 * /proc/mounts and in /system/etc/vold.fstab.
 */
public final class StoragePaths2 {
	private static final String externalPath = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Returns null, not an empty list, when external storage is not mounted.
	 */
	public static List<String> getWritableMountPoints() {
		boolean isSdcardMounted = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());

		List<String> mMounts = null;
		if (isSdcardMounted) {
			mMounts = getProcMountPoints();
			List<String> addVoldPointlist = getVoldMountPoints();
			// Walking from the end lets remove(i) drop an entry without shifting the entries still
			// to be visited.
			for (int i = mMounts.size() - 1; i >= 0; i--) {
				String point = mMounts.get(i);
				File file = new File(point);
				if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
					mMounts.remove(i);
				} else {
					// Matching is by exact text, so "/mnt/sdcard" and "/mnt/sdcard/" count as
					// different points.
					if (!addVoldPointlist.contains(point)) {
						mMounts.remove(i);
					}
				}
			}
			addVoldPointlist.clear();
		}
		return mMounts;
	}

	private static List<String> getProcMountPoints() {
		List<String> sdcardLocations;
		sdcardLocations = new ArrayList<String>();
		sdcardLocations.add(externalPath);
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File("/proc/mounts"));     
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				if (line.startsWith("/dev/block/vold/")) {
					// The second space-separated field is the mount point; for example,
					// "/dev/block/vold/179:1 /mnt/ext vfat rw" gives "/mnt/ext".
					String mount = line.split(" ")[1];	
					if (mount.equals(externalPath)) {
						continue;
					}
					sdcardLocations.add(mount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return sdcardLocations;
	}


	private static List<String> getVoldMountPoints() {
		List<String> sdcardLocations;
		sdcardLocations = new ArrayList<String>();
		sdcardLocations.add(externalPath);
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File("/system/etc/vold.fstab"));     
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				if (line.startsWith("dev_mount")) {
					// The split is on single spaces, so the third element is the mount path only
					// when the fields are separated by exactly one space.
					String[] lineElements = line.split(" ");  
					if (lineElements.length > 2) {
						String element = lineElements[2];
						if (element.contains(":")) {
							// Text from the first colon onward is dropped; for example,
							// "/mnt/ext:1" becomes "/mnt/ext".
							element = element.substring(0, element.indexOf(":"));
						}
						if (element.equals(externalPath)) {
							continue;
						}
						sdcardLocations.add(element);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return sdcardLocations;
	}
	
}
