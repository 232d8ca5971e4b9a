/*
 * Opens the About screen from settings and checks that its web view loads the introduction
 * address. It also checks that the share button offers that same address through a system chooser.
 */
package com.telretix.browser.setting;

import android.content.Intent;
import android.webkit.WebView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AboutActivityTest {

    @Test
    public void introductionIsShownAndShared() {
        AboutActivity about = (AboutActivity) Screens.open(Screens.openSettings(), R.id.line_about);
        String url = about.getString(R.string.share_introduction_url);
        assertEquals(url, shadowOf((WebView) about.findViewById(R.id.introduction_webview)).getLastLoadedUrl());

        about.findViewById(R.id.common_img_setting).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }
}
