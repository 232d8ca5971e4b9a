/*
 * Gives each array resource name its integer ID for Android's array lookups, as plain constants
 * with no behaviour.
 */
package com.telretix.browser;

public final class R$array {
    /**
     * Values climb by one from 2131230720 here to 2131230733 at logo_nav_list, giving fourteen
     * distinct IDs.
     */
    public static final int business_url_list = 2131230720;
    public static final int fileEndingAudio = 2131230721;
    public static final int fileEndingCompressed = 2131230722;
    public static final int fileEndingExcel = 2131230723;
    public static final int fileEndingImage = 2131230724;
    public static final int fileEndingPPT = 2131230725;
    public static final int fileEndingPackage = 2131230726;
    public static final int fileEndingPdf = 2131230727;
    public static final int fileEndingText = 2131230728;
    public static final int fileEndingVideo = 2131230729;
    public static final int fileEndingWebText = 2131230730;
    public static final int fileEndingWord = 2131230731;
    public static final int hot_city = 2131230732;
    public static final int logo_nav_list = 2131230733;
}
