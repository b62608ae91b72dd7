/*
 * Three sort orders, each holding a Chinese label set by its constructor.
 */
package cn.com.valrerix.gamemaster.common.enums;

/**
 * 排序方式
 * 
 */
public enum SortOrder {
	NAME_ASC("名称正序"), DATE_DESC("时间逆序"), FILESIZE_ASC("大小正序");
	private String label;

	private SortOrder(String s) {
		this.label = s;
	}
}
