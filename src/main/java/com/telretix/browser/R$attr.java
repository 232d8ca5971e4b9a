/*
 * Gives each custom attribute name the integer ID that Android uses to match attribute values set
 * in XML to the views that read them. Fields are listed by name, not by value, so neighbouring
 * lines do not hold neighbouring IDs. The constants carry no logic, and every one must agree with
 * the app's packaged resource table.
 */
package com.telretix.browser;

public final class R$attr {
    /**
     * animationVelocity holds 2130772018 while the next field, aspectRatioX, holds 2130771981,
     * which shows the name ordering. Look up a value by its name, not by its position in this
     * list.
     */
    public static final int animationVelocity = 2130772018;
    public static final int aspectRatioX = 2130771981;
    public static final int aspectRatioY = 2130771982;
    /**
     * centered holds the lowest ID, 2130771968, and vpiUnderlinePageIndicatorStyle holds the
     * highest, 2130772044. The seventy-seven fields fill that range of 2130772044 − 2130771968 + 1
     * = 77 values exactly once each, so any new attribute needs an ID outside it.
     */
    public static final int centered = 2130771968;
    public static final int click_remove_id = 2130772000;
    public static final int clipPadding = 2130772025;
    public static final int collapsed_height = 2130771984;
    public static final int drag_enabled = 2130771994;
    public static final int drag_handle_id = 2130771998;
    public static final int drag_scroll_start = 2130771985;
    public static final int drag_start_mode = 2130771997;
    public static final int drop_animation_duration = 2130771993;
    public static final int enable = 2130771969;
    public static final int fadeDelay = 2130772037;
    public static final int fadeLength = 2130772038;
    public static final int fades = 2130772036;
    public static final int fillColor = 2130771973;
    public static final int fixAspectRatio = 2130771980;
    public static final int fling_handle_id = 2130771999;
    public static final int float_alpha = 2130771990;
    public static final int float_background_color = 2130771987;
    public static final int footerColor = 2130772026;
    public static final int footerIndicatorHeight = 2130772029;
    public static final int footerIndicatorStyle = 2130772028;
    public static final int footerIndicatorUnderlinePadding = 2130772030;
    public static final int footerLineHeight = 2130772027;
    public static final int footerPadding = 2130772031;
    public static final int gapWidth = 2130772003;
    public static final int guidelines = 2130771979;
    public static final int imageResource = 2130771983;
    /**
     * The four inset fields do not follow their names' order: insetLeft is 2130772021, insetRight
     * 2130772022, insetTop 2130772023 and insetBottom 2130772024, so they cannot be located by
     * counting from insetBottom.
     */
    public static final int insetBottom = 2130772024;
    public static final int insetLeft = 2130772021;
    public static final int insetRight = 2130772022;
    public static final int insetTop = 2130772023;
    public static final int linePosition = 2130772032;
    public static final int lineWidth = 2130772002;
    public static final int max_drag_scroll_speed = 2130771986;
    public static final int measureFactor = 2130772020;
    public static final int offColor = 2130772015;
    public static final int offDrawable = 2130772005;
    public static final int offset = 2130771975;
    public static final int onColor = 2130772014;
    public static final int onDrawable = 2130772004;
    public static final int pageColor = 2130771974;
    public static final int r = 2130772019;
    public static final int radius = 2130771976;
    public static final int remove_animation_duration = 2130771992;
    public static final int remove_enabled = 2130771996;
    public static final int remove_mode = 2130771988;
    public static final int selectedBold = 2130772033;
    public static final int selectedColor = 2130771970;
    public static final int slide_shuffle_speed = 2130771991;
    public static final int snap = 2130771977;
    public static final int sort_enabled = 2130771995;
    public static final int strokeColor = 2130771978;
    public static final int strokeWidth = 2130771971;
    public static final int thumbColor = 2130772016;
    public static final int thumbDrawable = 2130772006;
    public static final int thumbPressedColor = 2130772017;
    public static final int thumb_height = 2130772013;
    public static final int thumb_margin = 2130772007;
    public static final int thumb_marginBottom = 2130772009;
    public static final int thumb_marginLeft = 2130772010;
    public static final int thumb_marginRight = 2130772011;
    public static final int thumb_marginTop = 2130772008;
    public static final int thumb_width = 2130772012;
    public static final int titlePadding = 2130772034;
    public static final int topPadding = 2130772035;
    public static final int track_drag_sort = 2130771989;
    public static final int unselectedColor = 2130771972;
    public static final int use_default_controller = 2130772001;
    public static final int vpiCirclePageIndicatorStyle = 2130772039;
    public static final int vpiIconPageIndicatorStyle = 2130772040;
    public static final int vpiLinePageIndicatorStyle = 2130772041;
    /**
     * This line and the next are swapped relative to their values: the Tab style ID, 2130772043,
     * is one above the Title style ID, 2130772042, although Tab sorts first by name.
     */
    public static final int vpiTabPageIndicatorStyle = 2130772043;
    public static final int vpiTitlePageIndicatorStyle = 2130772042;
    /**
     * As static final int constants, these IDs are inlined into every class that reads them, so
     * classes that are not rebuilt keep the old value after an edit.
     */
    public static final int vpiUnderlinePageIndicatorStyle = 2130772044;
}
