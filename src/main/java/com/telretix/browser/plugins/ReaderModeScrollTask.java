/*
 * Tells a page the current reader-mode state and sets its scroll bars to match.
 * PluginManager.notifyReaderMode posts it to the UI thread. It uses the callback name the page
 * registered in PluginManager.readerCallback and the reader-mode flag stored in ConfigManager.
 */
package com.telretix.browser.plugins;

import android.text.TextUtils;
import android.webkit.WebView;

import com.telretix.browser.manager.ConfigManager;

class ReaderModeScrollTask implements Runnable{
   final PluginManager manager;
   // the page that reported itself readable
   final WebView webView;

    ReaderModeScrollTask(PluginManager manager, WebView page){
        this.manager = manager;
        this.webView = page;
    }

    @Override
    public void run() {
        try{
            // Without a registered callback name no script can be built, so the task does nothing.
            if (!TextUtils.isEmpty(this.manager.readerCallback)){
                boolean enabled = ConfigManager.getInstance().isReadModeEnabled();
                String param = enabled ? "1" : "0";
                String script = this.manager.readerCallback + "(" + param + ");";
                PluginManager.runScript(webView, script);
                // Scroll bars are hidden while reader mode is on and shown again when it is off;
                // the page receives 1 or 0 to match.
                if (enabled){
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setVerticalScrollBarEnabled(false);
                }else{
                    webView.setHorizontalScrollBarEnabled(true);
                    webView.setVerticalScrollBarEnabled(true);
                }
            }

        }catch(Throwable t){
        }
    }
}
