/*
 * Integer style resource IDs, one constant per style name, for code that has to pass a style to
 * the Android API as a number. The 64 constants are all distinct and together cover every value
 * from 2131361792 to 2131361855 with no gaps. They are declared in name order, not value order, so
 * neighbouring lines do not hold neighbouring IDs.
 */
package cn.com.valrerix.gamemaster;

public final class R$style
{
  public static final int AppBaseTheme = 2131361812;
  public static final int AppTheme = 2131361813;
  public static final int Animations = 2131361814;
  public static final int Animations_PopDownMenu = 2131361815;
  public static final int Animations_PopDownMenu_Center = 2131361816;
  public static final int Animations_PopDownMenu_Left = 2131361817;
  /**
   * Reflect is declared before Right but holds the higher ID, 2131361819 against 2131361818; the
   * popup group below has the same swap.
   */
  public static final int Animations_PopDownMenu_Reflect = 2131361819;
  public static final int Animations_PopDownMenu_Right = 2131361818;
  public static final int Animations_PopUpMenu = 2131361820;
  public static final int Animations_PopUpMenu_Center = 2131361821;
  public static final int Animations_PopUpMenu_Left = 2131361822;
  public static final int Animations_PopUpMenu_Reflect = 2131361824;
  public static final int Animations_PopUpMenu_Right = 2131361823;
  /**
   * From here on the names are sorted with capitals first while the IDs jump about:
   * GMListViewStyle at 2131361842 comes before LableTitleTextStyle at 2131361840.
   */
  public static final int GMListViewStyle = 2131361842;
  public static final int LableTitleTextStyle = 2131361840;
  public static final int PopupMenuLarge = 2131361836;
  public static final int back_style = 2131361843;
  public static final int blueProgressBarHorizontal = 2131361828;
  public static final int ctrl_button_divider = 2131361849;
  public static final int ctrl_button_text_style = 2131361850;
  public static final int description_words = 2131361831;
  public static final int dialog = 2131361835;
  public static final int dialog_select = 2131361829;
  public static final int dialog_smash_egg = 2131361830;
  public static final int external_sd_btn = 2131361853;
  public static final int external_sd_head_hint = 2131361852;
  public static final int external_sd_list_tv = 2131361854;
  public static final int feedback_btn = 2131361846;
  public static final int feedback_edit_content = 2131361844;
  public static final int feedback_edit_contract = 2131361845;
  public static final int flow_cell_tv = 2131361851;
  public static final int fuzzyButtonStyle = 2131361796;
  /**
   * hack_AppTheme holds the lowest ID in the class, 2131361792, and IDs 2131361792 to 2131361811
   * belong only to the hack_ styles and fuzzyButtonStyle.
   */
  public static final int hack_AppTheme = 2131361792;
  public static final int hack_AppTheme_Transparent = 2131361793;
  public static final int hack_alertDialog = 2131361795;
  public static final int hack_all_pressed_style = 2131361809;
  public static final int hack_calculator_display_style = 2131361807;
  public static final int hack_editTextStyle = 2131361797;
  /**
   * The decimal variant is declared first yet has the larger ID, 2131361799 against 2131361798 for
   * the numberic one.
   */
  public static final int hack_editTextStyle_decimal = 2131361799;
  public static final int hack_editTextStyle_numberic = 2131361798;
  public static final int hack_edit_display_style_fixed = 2131361808;
  public static final int hack_key_button_style = 2131361801;
  public static final int hack_key_button_style_land = 2131361805;
  public static final int hack_key_delete_button_style = 2131361803;
  public static final int hack_key_delete_button_style_land = 2131361806;
  public static final int hack_key_digit_button_style = 2131361802;
  public static final int hack_key_digit_button_style_land = 2131361804;
  public static final int hack_listViewStyle = 2131361800;
  public static final int hack_menulayoutBtn = 2131361811;
  public static final int hack_smallappTitleBtn = 2131361810;
  public static final int hack_themeDialog = 2131361794;
  public static final int list_title_words = 2131361833;
  public static final int loadingbar_for_netArchive = 2131361825;
  public static final int loadingbar_for_ui = 2131361826;
  public static final int main_page_bottom_linearlayout = 2131361838;
  public static final int main_page_bottom_tv = 2131361839;
  public static final int mnglist_category_header_style = 2131361848;
  public static final int navigationbar_title_words = 2131361832;
  public static final int progressBarHorizontal = 2131361827;
  public static final int sdcardStatusTextStyle = 2131361841;
  public static final int settings_line = 2131361847;
  public static final int settings_relative = 2131361837;
  /**
   * share_text_box_layout_style holds the highest ID in the class, 2131361855, which closes the
   * range.
   */
  public static final int share_text_box_layout_style = 2131361855;
  public static final int viewpage_indicator_words = 2131361834;
}
