/*
 * Maps each animation resource name to the integer ID that Android resource lookups take, so
 * callers can write a name such as fade_in instead of a raw number. The class holds only constants
 * and runs no code, so nothing here has state or call order to respect.
 */
package com.telretix.browser;

/**
 * Each value must equal the ID of the same-named entry in the app's packaged resource table. A
 * number edited by hand here makes a lookup load some other animation or fail to find one.
 */
public final class R$anim {
    /**
     * IDs step by one in declaration order: addressbar_in is 2130968576, and toolbar_bottom_out,
     * the forty-first field, is 2130968576 + 40 = 2130968616, so no two animation names share an
     * ID.
     */
    public static final int addressbar_in = 2130968576;
    public static final int addressbar_out = 2130968577;
    public static final int alpha_menu_in = 2130968578;
    public static final int alpha_menu_out = 2130968579;
    public static final int alpha_mulit_window_out = 2130968580;
    public static final int engine_head_in = 2130968581;
    public static final int engine_head_out = 2130968582;
    public static final int fade_in = 2130968583;
    public static final int fade_out = 2130968584;
    public static final int float_coin = 2130968585;
    public static final int float_integral = 2130968586;
    public static final int loading = 2130968587;
    public static final int menu_slide_in_from_bottom = 2130968588;
    public static final int menu_slide_out_to_bottom = 2130968589;
    public static final int new_tab = 2130968590;
    public static final int night_mode_in = 2130968591;
    public static final int night_mode_out = 2130968592;
    public static final int noimg_off_color = 2130968593;
    public static final int noimg_on_color = 2130968594;
    public static final int noimg_on_grey = 2130968595;
    public static final int noimg_on_in = 2130968596;
    public static final int noimg_on_out = 2130968597;
    public static final int option_entry_from_bottom = 2130968598;
    public static final int option_entry_from_top = 2130968599;
    public static final int option_leave_from_bottom = 2130968600;
    public static final int option_leave_from_top = 2130968601;
    public static final int qr_bottom_close = 2130968602;
    public static final int qr_bottom_open = 2130968603;
    public static final int qr_top_close = 2130968604;
    public static final int qr_top_open = 2130968605;
    public static final int slid_out_to_right = 2130968606;
    public static final int slide_in_from_bottom = 2130968607;
    public static final int slide_in_from_left = 2130968608;
    public static final int slide_in_from_right = 2130968609;
    public static final int slide_out_to_left = 2130968610;
    public static final int slide_out_to_right = 2130968611;
    public static final int tab_page_item_in = 2130968612;
    public static final int tab_page_item_out = 2130968613;
    public static final int tip_fade_out = 2130968614;
    public static final int toolbar_bottom_in = 2130968615;
    /**
     * Each field is a static final int constant, which Java copies into every class that reads it,
     * so a changed value only reaches those classes after they are rebuilt.
     */
    public static final int toolbar_bottom_out = 2130968616;
}
