/*
 * Holds resource IDs for the app's color resources, all under type byte 0x06, with entries from
 * 0x00 (white) up to 0x3a. The values are IDs, not ARGB colors, so code must resolve them through
 * Android's Resources to get the real color. Passing one straight to a method that expects a color
 * int would make it read the ID's bits as the color itself.
 */
package cn.com.valrerix.gamemaster;

/**
 * All fields are compile-time constants that Java inlines into the classes that read them, so
 * callers must be recompiled before a changed ID takes effect.
 */
public final class R$color {
        /**
         * The names are sorted with uppercase before lowercase, so the TextGray_ and TextMainBody
         * entries come before about_origine, and their entries 0x14 to 0x18 run consecutively.
         */
        public static final int TextGray_L4=0x7f060014;
        public static final int TextGray_L6=0x7f060015;
        public static final int TextGray_L8=0x7f060016;
        public static final int TextGray_Le=0x7f060017;
        public static final int TextMainBody=0x7f060018;
        public static final int about_origine=0x7f060019;
        public static final int background_color=0x7f060009;
        public static final int below_ctrl_bg=0x7f06000b;
        public static final int bg_grey=0x7f060007;
        public static final int bgreer=0x7f060010;
        /**
         * For example, black is 0x7f060001, which splits into package 0x7f, type 0x06 and entry 1,
         * one after white at entry 0.
         */
        public static final int black=0x7f060001;
        public static final int blue=0x7f060006;
        public static final int description_words=0x7f06000e;
        public static final int details_date=0x7f06000d;
        public static final int dialog_content_color=0x7f060011;
        public static final int dialog_separate_line=0x7f060012;
        public static final int dialog_title_segmentline=0x7f060013;
        public static final int green=0x7f060003;
        public static final int grey=0x7f060002;
        /**
         * The hack_ names hold the upper range, from entry 0x20 (hack_gray) to 0x3a, above every
         * other color here, whose highest entry is share_activity_bg at 0x1f.
         */
        public static final int hack_black=0x7f060023;
        public static final int hack_blue=0x7f06002f;
        public static final int hack_default_line_indicator_selected_color=0x7f060034;
        public static final int hack_default_line_indicator_unselected_color=0x7f060035;
        public static final int hack_edittext_hint_color=0x7f060032;
        public static final int hack_gray=0x7f060020;
        public static final int hack_help_tip_color=0x7f06002b;
        public static final int hack_item_title_bg=0x7f060025;
        public static final int hack_item_title_bg_center=0x7f060026;
        public static final int hack_keypanel_button_text=0x7f06002e;
        public static final int hack_menu_text=0x7f060030;
        public static final int hack_more_content_color=0x7f06002a;
        public static final int hack_search_ret_color=0x7f060031;
        /**
         * hack_text_btn_color_bg holds the highest color entry, 0x3a, even though it is declared
         * among the middle of the hack_ names.
         */
        public static final int hack_text_btn_color_bg=0x7f06003a;
        public static final int hack_text_btn_normal=0x7f06002c;
        public static final int hack_text_btn_pressed=0x7f06002d;
        public static final int hack_tips=0x7f060033;
        public static final int hack_transcut_blue=0x7f060024;
        public static final int hack_translucent_black=0x7f060021;
        public static final int hack_vpi__background_holo_dark=0x7f060036;
        public static final int hack_vpi__background_holo_light=0x7f060037;
        public static final int hack_vpi__bright_foreground_holo_dark=0x7f060038;
        public static final int hack_vpi__bright_foreground_holo_light=0x7f060039;
        public static final int hack_white=0x7f060022;
        public static final int hack_window_bg_color=0x7f060027;
        public static final int hack_window_bg_stroke=0x7f060028;
        public static final int hack_window_divider_color=0x7f060029;
        public static final int list_bg=0x7f06001e;
        public static final int newest_game_enname=0x7f06001d;
        public static final int ng_score=0x7f06000c;
        public static final int orange=0x7f060005;
        public static final int page_bg=0x7f060008;
        public static final int red=0x7f060004;
        public static final int sd_btn_color=0x7f06001c;
        public static final int share_activity_bg=0x7f06001f;
        public static final int splash=0x7f06000a;
        public static final int tab_indicator_select=0x7f06000f;
        public static final int title_hint_b=0x7f06001a;
        public static final int title_hint_l=0x7f06001b;
        /**
         * white is declared last in name order but holds the lowest entry, 0x7f060000.
         */
        public static final int white=0x7f060000;
}
