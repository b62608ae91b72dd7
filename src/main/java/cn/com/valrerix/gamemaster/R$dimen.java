/*
 * Holds resource IDs for the app's dimension resources, under type byte 0x07 with entries 0x00
 * through 0x1d and no gaps. As with the other resource classes here, these are IDs rather than
 * sizes. A pixel or density-scaled value has to be looked up through Android's Resources, which
 * applies the screen's scaling.
 */
package cn.com.valrerix.gamemaster;

/**
 * Entries here are grouped by topic rather than sorted by name, so declaration order mostly
 * follows ID order but not everywhere.
 */
public final class R$dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int dialog_content_left_space=0x7f070002;
        public static final int dialog_content_right_space=0x7f070003;
        public static final int actionbar_height=0x7f070004;
        public static final int appmanage_item_height=0x7f070005;
        public static final int list_item_height=0x7f070006;
        public static final int app_icon=0x7f070007;
        public static final int catetoryView_marginTop_values=0x7f070008;
        /**
         * list_operate_button_min_width (entry 0x09) is declared after the list_card_margin_
         * entries 0x0a to 0x0c, which is one place where source order and ID order differ.
         */
        public static final int list_card_margin_left=0x7f07000a;
        public static final int list_card_margin_right=0x7f07000b;
        public static final int list_card_margin_top=0x7f07000c;
        public static final int list_operate_button_min_width=0x7f070009;
        /**
         * hack_max_window_width_land (0x1a) and hack_titlebar_text_size (0x19) are declared before
         * hack_menu_width (0x0d), so the two IDs do not follow on from 0x0c.
         */
        public static final int hack_max_window_width_land=0x7f07001a;
        public static final int hack_titlebar_text_size=0x7f070019;
        public static final int hack_menu_width=0x7f07000d;
        public static final int hack_content_margin_bottom=0x7f07000e;
        public static final int hack_multi_search_edit_width=0x7f07000f;
        public static final int hack_window_margin=0x7f070010;
        public static final int hack_window_paddingLR=0x7f070011;
        public static final int hack_window_paddingBottom=0x7f070012;
        /**!< 更多页面的间隔 
         */
        public static final int hack_more_item_divider_height=0x7f070013;
        public static final int hack_action_bar_default_height=0x7f070014;
        public static final int hack_recommend_app_icon_size=0x7f070015;
        public static final int hack_recommend_app_gap=0x7f070016;
        public static final int hack_titlebar_height=0x7f070017;
        /**!< 模糊背景按钮高度 
         */
        public static final int hack_fuzzy_btn_height=0x7f070018;
        /**
         * The last three entries, 0x1b to 0x1d, are the highest dimension IDs; for example,
         * 0x7f07001d splits into package 0x7f, type 0x07 and entry 29.
         */
        public static final int hack_default_line_indicator_line_width=0x7f07001b;
        public static final int hack_default_line_indicator_gap_width=0x7f07001c;
        public static final int hack_default_line_indicator_stroke_width=0x7f07001d;
}
