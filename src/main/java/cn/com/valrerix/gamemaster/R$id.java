/*
 * Declares a flat table of named int constants as public static final fields of one final class
 * with no methods, so callers read each value directly by name and nothing here changes at run
 * time. Every field is initialized with an int literal, so each is a compile-time constant. Java
 * copies such a constant into any class that reads it, and it can serve as a case label in a
 * switch. All values lie between 2131427328 and 2131427829, and the listing is not in numeric
 * order.
 */
package cn.com.valrerix.gamemaster;

/**
 * The class holds only static constants, so no instance is ever needed; code refers to a value as
 * R$id plus the field name. Because the values are inlined when the reading class is compiled,
 * changing a number here does nothing for classes already built against the old number. Rebuild
 * them together, or they keep the stale value.
 */
public final class R$id {
    /**
     * ScrollLayout is the only name here that starts with a capital letter. Java names are
     * case-sensitive, so it is its own constant (2131427709), separate from scrollview
     * (2131427486), scrollView1 (2131427454) and scroller (2131427773), and each of those has its
     * own value.
     */
    public static final int ScrollLayout = 2131427709;
    /**
     * accerate_bg (2131427827), acclerate_game_icon (2131427828) and accerate_result (2131427829)
     * hold three consecutive values under two different prefixes. A text search for either
     * spelling alone finds only part of the run, so the names must be typed exactly as they stand.
     */
    public static final int accerate_bg = 2131427827;
    public static final int accerate_result = 2131427829;
    public static final int acclerate_game_icon = 2131427828;
    public static final int activation_code_layout = 2131427560;
    public static final int add_app = 2131427418;
    /**
     * Position in the listing says nothing about value. This block is listed as state, title,
     * update, updatestate, updatetitle, updatezone, zone, but by value the order is adfreezone
     * 2131427360, startAdfree 2131427361, adfreetitle 2131427362, adfreestate 2131427363, then
     * adfreeupdatezone through adfreeupdate at 2131427364 to 2131427367. Any code that walks a
     * range must follow the values, not the lines.
     */
    public static final int adfreestate = 2131427363;
    public static final int adfreetitle = 2131427362;
    public static final int adfreeupdate = 2131427367;
    public static final int adfreeupdatestate = 2131427366;
    public static final int adfreeupdatetitle = 2131427365;
    public static final int adfreeupdatezone = 2131427364;
    public static final int adfreezone = 2131427360;
    public static final int animation_start_zone = 2131427552;
    /**
     * The six apk_ constants take the consecutive values 2131427368 (apk_icon) to 2131427373
     * (apk_installstatus), with apk_checkbox at 2131427369 rather than first. That run holds only
     * while these literals stay as written.
     */
    public static final int apk_checkbox = 2131427369;
    public static final int apk_icon = 2131427368;
    public static final int apk_installstatus = 2131427373;
    public static final int apk_manage = 2131427337;
    public static final int apk_name = 2131427370;
    public static final int apk_size = 2131427371;
    public static final int apk_version = 2131427372;
    public static final int app_bg = 2131427763;
    /**
     * A shared prefix does not mean neighbouring values. app_checkbox, app_icon, app_name and
     * app_version run from 2131427668 to 2131427671, but app_size is 2131427766, which is
     * 2131427766 − 2131427671 = 95 above app_version, and app_path follows at 2131427767.
     */
    public static final int app_checkbox = 2131427668;
    public static final int app_data_path = 2131427378;
    public static final int app_icon = 2131427669;
    public static final int app_mgr_box = 2131427665;
    public static final int app_name = 2131427670;
    public static final int app_version = 2131427671;
    public static final int app_size = 2131427766;
    public static final int app_path = 2131427767;
    public static final int appdata_checkbox = 2131427376;
    public static final int appdata_info_layout = 2131427380;
    public static final int appdata_info_num = 2131427382;
    public static final int appdata_info_size = 2131427384;
    /**
     * appdata_info_text1 (2131427381) and appdata_info_text2 (2131427383) are two apart because
     * appdata_info_num (2131427382) lies between them. The group as a whole runs from
     * appdata_checkbox at 2131427376 to appdata_info_size at 2131427384, with app_data_path
     * (2131427378) inside it.
     */
    public static final int appdata_info_text1 = 2131427381;
    public static final int appdata_info_text2 = 2131427383;
    public static final int appdata_navigationbar = 2131427379;
    public static final int appicon = 2131427353;
    public static final int appname = 2131427355;
    /**
     * Each *_ctrl constant in this set has its *_text partner exactly one higher. The five pairs
     * are launch_game 2131427698/2131427699, archive_backup 2131427700/2131427701, cancel
     * 2131427702/2131427703, delete 2131427704/2131427705 and install 2131427706/2131427707,
     * filling 2131427698 to 2131427707 with no gap.
     */
    public static final int archive_backup_ctrl = 2131427700;
    public static final int archive_backup_text = 2131427701;
    public static final int archive_delete = 2131427532;
    public static final int archive_details = 2131427529;
    public static final int archive_download = 2131427535;
    public static final int archive_header_text = 2131427526;
    public static final int archive_name = 2131427528;
    public static final int archive_restore = 2131427534;
    public static final int archive_size = 2131427770;
    /**
     * archive_title (2131427769) and archive_size (2131427770) sit far from archive_name
     * (2131427528) and archive_version (2131427530). The archive_ prefix therefore spans two
     * separate numeric regions.
     */
    public static final int archive_title = 2131427769;
    public static final int archive_version = 2131427530;
    public static final int arrow = 2131427501;
    public static final int arrow_down = 2131427776;
    public static final int arrow_up = 2131427775;
    public static final int back_commom_zone = 2131427585;
    public static final int back_exploer = 2131427789;
    public static final int back_gamehack = 2131427543;
    public static final int backaddapp = 2131427345;
    public static final int backadfree = 2131427358;
    public static final int backcoursebook = 2131427663;
    public static final int backfeed = 2131427453;
    public static final int backsd_mgr = 2131427432;
    public static final int backsettings = 2131427427;
    public static final int backup_name = 2131427397;
    public static final int baoheBarCodeImageView = 2131427492;
    public static final int binding_save_path = 2131427435;
    public static final int bottom_bar = 2131427788;
    public static final int btn_filter_back = 2131427607;
    public static final int btn_filter_frame = 2131427606;
    /**
     * The four btn_fuzzy_ constants run 2131427611 to 2131427614 in the order increased,
     * decreased, changed, unchanged. That is not the listing order, where decreased comes before
     * increased.
     */
    public static final int btn_fuzzy_changed = 2131427613;
    public static final int btn_fuzzy_decreased = 2131427612;
    public static final int btn_fuzzy_increased = 2131427611;
    public static final int btn_fuzzy_unchanged = 2131427614;
    public static final int btn_search_ok = 2131427610;
    public static final int buttons_layout = 2131427414;
    public static final int cancel_binded = 2131427680;
    public static final int cancel_ctrl = 2131427702;
    public static final int cancel_text = 2131427703;
    public static final int change_greer_view = 2131427565;
    public static final int checked_box = 2131427657;
    public static final int checkupdatebtn = 2131427799;
    public static final int checkupdatestate = 2131427802;
    public static final int checkupdatetitle = 2131427801;
    public static final int checkupdatezone = 2131427798;
    public static final int child_menu = 2131427423;
    public static final int choice_current = 2131427790;
    public static final int clear_notifation_state = 2131427815;
    public static final int clear_notifation_title = 2131427814;
    public static final int clear_notification = 2131427813;
    public static final int clear_notification_zone = 2131427812;
    public static final int close_flow_service = 2131427581;
    public static final int close_speed_greer_flow = 2131427569;
    public static final int comma = 2131427630;
    public static final int confirm_or_search = 2131427608;
    public static final int connect_layout = 2131427476;
    public static final int connecting = 2131427522;
    public static final int content = 2131427412;
    public static final int content_dialog_text = 2131427399;
    public static final int content_show = 2131427764;
    public static final int continue_search = 2131427609;
    public static final int control_btn_zone = 2131427436;
    public static final int copy_code_button = 2131427562;
    public static final int corner_mark = 2131427555;
    public static final int current_path = 2131427787;
    public static final int datapkg_clear = 2131427338;
    public static final int datapkg_transfer = 2131427340;
    public static final int date = 2131427396;
    /**
     * The bare name delete (2131427633) is its own constant, distinct from archive_delete
     * (2131427532), delete_ctrl (2131427704) and ng_storagebox_delete (2131427761). A check
     * against one of them never matches another.
     */
    public static final int delete = 2131427633;
    public static final int delete_ctrl = 2131427704;
    public static final int delete_text = 2131427705;
    public static final int details = 2131427826;
    public static final int details_content = 2131427772;
    public static final int details_layout = 2131427389;
    public static final int dialog_title_hint = 2131427401;
    /**
     * The digit ids cannot be found by adding the digit to a base. digit1 is 2131427620, digit4 is
     * 2131427621 and digit2 is 2131427623, so digit1 + 1 gives digit4's value. Map a digit to its
     * id through an explicit switch or table over these names. Together with comma, minus, dot and
     * delete, the ten digits take every value from 2131427620 to 2131427633.
     */
    public static final int digit0 = 2131427629;
    public static final int digit1 = 2131427620;
    public static final int digit2 = 2131427623;
    public static final int digit3 = 2131427626;
    public static final int digit4 = 2131427621;
    public static final int digit5 = 2131427624;
    public static final int digit6 = 2131427627;
    public static final int digit7 = 2131427622;
    public static final int digit8 = 2131427625;
    public static final int digit9 = 2131427628;
    public static final int dist_input_content = 2131427675;
    public static final int dist_input_hint = 2131427674;
    public static final int divider = 2131427411;
    public static final int dot = 2131427632;
    public static final int download_percent = 2131427538;
    public static final int downloading_layout = 2131427536;
    public static final int downloading_text = 2131427539;
    public static final int edit_layout = 2131427505;
    public static final int edit_mutiple = 2131427640;
    public static final int edit_text_layout = 2131427601;
    public static final int empty_tips = 2131427600;
    /**
     * Each exact_btn_fuzzy_ constant is exactly 32 above the btn_fuzzy_ constant with the same
     * suffix, for example 2131427643 against 2131427611 for increased. The two sets are separate
     * ids, so a handler that tests one set does not match the other.
     */
    public static final int exact_btn_fuzzy_changed = 2131427645;
    public static final int exact_btn_fuzzy_decreased = 2131427644;
    public static final int exact_btn_fuzzy_increased = 2131427643;
    public static final int exact_btn_fuzzy_unchanged = 2131427646;
    /**
     * exact_gamehack_coursebook (2131427548), fuzzy_gamehack_coursebook (2131427550) and
     * union_gamehack_coursebook (2131427551) are not consecutive, because
     * gamehack_coursebook_title takes 2131427549 between them. The hack_menu_ trio, by contrast,
     * runs straight from 2131427653 to 2131427655.
     */
    public static final int exact_gamehack_coursebook = 2131427548;
    public static final int exit_cancel = 2131427404;
    public static final int exit_commit = 2131427403;
    public static final int exit_dialog = 2131427402;
    public static final int expandable_toggle_button = 2131427462;
    public static final int external_editor = 2131427429;
    public static final int external_sdcard = 2131427823;
    public static final int external_sdcard_layout = 2131427822;
    public static final int external_sdcard_status = 2131427824;
    public static final int external_sdcard_status_bar = 2131427825;
    public static final int fast_highspeedstate = 2131427451;
    public static final int fast_highspeedtitle = 2131427450;
    public static final int fast_swtich_subzone = 2131427584;
    public static final int feedbackbtn = 2131427793;
    public static final int feedbacktitle = 2131427792;
    public static final int feedbackzone = 2131427791;
    public static final int file_name_title = 2131427777;
    public static final int file_process_size = 2131427779;
    public static final int first_btn_layout = 2131427743;
    public static final int first_layout = 2131427647;
    public static final int first_step = 2131427488;
    public static final int flow_change_fast_switch = 2131427580;
    public static final int flow_change_screen_shot = 2131427578;
    public static final int flow_change_speed_start = 2131427574;
    public static final int flow_change_speed_zone = 2131427573;
    public static final int flow_fast_switch_zone = 2131427579;
    public static final int flow_modify_machine_start = 2131427576;
    public static final int flow_modify_machine_zone = 2131427575;
    public static final int flow_screen_shot_zone = 2131427577;
    public static final int flow_service_view = 2131427570;
    public static final int flow_unfolded = 2131427564;
    public static final int flow_window = 2131427563;
    public static final int flowchangebtn = 2131427809;
    public static final int flowiconstate = 2131427811;
    public static final int flowicontitle = 2131427810;
    public static final int flowzone = 2131427797;
    public static final int footerbar_layout = 2131427603;
    public static final int footerbar_right_layout = 2131427605;
    public static final int free_flow_invite = 2131427498;
    public static final int fuzzy_btn_layout_in_exact = 2131427642;
    public static final int fuzzy_gamehack_coursebook = 2131427550;
    public static final int fuzzy_match = 2131427599;
    public static final int game_info = 2131427541;
    public static final int game_info_save = 2131427542;
    public static final int gamehack_coursebook_title = 2131427549;
    public static final int gamehack_modifier_title = 2131427546;
    public static final int gamehack_modifierstate = 2131427547;
    public static final int gamehack_modifierzone = 2131427544;
    public static final int gift_content = 2131427558;
    public static final int gm_detail_ctrl_btn = 2131427391;
    public static final int grid = 2131427480;
    public static final int gridview = 2131427419;
    public static final int gridview_item_bg = 2131427553;
    public static final int gridview_without_games = 2131427421;
    public static final int guite_title = 2131427742;
    public static final int hack_game_btn = 2131427446;
    public static final int hack_game_hint = 2131427448;
    public static final int hack_game_label = 2131427447;
    public static final int hack_menu_exact = 2131427653;
    public static final int hack_menu_fuzzy = 2131427654;
    public static final int hack_menu_union = 2131427655;
    public static final int hackgame_booktitle = 2131427804;
    public static final int hackgame_course_bookzone = 2131427803;
    public static final int hackgamebookbtn = 2131427805;
    /**
     * head_icon_1 through head_icon_8 take the consecutive values 2131427506 to 2131427513. While
     * these literals stand, head_icon_n equals 2131427505 + n for n from 1 to 8. 2131427505 itself
     * is edit_layout, and head_icon with no suffix is 2131427479, outside the run.
     */
    public static final int head_icon = 2131427479;
    public static final int head_icon_1 = 2131427506;
    public static final int head_icon_2 = 2131427507;
    public static final int head_icon_3 = 2131427508;
    public static final int head_icon_4 = 2131427509;
    public static final int head_icon_5 = 2131427510;
    public static final int head_icon_6 = 2131427511;
    public static final int head_icon_7 = 2131427512;
    public static final int head_icon_8 = 2131427513;
    public static final int head_undderline = 2131427352;
    public static final int header = 2131427351;
    public static final int header_layout = 2131427525;
    public static final int header_line = 2131427350;
    public static final int header_text = 2131427349;
    public static final int high_speed = 2131427568;
    public static final int highspeedbtn = 2131427794;
    public static final int highspeedstate = 2131427796;
    public static final int highspeedtitle = 2131427795;
    /**
     * highspeedzone is 2131427442, far below highspeedbtn, highspeedtitle and highspeedstate at
     * 2131427794 to 2131427796. fast_highspeedtitle (2131427450) and fast_highspeedstate
     * (2131427451) form another separate pair, so these names do not share one numeric block.
     */
    public static final int highspeedzone = 2131427442;
    public static final int hint = 2131427478;
    public static final int history = 2131427475;
    public static final int history_count = 2131427471;
    public static final int horizontal = 2131427331;
    public static final int horizontal_line = 2131427760;
    /**
     * Each ic_ constant is one above its menu_ic_ counterpart: menu_ic_launch 2131427682 and
     * ic_launch 2131427683, then region, strategy, evaluate, archive and anyshare in pairs up to
     * ic_anyshare at 2131427694. menu_ic_launch_txt takes 2131427684 between two pairs, and
     * ic_reputation (2131427738) has no menu_ic_ partner.
     */
    public static final int ic_anyshare = 2131427694;
    public static final int ic_archive = 2131427692;
    public static final int ic_evaluate = 2131427690;
    public static final int ic_launch = 2131427683;
    public static final int ic_reputation = 2131427738;
    public static final int ic_region = 2131427686;
    public static final int ic_strategy = 2131427688;
    public static final int icon = 2131427463;
    public static final int imageView1 = 2131427359;
    public static final int image_item = 2131427616;
    public static final int image_tip = 2131427771;
    public static final int image_tips = 2131427386;
    public static final int indicator = 2131427392;
    public static final int info_bar = 2131427786;
    public static final int info_layer = 2131427524;
    public static final int info_layout = 2131427481;
    public static final int information = 2131427464;
    public static final int inner_sdcard = 2131427819;
    public static final int inner_sdcard_status = 2131427820;
    public static final int inner_sdcard_status_bar = 2131427821;
    public static final int install_ctrl = 2131427706;
    public static final int install_text = 2131427707;
    public static final int installor_not = 2131427354;
    public static final int intro_trans_btn = 2131427619;
    public static final int item_layer = 2131427484;
    public static final int item_layout = 2131427515;
    public static final int item_pager = 2131427662;
    public static final int itemtv = 2131427556;
    public static final int iv_icon = 2131427342;
    public static final int key_panel = 2131427638;
    public static final int key_panel_layout = 2131427635;
    public static final int last_search_num = 2131427639;
    public static final int launch_game = 2131427758;
    public static final int launch_game_ctrl = 2131427698;
    public static final int launch_game_text = 2131427699;
    public static final int launcher_copyright = 2131427426;
    public static final int launcher_logo = 2131427425;
    public static final int letterbar_view = 2131427347;
    public static final int linearLayout1 = 2131427452;
    public static final int list = 2131427473;
    public static final int list_in_dialog = 2131427405;
    public static final int list_modify = 2131427650;
    public static final int list_result_num = 2131427648;
    public static final int listview = 2131427385;
    public static final int listview_binding = 2131427768;
    public static final int llayout = 2131427712;
    public static final int loadingView = 2131427406;
    public static final int loading_tips = 2131427407;
    public static final int loadingbar_tips = 2131427394;
    public static final int lock_box = 2131427656;
    public static final int long_to_del = 2131427557;
    public static final int mailaddress = 2131427457;
    public static final int main_content = 2131427594;
    public static final int main_game_name = 2131427660;
    public static final int main_hide = 2131427661;
    public static final int main_input = 2131427602;
    public static final int main_itme_bg = 2131427554;
    public static final int main_layer = 2131427636;
    public static final int main_view = 2131427634;
    public static final int mainpage_no_games = 2131427420;
    public static final int manual_binded = 2131427438;
    public static final int master_swtich = 2131427449;
    public static final int mcontent = 2131427329;
    public static final int menu_ic_anyshare = 2131427693;
    public static final int menu_ic_app = 2131427696;
    public static final int menu_ic_app_layout = 2131427695;
    public static final int menu_ic_app_name = 2131427697;
    public static final int menu_ic_archive = 2131427691;
    public static final int menu_ic_evaluate = 2131427689;
    public static final int menu_ic_launch = 2131427682;
    public static final int menu_ic_launch_txt = 2131427684;
    public static final int menu_ic_layout = 2131427681;
    public static final int menu_ic_region = 2131427685;
    public static final int menu_ic_strategy = 2131427687;
    public static final int message = 2131427413;
    public static final int mhandle = 2131427330;
    public static final int minimize_change = 2131427572;
    public static final int minimize_zone = 2131427571;
    public static final int minus = 2131427631;
    public static final int mng_ctrlbtn = 2131427375;
    public static final int mng_listview = 2131427374;
    public static final int modify_edit = 2131427649;
    public static final int mounted_src_path = 2131427430;
    public static final int move_flag = 2131427678;
    public static final int multi_search_onlyknow = 2131427641;
    public static final int mv_file_btn = 2131427765;
    public static final int name = 2131427465;
    public static final int name_cover = 2131427500;
    public static final int name_layer = 2131427499;
    public static final int navigation_bg = 2131427708;
    public static final int navigation_last_center_page = 2131427710;
    public static final int navigation_start = 2131427711;
    public static final int navigation_title_layout = 2131427713;
    public static final int navigationbar = 2131427336;
    public static final int navigationbar_sort = 2131427716;
    public static final int navigationbar_sort_layout = 2131427715;
    public static final int navigationbar_title = 2131427714;
    public static final int nb_selectall_or_other = 2131427718;
    public static final int nb_selectall_or_other_layout = 2131427717;
    public static final int nb_selectall_title = 2131427719;
    /**
     * title, divider, content, message, buttons_layout, negative_button, neutral_button and
     * positive_button hold the consecutive values 2131427410 to 2131427417 in that order. In the
     * listing they are scattered among unrelated names.
     */
    public static final int negative_button = 2131427415;
    public static final int neutral_button = 2131427416;
    public static final int next_step = 2131427493;
    public static final int ng_activation_code = 2131427561;
    public static final int ng_attribute_title = 2131427739;
    public static final int ng_detail_layout = 2131427729;
    public static final int ng_fresh_time = 2131427736;
    public static final int ng_game_icon = 2131427755;
    public static final int ng_game_name = 2131427756;
    public static final int ng_gift_deadline = 2131427726;
    public static final int ng_gift_deadline_title = 2131427725;
    public static final int ng_gift_name = 2131427721;
    public static final int ng_gift_progressbar = 2131427723;
    public static final int ng_grab_gift_btn = 2131427727;
    public static final int ng_grab_gift_status = 2131427728;
    public static final int ng_icon = 2131427720;
    public static final int ng_icon_layout = 2131427730;
    public static final int ng_region_list = 2131427741;
    public static final int ng_score = 2131427737;
    public static final int ng_status = 2131427733;
    public static final int ng_stor_ctrl_layout = 2131427759;
    public static final int ng_storagebox_delete = 2131427761;
    public static final int ng_type = 2131427732;
    public static final int ng_version = 2131427735;
    public static final int nickname = 2131427780;
    public static final int no_more_prompt = 2131427520;
    public static final int no_more_prompt_layer = 2131427519;
    public static final int none = 2131427333;
    public static final int officialsitebtn = 2131427808;
    public static final int officialsitetitle = 2131427807;
    public static final int officialsitezone = 2131427806;
    public static final int one_key_binded = 2131427437;
    public static final int opening_wifiap = 2131427485;
    public static final int operate = 2131427469;
    public static final int operate_txt = 2131427470;
    public static final int operation_layout = 2131427502;
    public static final int parent_layout = 2131427388;
    public static final int percent = 2131427521;
    public static final int positive_button = 2131427417;
    public static final int progress = 2131427466;
    public static final int progressBar = 2131427537;
    public static final int progress_horizontal_colors = 2131427400;
    public static final int progress_info = 2131427781;
    public static final int progress_layout = 2131427722;
    public static final int progress_loading = 2131427387;
    public static final int progressbar_percent = 2131427724;
    public static final int rec_icon = 2131427617;
    public static final int rec_name = 2131427618;
    public static final int rec_submit_button = 2131427422;
    public static final int receive = 2131427504;
    public static final int receive_hint = 2131427474;
    public static final int recovery_flow = 2131427540;
    public static final int reload_btn = 2131427390;
    public static final int reset_for_search = 2131427604;
    public static final int restore_download_btn_layout = 2131427533;
    public static final int result_info = 2131427782;
    public static final int result_txt = 2131427658;
    public static final int retry = 2131427483;
    public static final int right_layout = 2131427527;
    public static final int save_dir = 2131427472;
    public static final int scan_dir = 2131427783;
    /**
     * The score_btn_ values fall as the score rises. score_btn_ten is the lowest at 2131427744 and
     * score_btn_one the highest at 2131427754, and second_btn_layout (2131427749) sits between
     * score_btn_six and score_btn_five. So score_btn_six + 1 is not score_btn_five, and turning a
     * score into an id needs an explicit table.
     */
    public static final int score_btn_eight = 2131427746;
    public static final int score_btn_five = 2131427750;
    public static final int score_btn_four = 2131427751;
    public static final int score_btn_nine = 2131427745;
    public static final int score_btn_one = 2131427754;
    public static final int score_btn_seven = 2131427747;
    public static final int score_btn_six = 2131427748;
    public static final int score_btn_ten = 2131427744;
    public static final int score_btn_three = 2131427752;
    public static final int score_btn_two = 2131427753;
    public static final int screen_shot_share = 2131427784;
    public static final int screenshot_path = 2131427785;
    public static final int scrollView1 = 2131427454;
    public static final int scroller = 2131427773;
    public static final int scrollview = 2131427486;
    public static final int scrollview_state = 2131427664;
    public static final int sd_mgr_nav = 2131427431;
    public static final int search_list = 2131427598;
    public static final int search_multiple = 2131427597;
    public static final int search_result = 2131427596;
    public static final int search_result_num = 2131427651;
    public static final int search_result_tips = 2131427652;
    public static final int search_view = 2131427595;
    public static final int searching_round = 2131427477;
    public static final int second_btn_layout = 2131427749;
    public static final int section_list_view = 2131427346;
    public static final int segment_line = 2131427740;
    public static final int select = 2131427516;
    public static final int send = 2131427503;
    public static final int send_sms = 2131427496;
    public static final int settingheader = 2131427344;
    public static final int settings_box = 2131427667;
    public static final int share = 2131427461;
    public static final int share_count = 2131427517;
    public static final int share_info = 2131427460;
    public static final int share_more = 2131427482;
    public static final int share_self = 2131427518;
    public static final int show_mounted_items = 2131427428;
    public static final int show_speed_num = 2131427567;
    /**
     * In this cluster the values run checkupdatezone 2131427798, checkupdatebtn 2131427799,
     * show_update_state 2131427800, checkupdatetitle 2131427801 and checkupdatestate 2131427802.
     * The one name without the checkupdate prefix sits in the middle of the run.
     */
    public static final int show_update_state = 2131427800;
    public static final int size = 2131427467;
    public static final int size_layout = 2131427377;
    public static final int size_or_date = 2131427531;
    /**
     * slidingdrawer holds the lowest value in the table, 2131427328. mcontent and mhandle follow
     * at 2131427329 and 2131427330.
     */
    public static final int slidingdrawer = 2131427328;
    public static final int slow_speed = 2131427566;
    public static final int small_zone = 2131427582;
    public static final int smallappTitleBar = 2131427659;
    public static final int sms_invite = 2131427497;
    public static final int softwaresharebtn = 2131427818;
    public static final int softwaresharetitle = 2131427817;
    public static final int softwaresharezone = 2131427816;
    public static final int speed = 2131427468;
    public static final int speed_greer_btn = 2131427443;
    public static final int speed_greer_hint = 2131427445;
    public static final int speed_greer_label = 2131427444;
    public static final int src_input_content = 2131427677;
    public static final int src_input_hint = 2131427676;
    public static final int startAdfree = 2131427361;
    public static final int start_binded = 2131427679;
    public static final int start_game_assit = 2131427762;
    public static final int start_gamehack_modifier = 2131427545;
    public static final int start_slash = 2131427424;
    public static final int start_small = 2131427583;
    public static final int startdata_zone = 2131427588;
    public static final int startlight_zone = 2131427590;
    public static final int startmedia_sound_zone = 2131427592;
    public static final int startwifi_zone = 2131427586;
    public static final int status_layout = 2131427734;
    /**
     * step_1 (2131427487) and first_step (2131427488) are two separate constants one apart.
     * step_2_m1 (2131427490) and step_2_m2 (2131427494) are four apart, with text1,
     * baoheBarCodeImageView and next_step between them.
     */
    public static final int step_1 = 2131427487;
    public static final int step_2_m1 = 2131427490;
    public static final int step_2_m2 = 2131427494;
    public static final int storage_use_status = 2131427341;
    public static final int submitinfo = 2131427458;
    public static final int suggestion = 2131427455;
    public static final int sure = 2131427514;
    /**
     * Each zone constant here is followed by its switch constant one higher: startwifi_zone
     * 2131427586 and switcher_wifi 2131427587, startdata_zone 2131427588 and swticher_data_flow
     * 2131427589, then light and media_sound up to 2131427593. The data-flow name is spelled
     * swticher, and master_swtich and fast_swtich_subzone use swtich, so a search for the usual
     * spelling misses them.
     */
    public static final int switcher_light = 2131427591;
    public static final int switcher_media_sound = 2131427593;
    public static final int switcher_wifi = 2131427587;
    public static final int swticher_data_flow = 2131427589;
    public static final int test = 2131427348;
    public static final int text = 2131427673;
    public static final int text1 = 2131427491;
    public static final int text2 = 2131427495;
    public static final int text_title = 2131427615;
    public static final int textView1 = 2131427357;
    public static final int textView2 = 2131427456;
    public static final int textid = 2131427398;
    public static final int tile_hint_info = 2131427434;
    public static final int title = 2131427410;
    public static final int title_layout = 2131427559;
    public static final int titlebar = 2131427637;
    public static final int tracks = 2131427774;
    public static final int transfer_progress = 2131427778;
    public static final int triangle = 2131427334;
    public static final int tv_title = 2131427343;
    public static final int type_layout = 2131427731;
    public static final int underline = 2131427335;
    public static final int uninstall_app = 2131427339;
    public static final int uninstall_btn_layout = 2131427672;
    public static final int union_gamehack_coursebook = 2131427551;
    public static final int updatacnt = 2131427409;
    public static final int user_binded_info = 2131427439;
    public static final int user_has_no_permission = 2131427441;
    public static final int user_has_permission_zone = 2131427433;
    public static final int user_no_permission_zone = 2131427440;
    public static final int valid_period = 2131427757;
    public static final int versionname = 2131427356;
    public static final int vertical = 2131427332;
    /**
     * view_pager (2131427393) and viewpager (2131427459) differ only by an underscore but hold
     * different values. Picking the wrong one compiles without complaint and simply refers to the
     * other id.
     */
    public static final int view_pager = 2131427393;
    public static final int viewpager = 2131427459;
    public static final int wave = 2131427523;
    public static final int webview = 2131427395;
    public static final int wifi_name = 2131427489;
    public static final int zero_share_box = 2131427666;
    /**
     * zip_dialog_text (2131427408) is the last name listed but not the highest value, which is
     * accerate_result at 2131427829. updatacnt takes the next value, 2131427409, so these two and
     * the title block at 2131427410 sit end to end.
     */
    public static final int zip_dialog_text = 2131427408;
}
