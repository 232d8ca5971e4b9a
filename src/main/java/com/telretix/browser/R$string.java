/*
 * Maps string resource names to fixed int ids, so Android code can fetch text through calls such
 * as Context.getString(int) or Resources.getString(int) instead of embedding it. Every member is a
 * public static final int, and the class carries no other state or behavior. All 525 ids share the
 * upper half 0x7f0d and count up by one, from 0x0000 to 0x020c, in character order of their names.
 * A caller passes an id to a resource lookup, which returns that entry's text for the device's
 * current configuration; the id itself never changes while the program runs.
 */
package com.telretix.browser;

/**
 * Being final, the class cannot be subclassed, so no subclass can add or hide ids. The shown code
 * never creates an instance of it. Each field is a constant variable in the Java sense, so javac
 * copies its value into every class that reads it and does not read it from here at run time. A
 * class compiled against a different numbering keeps its old copies until it is recompiled.
 */
public final class R$string {
    /**
     * Index 0 belongs to the first name in character order. Uppercase letters sort before
     * lowercase ones, so the nine URL_ names take 0x7f0d0000 through 0x7f0d0008 ahead of every
     * lowercase name. In decimal this id is 127 × 2^24 + 13 × 2^16 = 2131558400. It is positive
     * because its top byte is below 0x80, and so is every id that follows.
     */
    public static final int URL_BREAK_RULES = 0x7f0d0000;
    public static final int URL_CALENDAR = 0x7f0d0001;
    public static final int URL_CONSTELLATION = 0x7f0d0002;
    public static final int URL_EXPRESS = 0x7f0d0003;
    public static final int URL_MOBILE = 0x7f0d0004;
    public static final int URL_RECRUITMENT = 0x7f0d0005;
    public static final int URL_TELECOM = 0x7f0d0006;
    public static final int URL_TOPUP = 0x7f0d0007;
    /**
     * This is the last uppercase entry, at index 8. The lowercase run therefore starts at
     * 0x7f0d0009. Lowercase url_ entries further down sort separately because Java names and this
     * ordering are both case-sensitive.
     */
    public static final int URL_UNICOM = 0x7f0d0008;
    /**
     * Index 9 opens the lowercase run. From here on, order is plain character order: an underscore
     * sorts before any lowercase letter, and digits sort before both. A shorter name that is a
     * prefix of a longer one always comes first.
     */
    public static final int ad_clock_text = 0x7f0d0009;
    public static final int add_bookmark_tips = 0x7f0d000a;
    public static final int add_logo_checke_empty_tip = 0x7f0d000b;
    public static final int add_logo_empty_tip = 0x7f0d000c;
    public static final int add_shortcut_failed = 0x7f0d000d;
    public static final int add_shortcut_successful = 0x7f0d000e;
    public static final int add_to = 0x7f0d000f;
    /**
     * These six quality entries hold consecutive ids 0x7f0d0010 to 0x7f0d0015, so level n sits at
     * 0x7f0d0010 + n - 1 today. That arithmetic holds only while no other name sorts between them.
     * A switch or array naming each constant keeps working however the numbering moves.
     */
    public static final int air_qaulity_1 = 0x7f0d0010;
    public static final int air_qaulity_2 = 0x7f0d0011;
    public static final int air_qaulity_3 = 0x7f0d0012;
    public static final int air_qaulity_4 = 0x7f0d0013;
    public static final int air_qaulity_5 = 0x7f0d0014;
    public static final int air_qaulity_6 = 0x7f0d0015;
    public static final int album = 0x7f0d0016;
    public static final int allow = 0x7f0d0017;
    public static final int already_on_home_page = 0x7f0d0018;
    public static final int app_crash_upload_tip = 0x7f0d0019;
    public static final int app_crash_uploading = 0x7f0d001a;
    /**
     * Index 0x1b, which is 27, means 27 names sort before this one. TextView.setText(int) treats
     * its argument as a resource id and shows the entry's text. Turning the id into a String first
     * would show the number 2131558427 instead.
     */
    public static final int app_name = 0x7f0d001b;
    public static final int auth_request_login = 0x7f0d001c;
    public static final int auth_request_password = 0x7f0d001d;
    public static final int auth_request_username = 0x7f0d001e;
    public static final int backup_bookmarks = 0x7f0d001f;
    public static final int banner_url = 0x7f0d0020;
    public static final int belong_system = 0x7f0d0021;
    /**
     * The two members of this pair differ only by the _test suffix. Because a prefix sorts first,
     * they are adjacent, at 0x22 and 0x23. Each is its own resource, so code choosing between them
     * must name the one it wants.
     */
    public static final int block_detail_url = 0x7f0d0022;
    public static final int block_detail_url_test = 0x7f0d0023;
    public static final int bookmark_delete_content = 0x7f0d0024;
    public static final int bookmark_file = 0x7f0d0025;
    public static final int bookmark_input_new_folder = 0x7f0d0026;
    public static final int bookmark_location = 0x7f0d0027;
    public static final int bookmark_modify_folder = 0x7f0d0028;
    public static final int bookmark_new_folder = 0x7f0d0029;
    public static final int bookmark_path_text = 0x7f0d002a;
    public static final int bookmark_select_path = 0x7f0d002b;
    public static final int bookmark_updated_tip = 0x7f0d002c;
    public static final int browse_setting = 0x7f0d002d;
    public static final int btn_clock = 0x7f0d002e;
    public static final int btn_ssl_close = 0x7f0d002f;
    public static final int cache_files_size = 0x7f0d0030;
    /**
     * This id and common_cancel further down (0x31 and 0x4e) are distinct resources. Comparing ids
     * never compares text, so two entries with matching wording still fail an == test.
     */
    public static final int cancel = 0x7f0d0031;
    public static final int cannot_create_folder_tip = 0x7f0d0032;
    public static final int card_manager_guide_tip = 0x7f0d0033;
    public static final int certificate_time = 0x7f0d0034;
    public static final int channel_id = 0x7f0d0035;
    public static final int charge_mount = 0x7f0d0036;
    public static final int check_all = 0x7f0d0037;
    public static final int check_update = 0x7f0d0038;
    public static final int check_version_error = 0x7f0d0039;
    public static final int check_version_ing = 0x7f0d003a;
    public static final int check_version_newest = 0x7f0d003b;
    public static final int choose_city = 0x7f0d003c;
    public static final int choose_file = 0x7f0d003d;
    public static final int choose_upload = 0x7f0d003e;
    public static final int clear_ad_block_stat_count = 0x7f0d003f;
    public static final int clear_all = 0x7f0d0040;
    public static final int clear_all_history = 0x7f0d0041;
    public static final int clear_all_tips = 0x7f0d0042;
    public static final int clear_browser_record = 0x7f0d0043;
    public static final int clear_cache = 0x7f0d0044;
    public static final int clear_cookie = 0x7f0d0045;
    /**
     * Each name in this group of four is either a prefix of the next or differs at one letter. So
     * clear_default (0x46) precedes clear_default_self (0x47), which precedes clear_default_tip
     * (0x48) because 's' sorts before 't'.
     */
    public static final int clear_default = 0x7f0d0046;
    public static final int clear_default_self = 0x7f0d0047;
    public static final int clear_default_tip = 0x7f0d0048;
    public static final int clear_default_tip_self = 0x7f0d0049;
    public static final int clear_download = 0x7f0d004a;
    public static final int clear_history = 0x7f0d004b;
    public static final int clear_to_confirm = 0x7f0d004c;
    public static final int click_to_see = 0x7f0d004d;
    public static final int common_cancel = 0x7f0d004e;
    public static final int common_confirm = 0x7f0d004f;
    public static final int common_default = 0x7f0d0050;
    public static final int common_setting = 0x7f0d0051;
    public static final int complete = 0x7f0d0052;
    public static final int copy = 0x7f0d0053;
    public static final int copy_success = 0x7f0d0054;
    public static final int current_download_folder = 0x7f0d0055;
    /**
     * Five user-agent labels, 0x56 to 0x5a, are followed by their title at 0x5b. The title sorts
     * last only because "title" comes after "pc" alphabetically. Code listing the choices should
     * name the five label constants rather than loop up to the title's id.
     */
    public static final int custom_ua_custom = 0x7f0d0056;
    public static final int custom_ua_default = 0x7f0d0057;
    public static final int custom_ua_input_hint = 0x7f0d0058;
    public static final int custom_ua_ios = 0x7f0d0059;
    public static final int custom_ua_pc = 0x7f0d005a;
    public static final int custom_ua_title = 0x7f0d005b;
    public static final int day = 0x7f0d005c;
    public static final int delete = 0x7f0d005d;
    public static final int delete_bookmark = 0x7f0d005e;
    public static final int delete_bookmark_folder = 0x7f0d005f;
    public static final int delete_bookmark_tips = 0x7f0d0060;
    public static final int delete_checked_task = 0x7f0d0061;
    public static final int delete_folder_tip = 0x7f0d0062;
    public static final int delete_folder_warn = 0x7f0d0063;
    public static final int delete_history = 0x7f0d0064;
    public static final int delete_not_select = 0x7f0d0065;
    public static final int delete_with_files = 0x7f0d0066;
    public static final int detail = 0x7f0d0067;
    public static final int dialog_ssl_cancel = 0x7f0d0068;
    public static final int dialog_ssl_content = 0x7f0d0069;
    public static final int dialog_ssl_continue = 0x7f0d006a;
    public static final int dialog_ssl_continue_tips = 0x7f0d006b;
    public static final int dialog_ssl_title = 0x7f0d006c;
    public static final int disable = 0x7f0d006d;
    public static final int disk_free_size = 0x7f0d006e;
    public static final int disk_used_size = 0x7f0d006f;
    public static final int download = 0x7f0d0070;
    public static final int download_edit_name_hint = 0x7f0d0071;
    public static final int download_error = 0x7f0d0072;
    public static final int download_file_name_exists = 0x7f0d0073;
    public static final int download_finish = 0x7f0d0074;
    public static final int download_folder_alert_19 = 0x7f0d0075;
    public static final int download_folder_phone = 0x7f0d0076;
    public static final int download_folder_sd = 0x7f0d0077;
    public static final int download_folder_sd_removed = 0x7f0d0078;
    public static final int download_folder_selected_sd = 0x7f0d0079;
    public static final int download_folder_set_failed = 0x7f0d007a;
    public static final int download_folder_space = 0x7f0d007b;
    public static final int download_manager = 0x7f0d007c;
    public static final int download_no_available_space = 0x7f0d007d;
    public static final int download_pause = 0x7f0d007e;
    public static final int download_set_path_default = 0x7f0d007f;
    public static final int download_start = 0x7f0d0080;
    /**
     * The six status labels run from 0x81 to 0x86 in alphabetical order, not in any order a
     * download passes through. A mapping from download state to label therefore has to pair each
     * state with its constant explicitly.
     */
    public static final int download_status_downloading = 0x7f0d0081;
    public static final int download_status_failure = 0x7f0d0082;
    public static final int download_status_pause = 0x7f0d0083;
    public static final int download_status_pauseing = 0x7f0d0084;
    public static final int download_status_start = 0x7f0d0085;
    public static final int download_status_waiting = 0x7f0d0086;
    public static final int download_task_already_exists = 0x7f0d0087;
    /**
     * download_waite (0x88) sorts before downloading (0x89). Both share the prefix "download", and
     * the underscore that follows in one name sorts before the 'i' in the other.
     */
    public static final int download_waite = 0x7f0d0088;
    public static final int downloading = 0x7f0d0089;
    public static final int earlier = 0x7f0d008a;
    public static final int edit = 0x7f0d008b;
    public static final int edit_logo_add_ok = 0x7f0d008c;
    public static final int edit_logo_custom_edit = 0x7f0d008d;
    public static final int edit_logo_custom_from_favorite = 0x7f0d008e;
    public static final int edit_logo_custom_from_history = 0x7f0d008f;
    public static final int edit_logo_max_tip = 0x7f0d0090;
    public static final int edit_logo_title = 0x7f0d0091;
    public static final int edit_logo_to_add = 0x7f0d0092;
    public static final int edit_url = 0x7f0d0093;
    /**
     * edit_url sits just before this one at 0x93, and edittext_empty_tip follows at 0x94. The
     * underscore after "edit" sorts before the 't' of "edittext", even though "edittext" looks
     * like the shorter root.
     */
    public static final int edittext_empty_tip = 0x7f0d0094;
    public static final int empty_bookmark_tip = 0x7f0d0095;
    public static final int empty_download_tip = 0x7f0d0096;
    public static final int empty_file_name = 0x7f0d0097;
    public static final int empty_history_tip = 0x7f0d0098;
    public static final int enable = 0x7f0d0099;
    public static final int error_sign_tip = 0x7f0d009a;
    public static final int exit = 0x7f0d009b;
    public static final int exit_dialog_title = 0x7f0d009c;
    public static final int exit_press_back_again = 0x7f0d009d;
    public static final int export_bookmarks = 0x7f0d009e;
    public static final int export_bookmarks_failed = 0x7f0d009f;
    public static final int export_bookmarks_success = 0x7f0d00a0;
    public static final int fav_already = 0x7f0d00a1;
    public static final int favorite = 0x7f0d00a2;
    public static final int feedback = 0x7f0d00a3;
    public static final int feedback_add_qq = 0x7f0d00a4;
    public static final int feedback_check_network = 0x7f0d00a5;
    public static final int feedback_cont_null = 0x7f0d00a6;
    public static final int feedback_contact_hint = 0x7f0d00a7;
    public static final int feedback_copy_ok = 0x7f0d00a8;
    public static final int feedback_copy_qq = 0x7f0d00a9;
    public static final int feedback_hi = 0x7f0d00aa;
    public static final int feedback_ok = 0x7f0d00ab;
    public static final int feedback_qq = 0x7f0d00ac;
    public static final int file_can_not_open = 0x7f0d00ad;
    public static final int file_child_count = 0x7f0d00ae;
    public static final int file_open_ing = 0x7f0d00af;
    public static final int file_opening = 0x7f0d00b0;
    public static final int first_publish_channel = 0x7f0d00b1;
    public static final int first_publish_time_end = 0x7f0d00b2;
    public static final int first_publish_time_start = 0x7f0d00b3;
    public static final int folder_name_cannot_empty = 0x7f0d00b4;
    public static final int folder_name_exist_tip = 0x7f0d00b5;
    public static final int go = 0x7f0d00b6;
    public static final int go_download = 0x7f0d00b7;
    public static final int go_plugins_market = 0x7f0d00b8;
    public static final int guest = 0x7f0d00b9;
    public static final int history = 0x7f0d00ba;
    public static final int history_clean_content = 0x7f0d00bb;
    public static final int history_clean_searched = 0x7f0d00bc;
    public static final int history_clean_visited = 0x7f0d00bd;
    public static final int history_search = 0x7f0d00be;
    public static final int history_search_record = 0x7f0d00bf;
    public static final int history_visit = 0x7f0d00c0;
    public static final int home_card_manager = 0x7f0d00c1;
    public static final int home_page = 0x7f0d00c2;
    public static final int home_page_hotcard = 0x7f0d00c3;
    public static final int home_page_navigate_life = 0x7f0d00c4;
    public static final int home_page_news_hot = 0x7f0d00c5;
    public static final int home_page_tools = 0x7f0d00c6;
    /**
     * These nine tool entries, 0xc7 to 0xcf, overlap the uppercase URL_ names only in part, since
     * food and train have no URL_ partner. Offsets do not line up: URL_MOBILE is index 4 of its
     * group, but home_page_tools_mobile is offset 5 in this one (0xcc − 0xc7) because food sorts
     * in ahead of it. Pairs must be linked by name.
     */
    public static final int home_page_tools_break_rules = 0x7f0d00c7;
    public static final int home_page_tools_calendar = 0x7f0d00c8;
    public static final int home_page_tools_constellation = 0x7f0d00c9;
    public static final int home_page_tools_express = 0x7f0d00ca;
    public static final int home_page_tools_food = 0x7f0d00cb;
    public static final int home_page_tools_mobile = 0x7f0d00cc;
    public static final int home_page_tools_recruitment = 0x7f0d00cd;
    public static final int home_page_tools_topup = 0x7f0d00ce;
    public static final int home_page_tools_train = 0x7f0d00cf;
    public static final int home_page_view_more = 0x7f0d00d0;
    public static final int home_page_view_more_in = 0x7f0d00d1;
    public static final int import_bookmarks = 0x7f0d00d2;
    public static final int import_bookmarks_failed = 0x7f0d00d3;
    public static final int import_bookmarks_success = 0x7f0d00d4;
    public static final int import_bookmarks_tips = 0x7f0d00d5;
    public static final int input_city_name = 0x7f0d00d6;
    public static final int install = 0x7f0d00d7;
    public static final int installing = 0x7f0d00d8;
    public static final int introduction = 0x7f0d00d9;
    /**
     * Eight numbered entries take 0xda to 0xe1 in numeric order, but only because each suffix is a
     * single digit. A name ending in _10 would sort between _1 and _2, so code stepping through
     * these should list them rather than count up from the first id.
     */
    public static final int introduction_content_1 = 0x7f0d00da;
    public static final int introduction_content_2 = 0x7f0d00db;
    public static final int introduction_content_3 = 0x7f0d00dc;
    public static final int introduction_content_4 = 0x7f0d00dd;
    public static final int introduction_content_5 = 0x7f0d00de;
    public static final int introduction_content_6 = 0x7f0d00df;
    public static final int introduction_content_7 = 0x7f0d00e0;
    public static final int introduction_content_8 = 0x7f0d00e1;
    public static final int invite_number = 0x7f0d00e2;
    public static final int loading = 0x7f0d00e3;
    public static final int manually_update_cancel = 0x7f0d00e4;
    public static final int manually_update_ok = 0x7f0d00e5;
    public static final int menu_add_favorite = 0x7f0d00e6;
    /**
     * Both failure entries here, and the two menu_modify_ ones at 0xff and 0x100, sort by their
     * suffix. "all_spec_char" comes before "illegalChar" because 'a' precedes 'i'. Each pair holds
     * distinct ids even though their names line up.
     */
    public static final int menu_add_favorite_failed_all_spec_char = 0x7f0d00e7;
    public static final int menu_add_favorite_failed_illegalChar = 0x7f0d00e8;
    public static final int menu_add_logo = 0x7f0d00e9;
    public static final int menu_add_shortcut = 0x7f0d00ea;
    public static final int menu_download = 0x7f0d00eb;
    public static final int menu_favorite = 0x7f0d00ec;
    public static final int menu_function = 0x7f0d00ed;
    public static final int menu_item_add_bookmark = 0x7f0d00ee;
    public static final int menu_item_add_to_bookmark = 0x7f0d00ef;
    public static final int menu_item_cancel_bookmark = 0x7f0d00f0;
    public static final int menu_item_copy_link = 0x7f0d00f1;
    public static final int menu_item_copy_link_text = 0x7f0d00f2;
    public static final int menu_item_copy_text = 0x7f0d00f3;
    public static final int menu_item_create_qrcode = 0x7f0d00f4;
    public static final int menu_item_download_img = 0x7f0d00f5;
    public static final int menu_item_edit = 0x7f0d00f6;
    public static final int menu_item_open_background = 0x7f0d00f7;
    public static final int menu_item_open_new = 0x7f0d00f8;
    public static final int menu_item_readmode = 0x7f0d00f9;
    public static final int menu_item_savepage = 0x7f0d00fa;
    public static final int menu_item_search = 0x7f0d00fb;
    public static final int menu_item_share = 0x7f0d00fc;
    public static final int menu_item_share_img = 0x7f0d00fd;
    public static final int menu_item_view_img = 0x7f0d00fe;
    public static final int menu_modify_favorite_failed_all_spec_char = 0x7f0d00ff;
    public static final int menu_modify_favorite_failed_illegalChar = 0x7f0d0100;
    public static final int menu_no_imgmode = 0x7f0d0101;
    public static final int menu_pluins_center = 0x7f0d0102;
    public static final int menu_privacy_mode = 0x7f0d0103;
    public static final int menu_quit = 0x7f0d0104;
    public static final int menu_refresh = 0x7f0d0105;
    public static final int menu_share = 0x7f0d0106;
    public static final int modify = 0x7f0d0107;
    public static final int modify_bookmark_folder = 0x7f0d0108;
    public static final int module_banner = 0x7f0d0109;
    public static final int module_float = 0x7f0d010a;
    public static final int module_hot_news = 0x7f0d010b;
    public static final int module_logos = 0x7f0d010c;
    public static final int module_manager = 0x7f0d010d;
    public static final int module_navigate = 0x7f0d010e;
    public static final int module_news = 0x7f0d010f;
    public static final int module_tools = 0x7f0d0110;
    public static final int module_weather = 0x7f0d0111;
    public static final int month = 0x7f0d0112;
    public static final int move = 0x7f0d0113;
    public static final int move_not_select_tip = 0x7f0d0114;
    public static final int msg_allow_get_location = 0x7f0d0115;
    public static final int net_changed_when_downloading = 0x7f0d0116;
    public static final int net_no_connect = 0x7f0d0117;
    public static final int network_connect_error = 0x7f0d0118;
    public static final int never_mind_block_tip = 0x7f0d0119;
    public static final int never_remind = 0x7f0d011a;
    public static final int night_mode_set_time = 0x7f0d011b;
    public static final int no_flash_found = 0x7f0d011c;
    public static final int no_history_search_record = 0x7f0d011d;
    public static final int no_history_visit_record = 0x7f0d011e;
    public static final int no_img_dialog_tip = 0x7f0d011f;
    public static final int no_img_item_no_always = 0x7f0d0120;
    public static final int no_img_item_smart = 0x7f0d0121;
    public static final int no_img_mode_off = 0x7f0d0122;
    public static final int no_img_mode_open = 0x7f0d0123;
    public static final int no_network_refresh = 0x7f0d0124;
    public static final int no_network_refresh_toast = 0x7f0d0125;
    /**
     * The digit suffixes 1 and 2 follow "tip" directly, with no underscore. They sort at 0x126 and
     * 0x127, right after no_network_refresh_toast at 0x125, since "refresh" precedes "tip".
     */
    public static final int no_network_tip1 = 0x7f0d0126;
    public static final int no_network_tip2 = 0x7f0d0127;
    public static final int offline_web = 0x7f0d0128;
    public static final int offline_web_delete_content = 0x7f0d0129;
    public static final int offline_web_empty = 0x7f0d012a;
    public static final int offline_web_saved = 0x7f0d012b;
    public static final int offline_web_start_save = 0x7f0d012c;
    public static final int offline_web_title = 0x7f0d012d;
    public static final int ok = 0x7f0d012e;
    public static final int openfile_decompress_error = 0x7f0d012f;
    public static final int openfile_error = 0x7f0d0130;
    public static final int openfile_image_error = 0x7f0d0131;
    public static final int openfile_no_exist = 0x7f0d0132;
    public static final int permission_denied_camera = 0x7f0d0133;
    public static final int permission_dialog_description = 0x7f0d0134;
    public static final int permission_dialog_title = 0x7f0d0135;
    public static final int permission_location = 0x7f0d0136;
    public static final int permission_storage = 0x7f0d0137;
    public static final int play_cancel = 0x7f0d0138;
    public static final int play_continue = 0x7f0d0139;
    public static final int play_network_gprs_tip = 0x7f0d013a;
    public static final int play_video_error = 0x7f0d013b;
    public static final int plugin_install_block_failed = 0x7f0d013c;
    public static final int plugin_install_download_failed = 0x7f0d013d;
    public static final int plugin_install_failed = 0x7f0d013e;
    public static final int plugin_install_failed_file_error = 0x7f0d013f;
    public static final int plugin_install_failed_md5_error = 0x7f0d0140;
    public static final int plugin_please_install_reader_mode = 0x7f0d0141;
    public static final int plugin_please_open_reader_mode = 0x7f0d0142;
    public static final int plugins_center = 0x7f0d0143;
    public static final int plugins_recom = 0x7f0d0144;
    public static final int preview = 0x7f0d0145;
    public static final int qq = 0x7f0d0146;
    public static final int qq_client_not_installed = 0x7f0d0147;
    public static final int qrcode_choose_pic = 0x7f0d0148;
    public static final int qrcode_describe = 0x7f0d0149;
    public static final int qrcode_not_find = 0x7f0d014a;
    public static final int qrcode_result = 0x7f0d014b;
    public static final int qrcode_return = 0x7f0d014c;
    public static final int qrcode_scan = 0x7f0d014d;
    public static final int qrcode_share = 0x7f0d014e;
    public static final int qrcode_text_more = 0x7f0d014f;
    public static final int qrcode_type_text = 0x7f0d0150;
    public static final int reader_detail_url = 0x7f0d0151;
    public static final int reader_detail_url_test = 0x7f0d0152;
    public static final int recover = 0x7f0d0153;
    public static final int recover_closed_page = 0x7f0d0154;
    public static final int recover_setting_content = 0x7f0d0155;
    public static final int refuse = 0x7f0d0156;
    public static final int save = 0x7f0d0157;
    public static final int save_into_album = 0x7f0d0158;
    public static final int save_or_share = 0x7f0d0159;
    public static final int save_success = 0x7f0d015a;
    public static final int saved = 0x7f0d015b;
    public static final int search = 0x7f0d015c;
    /**
     * Six URL entries run from 0x15d to 0x162. The setting_search_engine_ labels further down use
     * the same six suffixes in the same order, at 0x18e to 0x193. The offset between matching
     * members is 0x18e − 0x15d = 49. That holds only because nothing sorts into either run, so
     * pair them by name.
     */
    public static final int search_engine_url_baidu = 0x7f0d015d;
    public static final int search_engine_url_bing = 0x7f0d015e;
    public static final int search_engine_url_google = 0x7f0d015f;
    public static final int search_engine_url_haosou = 0x7f0d0160;
    public static final int search_engine_url_shenma = 0x7f0d0161;
    public static final int search_engine_url_sougou = 0x7f0d0162;
    public static final int search_input_hint = 0x7f0d0163;
    public static final int search_page_tip = 0x7f0d0164;
    public static final int senior_setting = 0x7f0d0165;
    /**
     * The "_2_" variants sort before the plain ones because the digit '2' precedes the letter 's'.
     * That places set_default_2_step1 at 0x166, ahead of set_default_step1 at 0x168.
     */
    public static final int set_default_2_step1 = 0x7f0d0166;
    public static final int set_default_2_step2 = 0x7f0d0167;
    public static final int set_default_step1 = 0x7f0d0168;
    public static final int set_default_step2 = 0x7f0d0169;
    public static final int set_night_mode_brightness = 0x7f0d016a;
    public static final int setting = 0x7f0d016b;
    public static final int setting_about = 0x7f0d016c;
    public static final int setting_about_text = 0x7f0d016d;
    public static final int setting_acount_pwd_sv = 0x7f0d016e;
    public static final int setting_ad_block = 0x7f0d016f;
    public static final int setting_ad_block_count = 0x7f0d0170;
    public static final int setting_ad_block_setting = 0x7f0d0171;
    public static final int setting_ad_block_stat = 0x7f0d0172;
    public static final int setting_ad_block_tips = 0x7f0d0173;
    public static final int setting_clear_data = 0x7f0d0174;
    public static final int setting_clear_data_exit = 0x7f0d0175;
    public static final int setting_clear_default_failed = 0x7f0d0176;
    public static final int setting_clear_default_success = 0x7f0d0177;
    public static final int setting_custom_time = 0x7f0d0178;
    public static final int setting_custom_ua = 0x7f0d0179;
    public static final int setting_day_mode = 0x7f0d017a;
    public static final int setting_default_failed = 0x7f0d017b;
    public static final int setting_default_self_tip = 0x7f0d017c;
    public static final int setting_download_only_with_wifi = 0x7f0d017d;
    public static final int setting_download_path = 0x7f0d017e;
    public static final int setting_editlogo_type_ok = 0x7f0d017f;
    public static final int setting_editlogo_type_tip = 0x7f0d0180;
    public static final int setting_feedback_type = 0x7f0d0181;
    public static final int setting_font_size = 0x7f0d0182;
    public static final int setting_font_size_max = 0x7f0d0183;
    public static final int setting_font_size_mid = 0x7f0d0184;
    public static final int setting_font_size_min = 0x7f0d0185;
    public static final int setting_full_screen = 0x7f0d0186;
    public static final int setting_install_plugin_network_error = 0x7f0d0187;
    public static final int setting_night_mode = 0x7f0d0188;
    public static final int setting_reader_mode = 0x7f0d0189;
    public static final int setting_recover_setting = 0x7f0d018a;
    public static final int setting_remember_username_and_password_tip = 0x7f0d018b;
    public static final int setting_screen_lock = 0x7f0d018c;
    /**
     * The bare group name takes 0x18d, one below its first suffixed variant at 0x18e, by the
     * prefix-first rule. It is a separate resource, not a parent or default of the six that
     * follow.
     */
    public static final int setting_search_engine = 0x7f0d018d;
    public static final int setting_search_engine_baidu = 0x7f0d018e;
    public static final int setting_search_engine_bing = 0x7f0d018f;
    public static final int setting_search_engine_google = 0x7f0d0190;
    public static final int setting_search_engine_haosou = 0x7f0d0191;
    public static final int setting_search_engine_shenma = 0x7f0d0192;
    public static final int setting_search_engine_sougou = 0x7f0d0193;
    public static final int setting_set_default_browser = 0x7f0d0194;
    public static final int setting_set_more = 0x7f0d0195;
    public static final int setting_sliding_type = 0x7f0d0196;
    public static final int setting_sliding_type_border = 0x7f0d0197;
    public static final int setting_sliding_type_close = 0x7f0d0198;
    public static final int setting_sliding_type_fullscreen = 0x7f0d0199;
    public static final int setting_sliding_type_tip = 0x7f0d019a;
    public static final int setting_super_block_mode = 0x7f0d019b;
    /**
     * setting_super_night_mode (0x19c) comes before settings_base (0x19d). After the shared
     * "setting", the underscore sorts below 's', so every setting_ name precedes settings_base.
     */
    public static final int setting_super_night_mode = 0x7f0d019c;
    public static final int settings_base = 0x7f0d019d;
    public static final int share = 0x7f0d019e;
    public static final int share_bookmark = 0x7f0d019f;
    public static final int share_failed = 0x7f0d01a0;
    public static final int share_from = 0x7f0d01a1;
    public static final int share_img = 0x7f0d01a2;
    public static final int share_introduction_url = 0x7f0d01a3;
    public static final int share_screen_shot_to = 0x7f0d01a4;
    public static final int share_vc = 0x7f0d01a5;
    public static final int show_certificate = 0x7f0d01a6;
    public static final int sinaweibo = 0x7f0d01a7;
    public static final int size = 0x7f0d01a8;
    public static final int size_unknown = 0x7f0d01a9;
    public static final int skin_center = 0x7f0d01aa;
    public static final int skin_change_success = 0x7f0d01ab;
    public static final int skin_download = 0x7f0d01ac;
    public static final int skin_downloading = 0x7f0d01ad;
    /**
     * Three nearly identical names take three ids: skin_item_name at 0x1ae, skin_item_name_ with a
     * trailing underscore at 0x1af, and skin_item_name_bat at 0x1b0. The trailing underscore is
     * part of the identifier, so the first two are not interchangeable.
     */
    public static final int skin_item_name = 0x7f0d01ae;
    public static final int skin_item_name_ = 0x7f0d01af;
    public static final int skin_item_name_bat = 0x7f0d01b0;
    public static final int skin_item_name_europe = 0x7f0d01b1;
    public static final int skin_item_name_forest = 0x7f0d01b2;
    public static final int skin_use = 0x7f0d01b3;
    public static final int skin_using = 0x7f0d01b4;
    /**
     * These eight ssl_ entries, 0x1b5 to 0x1bc, are alphabetical. So ssl_date_invalid comes before
     * ssl_expired, and ssl_invalid sits between idmismatch and organization. Code choosing a
     * message per certificate problem has to map each case to its constant, not to a position.
     */
    public static final int ssl_common_name = 0x7f0d01b5;
    public static final int ssl_date_invalid = 0x7f0d01b6;
    public static final int ssl_expired = 0x7f0d01b7;
    public static final int ssl_idmismatch = 0x7f0d01b8;
    public static final int ssl_invalid = 0x7f0d01b9;
    public static final int ssl_organization = 0x7f0d01ba;
    public static final int ssl_organization_unit = 0x7f0d01bb;
    public static final int ssl_untrusted = 0x7f0d01bc;
    public static final int start_to_set = 0x7f0d01bd;
    public static final int sure_to_delete_night_mode = 0x7f0d01be;
    /**
     * The three text_ entries take 0x1bf to 0x1c1. valid_until at 0x1fa sits far away because the
     * ids follow alphabetical order, not the layout of any screen they might share. Code reading
     * them together has to name each constant.
     */
    public static final int text_issued_by = 0x7f0d01bf;
    public static final int text_issued_to = 0x7f0d01c0;
    public static final int text_valid = 0x7f0d01c1;
    public static final int tip_exit_edit_crop = 0x7f0d01c2;
    public static final int tip_get_location = 0x7f0d01c3;
    public static final int tip_privacy_off = 0x7f0d01c4;
    public static final int tip_privacy_on = 0x7f0d01c5;
    public static final int tips = 0x7f0d01c6;
    public static final int tips_alert = 0x7f0d01c7;
    public static final int title = 0x7f0d01c8;
    public static final int title_exit_edit_crop = 0x7f0d01c9;
    public static final int toast_copy_link = 0x7f0d01ca;
    public static final int toast_copy_link_text = 0x7f0d01cb;
    public static final int toast_copy_no_text = 0x7f0d01cc;
    public static final int toast_opened_background = 0x7f0d01cd;
    public static final int toast_tab_limited = 0x7f0d01ce;
    public static final int today = 0x7f0d01cf;
    public static final int uninstall = 0x7f0d01d0;
    public static final int unlogined = 0x7f0d01d1;
    public static final int update = 0x7f0d01d2;
    public static final int update_cancel = 0x7f0d01d3;
    public static final int update_ok = 0x7f0d01d4;
    public static final int update_tips = 0x7f0d01d5;
    public static final int updating = 0x7f0d01d6;
    /**
     * Lowercase url_ names start here at 0x1d7, a long way from the uppercase URL_ run at 0x0 to
     * 0x8. Case alone separates the two groups, so a lowercase name never resolves to an uppercase
     * entry.
     */
    public static final int url_add = 0x7f0d01d7;
    public static final int url_baidu = 0x7f0d01d8;
    public static final int url_baoman = 0x7f0d01d9;
    public static final int url_budejie = 0x7f0d01da;
    public static final int url_classify = 0x7f0d01db;
    public static final int url_custom = 0x7f0d01dc;
    public static final int url_google = 0x7f0d01dd;
    public static final int url_google_hk = 0x7f0d01de;
    public static final int url_hao123 = 0x7f0d01df;
    public static final int url_huanqiu = 0x7f0d01e0;
    public static final int url_ifeng_junshi = 0x7f0d01e1;
    public static final int url_iqiyi = 0x7f0d01e2;
    public static final int url_jingdong = 0x7f0d01e3;
    public static final int url_jiujiu = 0x7f0d01e4;
    public static final int url_more_news = 0x7f0d01e5;
    public static final int url_more_news_europe = 0x7f0d01e6;
    public static final int url_plugins_market_online = 0x7f0d01e7;
    public static final int url_qidian = 0x7f0d01e8;
    public static final int url_qiubai = 0x7f0d01e9;
    public static final int url_recommendation = 0x7f0d01ea;
    public static final int url_shuxiangyunji = 0x7f0d01eb;
    public static final int url_sina = 0x7f0d01ec;
    public static final int url_sohu = 0x7f0d01ed;
    public static final int url_sohu_video = 0x7f0d01ee;
    public static final int url_tencent_news = 0x7f0d01ef;
    public static final int url_tiexue = 0x7f0d01f0;
    public static final int url_toutiao = 0x7f0d01f1;
    public static final int url_youku = 0x7f0d01f2;
    public static final int url_youku_video = 0x7f0d01f3;
    /**
     * The digit suffixes give 0x1f4, 0x1f5 and 0x1f6 in numeric order. This holds only while every
     * suffix is a single digit.
     */
    public static final int url_youxi1 = 0x7f0d01f4;
    public static final int url_youxi2 = 0x7f0d01f5;
    public static final int url_youxi3 = 0x7f0d01f6;
    public static final int url_zhongwenshucheng = 0x7f0d01f7;
    public static final int url_zhulang = 0x7f0d01f8;
    public static final int usercenter = 0x7f0d01f9;
    public static final int valid_until = 0x7f0d01fa;
    /**
     * vc (0x1fb) and share_vc (0x1a5) are unrelated ids. A shared suffix does not link two
     * resources.
     */
    public static final int vc = 0x7f0d01fb;
    public static final int weather_load_error = 0x7f0d01fc;
    public static final int weather_loading = 0x7f0d01fd;
    public static final int weather_locate_failed = 0x7f0d01fe;
    public static final int weather_not_location_tip = 0x7f0d01ff;
    public static final int weather_pm25_error = 0x7f0d0200;
    public static final int weather_pull_down_refresh = 0x7f0d0201;
    public static final int weather_pull_up_refreshing = 0x7f0d0202;
    public static final int weather_refresh_fail = 0x7f0d0203;
    public static final int weather_refresh_ok = 0x7f0d0204;
    public static final int website = 0x7f0d0205;
    public static final int website_qrcode = 0x7f0d0206;
    public static final int wechat = 0x7f0d0207;
    public static final int wechat_client_not_installed = 0x7f0d0208;
    public static final int wechat_install_tip = 0x7f0d0209;
    /**
     * wechatmoments (0x20a) follows wechat_install_tip (0x209) because underscore sorts below 'm'.
     * Longer names joined by underscores come first whenever the next letter is lowercase.
     */
    public static final int wechatmoments = 0x7f0d020a;
    public static final int weibo_client_not_installed = 0x7f0d020b;
    /**
     * Last entry, at index 0x20c, which is 524, so the table holds 525 ids and this one is
     * 2131558400 + 524 = 2131558924 in decimal. Under the pattern shown, a name sorting after this
     * one would take 0x7f0d020d, and one sorting earlier would shift every id above it.
     */
    public static final int yesterday = 0x7f0d020c;
}
