package cn.com.valrerix.gamemaster.common.enums;

/**
 * 文件存储的位置
 */
public enum StorageLocation {
	/** 来自内部存储 */
	PHONE, 

	/** 来自ROM */
	ROM,
	
	/** 来自原手机储存(未知) */
	PHONE_UNKNOW,
	
	/** 来自SD卡 */
	SDCARD;
}
