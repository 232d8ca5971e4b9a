package com.telretix.browser.plugins.model;

/**
 * One plugin of the server's plugin list, as parsed by PluginJsonHelper.parseExtension.
 */
public class PluginInfo {
    public String extId;
    public String extVer;
    public String md5;
    public String silentUpdate;
    public String url;
    public String publicName;
    public String detailUrl;
    /** Base name of the zip url: the plugin's folder name and its enabled-flag key. */
    public String name;
    public String extIcon;

    public String id;
    public String key;
    public String extName;
    public String logoUrl;
    /** "1" when the plugin updates silently, "0" when the row offers an update button. */
    public String updateFlag;
}
