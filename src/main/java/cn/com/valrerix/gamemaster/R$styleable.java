/*
 * Attribute tables where each int[] lists attribute resource IDs in ascending order, and each
 * Name_attr constant is the index of that attribute inside the array called Name. In every group
 * the index constants run from 0 to the array length minus one with none missing, although they
 * are not declared in index order. Reading TitlePageIndicator_footerIndicatorHeight, which is 4,
 * picks TitlePageIndicator[4], which is 2130771992.
 */
package cn.com.valrerix.gamemaster;

public final class R$styleable
{
  public static final int CirclePageIndicator_centered = 0;
  public static final int CirclePageIndicator_fillColor = 1;
  public static final int CirclePageIndicator_orientation = 2;
  public static final int CirclePageIndicator_radius = 3;
  public static final int CirclePageIndicator_snap = 4;
  public static final int CirclePageIndicator_strokeColor = 5;
  public static final int CirclePageIndicator_strokeWidth = 6;
  /**
   * Seven IDs for the seven CirclePageIndicator_ indices above, from 2130771981 at index 0 to
   * 2130771987 at index 6.
   */
  public static final int[] CirclePageIndicator = { 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
  public static final int TitlePageIndicator_clipPadding = 0;
  public static final int TitlePageIndicator_footerColor = 1;
  public static final int TitlePageIndicator_footerIndicatorHeight = 4;
  public static final int TitlePageIndicator_footerIndicatorStyle = 3;
  public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
  public static final int TitlePageIndicator_footerLineHeight = 2;
  public static final int TitlePageIndicator_footerPadding = 6;
  public static final int TitlePageIndicator_selectedBold = 8;
  public static final int TitlePageIndicator_selectedColor = 7;
  public static final int TitlePageIndicator_textColor = 9;
  public static final int TitlePageIndicator_textSize = 10;
  public static final int TitlePageIndicator_titlePadding = 11;
  public static final int TitlePageIndicator_topPadding = 12;
  public static final int[] TitlePageIndicator = { 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000 };
  public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
  /**
   * The indices in this group are declared as 0, 2, 3 and 1, so vpiTitlePageIndicatorStyle, at
   * index 1, maps to 2130771978.
   */
  public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 2;
  public static final int ViewPagerIndicator_vpiTabTextStyle = 3;
  public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 1;
  public static final int[] ViewPagerIndicator = { 2130771977, 2130771978, 2130771979, 2130771980 };
  public static final int hack_AppTheme_editTextApparence = 0;
  public static final int[] hack_AppTheme = { 2130771976 };
  /**
   * Slot 0 of this group holds 16842964, which comes from a different range than its other six IDs
   * and keeps the array in ascending order.
   */
  public static final int hack_LinePageIndicator_android_background = 0;
  public static final int hack_LinePageIndicator_gapWidth = 6;
  public static final int hack_LinePageIndicator_hack_centered = 1;
  public static final int hack_LinePageIndicator_hack_selectedColor = 2;
  public static final int hack_LinePageIndicator_hack_strokeWidth = 3;
  public static final int hack_LinePageIndicator_hack_unselectedColor = 4;
  public static final int hack_LinePageIndicator_lineWidth = 5;
  public static final int[] hack_LinePageIndicator = { 16842964, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
}
