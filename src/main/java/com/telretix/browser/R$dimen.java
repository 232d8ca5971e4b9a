/*
 * Gives each dimension resource name its integer ID for Android's dimension lookups. The fields
 * are constants with no state, and each value must match the packaged resource table. IDs are
 * unique but are not ordered the way the names are listed, so scan by name when searching.
 */
package com.telretix.browser;

public final class R$dimen {
    /**
     * color_box_item_height is 2131165199 but color_box_item_radius, two lines down, is
     * 2131165202. Two other dimensions sit between them: color_box_item_width at 2131165200 and
     * dpi at 2131165201.
     */
    public static final int color_box_item_height = 2131165199;
    public static final int color_box_item_radius = 2131165202;
    public static final int color_box_item_width = 2131165200;
    public static final int common_btn_bar2_height = 2131165203;
    public static final int common_btn_bar_height = 2131165204;
    public static final int common_dialog_bg_radius = 2131165205;
    public static final int common_divider_width = 2131165206;
    public static final int common_font_size_b = 2131165207;
    public static final int common_font_size_c = 2131165208;
    public static final int common_font_size_d = 2131165209;
    public static final int common_font_size_e = 2131165210;
    public static final int common_font_size_f = 2131165211;
    public static final int common_list_row_height_1 = 2131165212;
    public static final int common_list_row_height_2 = 2131165213;
    public static final int common_list_row_height_3 = 2131165214;
    public static final int common_titlebar_content_height = 2131165215;
    public static final int common_titlebar_setting_min_width = 2131165216;
    public static final int default_circle_indicator_radius = 2131165217;
    public static final int default_circle_indicator_stroke_width = 2131165218;
    public static final int default_line_indicator_gap_width = 2131165219;
    public static final int default_line_indicator_line_width = 2131165220;
    public static final int default_line_indicator_stroke_width = 2131165221;
    public static final int default_title_indicator_clip_padding = 2131165222;
    public static final int default_title_indicator_footer_indicator_height = 2131165223;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131165224;
    public static final int default_title_indicator_footer_line_height = 2131165225;
    public static final int default_title_indicator_footer_padding = 2131165226;
    public static final int default_title_indicator_text_size = 2131165227;
    public static final int default_title_indicator_title_padding = 2131165228;
    public static final int default_title_indicator_top_padding = 2131165229;
    /**
     * dpi holds 2131165201, an ID in the middle of the range, even though it appears here among
     * the later names.
     */
    public static final int dpi = 2131165201;
    /**
     * font_size_du holds the lowest dimension ID, 2131165184. IDs 2131165184 through 2131165198
     * all belong to names further down the list, such as guide_page_button_margin_bottom at
     * 2131165187 and width at 2131165198.
     */
    public static final int font_size_du = 2131165184;
    public static final int font_size_temp = 2131165185;
    public static final int font_size_temp_area = 2131165186;
    public static final int font_size_weather_city = 2131165230;
    public static final int font_size_weather_city_small = 2131165231;
    public static final int guide_page_button_margin_bottom = 2131165187;
    public static final int guide_page_img_margin_top = 2131165188;
    public static final int guide_page_text_margin_top1 = 2131165189;
    public static final int guide_view_indicator_margin_bottom = 2131165190;
    public static final int guide_view_indicator_radius = 2131165191;
    public static final int height = 2131165192;
    public static final int home_lemon_hand_margin_top = 2131165193;
    public static final int home_search_text_height = 2131165194;
    public static final int issued_padding_top = 2131165232;
    public static final int menu_lemon_margin_top = 2131165195;
    public static final int menu_usercenter_margin_left = 2131165233;
    public static final int menu_usercenter_margin_top = 2131165234;
    /**
     * test sits out of alphabetical order yet holds the highest ID, 2131165235. The fifty-two
     * fields fill 2131165184 to 2131165235 with no gaps.
     */
    public static final int test = 2131165235;
    public static final int setting_line_height = 2131165196;
    public static final int setting_session_line_height = 2131165197;
    public static final int width = 2131165198;
}
