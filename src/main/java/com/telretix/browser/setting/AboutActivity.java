/*
 * Shows an introduction web page with a share button when the device is online, or an empty
 * placeholder when it is offline. The network is checked only once, in initViews during onCreate.
 * The share button sends the same URL that the WebView loads, and finish() swaps in a slide-out
 * animation.
 */
package com.telretix.browser.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.utils.NetworkUtils;
import com.telretix.browser.utils.ShareUtils;
import com.ixnovel.browser.R;

public class AboutActivity extends LemonBaseActivity implements View.OnClickListener{
    private WebView introductionWebView;
    private CommonTitleBar titleBar;
    private ImageView settingImage;
    private ViewGroup rootLayout;
    private View emptyView;
    private String tag = "AboutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        rootLayout = (ViewGroup) findViewById(R.id.root);
        introductionWebView = (WebView) findViewById(R.id.introduction_webview);
        emptyView = findViewById(R.id.introduction_empty);
        settingImage = (ImageView)titleBar.findViewById(R.id.common_img_setting);        
        if(NetworkUtils.isNetworkAvailable(this)){
            settingImage.setImageResource(R.drawable.menu_share);
            // Resource id 0 clears any background drawable, so only the share icon is drawn.
            settingImage.setBackgroundResource(0);
            settingImage.setVisibility(View.VISIBLE);
            introductionWebView.getSettings().setJavaScriptEnabled(true);
            introductionWebView.loadUrl(getString(R.string.share_introduction_url));
            // The client receives this activity.
            introductionWebView.setWebViewClient(new AboutWebClient(this));
            settingImage.setOnClickListener(this);
        }else{
            introductionWebView.setVisibility(View.GONE);
            settingImage.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE); 
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img_setting:
                // The shared text reuses share_introduction_url, so the page that is shared is the
                // page being shown, titled with setting_about.
                ShareUtils.shareText(this, getString(R.string.setting_about), getString(R.string.share_introduction_url));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This must run after super.finish() so that the exit uses the slide animations instead of
        // the default transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }
}
