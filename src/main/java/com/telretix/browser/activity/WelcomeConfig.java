package com.telretix.browser.activity;

/**
 * The server's welcome-image entry: the image file and where it comes from, when it may show
 * (from and to, in seconds) and for how long.
 */
public class WelcomeConfig {
    public long from;
    public long to;
    public int type;
    public int showTime;
    public String url;
    public String md5;
    public String bg;
    public String file;
    public String target;
}
