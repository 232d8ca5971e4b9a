package com.telretix.browser.manager;

import android.view.ViewGroup;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.tabview.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TabViewManagerTest {

    @Test
    public void closingTabsKeepsTheRightTabCurrentAndShown() {
        BrowserActivity activity = AppLauncher.launch();
        TabViewManager tabs = TabViewManager.getInstance();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.web);
        TabView first = tabs.getCurrentTab();
        TabView background = tabs.openUrl("http://two.example/", false, false);
        assertSame(first, tabs.getCurrentTab());
        TabView third = tabs.openInNewTab("http://three.example/", false, true);
        assertSame(third, tabs.getCurrentTab());

        // A tab before the current one closes: the current tab stays, one place lower.
        tabs.removeTab(first.getTabId());
        assertSame(third, tabs.getCurrentTab());
        assertEquals(1, tabs.getCurrentTabIndex());
        // The current tab, the last one, closes: the one before it is shown.
        tabs.removeTab(third.getTabId());
        assertSame(background, tabs.getCurrentTab());
        assertSame(background.getContent().getWebView(), container.getChildAt(0));
        assertEquals("http://two.example/", tabs.getCurrentUrl());
        // The last tab closes: a new tab on the home page opens.
        tabs.removeTab(background.getTabId());
        assertEquals(1, tabs.getTabCount());
        assertTrue(tabs.isHomePage());
        assertSame(tabs.getCurrentTab().getContent().getWebView(), container.getChildAt(0));
    }
}
