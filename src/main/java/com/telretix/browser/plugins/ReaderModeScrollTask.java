package com.telretix.browser.plugins;

import android.text.TextUtils;
import android.webkit.WebView;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

class ReaderModeScrollTask implements Runnable{
   final PluginManager m;

    ReaderModeScrollTask(PluginManager t){
        this.m = t;
    }

    @Override
    public void run() {
        try{
            WebView webView = (WebView)(TabViewManager.getInstance().getCurrentTab().getTabView().getWebViewHolder()).getView();
            if (!TextUtils.isEmpty(this.m.readerCallback)){
                boolean enabled = ConfigManager.getInstance().isReadModeEnabled();
                String param = enabled ? "1" : "0";
                String script = this.m.readerCallback + "(" + param + ");";
                PluginManager.runScript(webView, script);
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
