package com.telretix.browser.adblock;

import android.net.Uri;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Ad-block rules read from a rule file shipped in the assets, one rule a line:
 * "! comment", "||host^" blocks a host and its subdomains, "@@rule" lets a match through,
 * "##selector" hides elements on every page, "host##selector" only on that host's pages, and any
 * other line blocks the request urls that contain it.
 */
public class AdBlockEngine {

    private static final String[] RULE_FILES = {null, "rawAdblock.dat", "winAdblock.dat"};

    private static AdBlockEngine instance;

    private final List<String> blockHosts = new ArrayList<String>();
    private final List<String> blockParts = new ArrayList<String>();
    private final List<String> allowHosts = new ArrayList<String>();
    private final List<String> allowParts = new ArrayList<String>();
    private final List<String[]> hideRules = new ArrayList<String[]>();

    public static synchronized AdBlockEngine getInstance() {
        if (instance == null) {
            instance = new AdBlockEngine();
        }
        return instance;
    }

    public void init() {
        loadRuleFile(1);
    }

    /**
     * 1 loads rawAdblock.dat, 2 winAdblock.dat; the rules of the file replace the current ones.
     */
    public synchronized void loadRuleFile(int type) {
        if (type < 1 || type >= RULE_FILES.length) {
            return;
        }
        blockHosts.clear();
        blockParts.clear();
        allowHosts.clear();
        allowParts.clear();
        hideRules.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    JuziApp.getAppContext().getAssets().open(RULE_FILES[type]), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                addRule(line.trim());
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }
        }
    }

    private void addRule(String rule) {
        if (rule.length() == 0 || rule.startsWith("!")) {
            return;
        }
        int hide = rule.indexOf("##");
        if (hide >= 0) {
            hideRules.add(new String[]{rule.substring(0, hide), rule.substring(hide + 2)});
            return;
        }
        boolean allow = rule.startsWith("@@");
        if (allow) {
            rule = rule.substring(2);
        }
        if (rule.startsWith("||")) {
            String host = rule.substring(2);
            if (host.endsWith("^")) {
                host = host.substring(0, host.length() - 1);
            }
            (allow ? allowHosts : blockHosts).add(host.toLowerCase());
        } else {
            (allow ? allowParts : blockParts).add(rule);
        }
    }

    /**
     * True when url matches a block rule and no "@@" rule. pageUrl is the page that loads it.
     */
    public synchronized boolean shouldBlock(String pageUrl, String url) {
        String host = hostOf(url);
        if (matches(url, host, allowHosts, allowParts)) {
            return false;
        }
        return matches(url, host, blockHosts, blockParts);
    }

    /**
     * The element-hiding selectors for the page, joined by ", "; "" when none applies.
     */
    public synchronized String getFilterRule(String pageUrl) {
        String host = hostOf(pageUrl);
        StringBuilder selectors = new StringBuilder();
        for (String[] rule : hideRules) {
            if (rule[0].length() == 0 || isHostOrSubdomain(host, rule[0].toLowerCase())) {
                if (selectors.length() > 0) {
                    selectors.append(", ");
                }
                selectors.append(rule[1]);
            }
        }
        return selectors.toString();
    }

    private static boolean matches(String url, String host, List<String> hosts, List<String> parts) {
        for (String h : hosts) {
            if (isHostOrSubdomain(host, h)) {
                return true;
            }
        }
        for (String part : parts) {
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHostOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static String hostOf(String url) {
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? "" : host.toLowerCase();
    }
}
