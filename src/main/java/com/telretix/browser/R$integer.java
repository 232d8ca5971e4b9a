/*
 * Holds integer resource IDs as named constants for Android's integer lookups. Values rise by one
 * from 2131492864 to 2131492869, in the order listed.
 */
package com.telretix.browser;

public final class R$integer {
    public static final int default_circle_indicator_offset = 2131492864;
    public static final int default_circle_indicator_orientation = 2131492865;
    public static final int default_title_indicator_footer_indicator_style = 2131492866;
    public static final int default_title_indicator_line_position = 2131492867;
    public static final int default_underline_indicator_fade_delay = 2131492868;
    public static final int default_underline_indicator_fade_length = 2131492869;
}
