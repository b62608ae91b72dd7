package cn.com.valrerix.gamemaster.common.enums;

/**
 * 抢购状态
 * 
 * 
 */
public enum RobState {
	/** 抢领（未收藏） */
	ROB,
	/** 不准确，服务器已经抢光 */
	NONE,
	/** 已抢领过 */
	ROBBED,
	/** 预热 */
	UNOPENED;
}
