/*
 * Drives the tab switcher under Robolectric. openSwitcher taps the bottom toolbar's button and
 * returns the card container. cardText reads one card's description, and touch sends raw motion
 * events for taps and swipes. Tests build tabs through Ui.open and TabViewManager.addTab, act on
 * the cards, and compare the switcher's visibility with TabViewManager's tab count, current index
 * and URL. Cards run newest first, so index 0 is the latest tab.
 */
package com.telretix.browser.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tab switcher, opened from the bottom toolbar's multi-window button. */
@RunWith(AppTestRunner.class)
public class MultiWindowViewTest {

    private BrowserActivity activity;
    private View switcher;

    @Before
    public void setUp() {
        Ui.newApp();
        activity = AppLauncher.launch();
        // Looked up once and reused, so later checks see the switcher's visibility each time it is
        // opened or closed.
        switcher = activity.findViewById(R.id.multi_window_view);
    }

    private ViewGroup openSwitcher() {
        Ui.tap(activity.findViewById(R.id.rl_multiwindow));
        assertEquals(View.VISIBLE, switcher.getVisibility());
        // The cards are the children of id_container, one per tab.
        return (ViewGroup) switcher.findViewById(R.id.id_container);
    }

    /** The cards run newest first; the first tab's card is the last one. */
    private static String cardText(ViewGroup cards, int i) {
        return ((TextView) cards.getChildAt(i).findViewById(R.id.tv_describe)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        // downTime and eventTime are both 0, so these touches carry no time between them; y is
        // fixed at 10.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void newTabOpensTheHomePageInFront() {
        Ui.open(activity, "http://example.com/one");
        openSwitcher();
        Ui.tap(switcher.findViewById(R.id.new_tab));
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals(2, TabViewManager.getInstance().getTabCount());
        // The new tab is second, at index 1, and shows the home page.
        assertEquals(1, TabViewManager.getInstance().getCurrentTabIndex());
        assertTrue(TabViewManager.getInstance().isHomePage());
        assertTrue(activity.findViewById(R.id.home).isShown());
    }

    @Test
    public void tappingACardSwitchesToItsTab() {
        Ui.open(activity, "http://example.com/one");
        openSwitcher();
        Ui.tap(switcher.findViewById(R.id.new_tab));
        ViewGroup cards = openSwitcher();
        assertEquals(2, cards.getChildCount());
        // With two tabs, card 1 is the first tab opened, the one holding the page.
        assertEquals("http://example.com/one", cardText(cards, 1));
        View first = cards.getChildAt(1);
        // A down and an up at the same x are read as a tap on the card.
        touch(first, MotionEvent.ACTION_DOWN, 10);
        touch(first, MotionEvent.ACTION_UP, 10);
        Ui.settle();
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals(0, TabViewManager.getInstance().getCurrentTabIndex());
        assertEquals("http://example.com/one", TabViewManager.getInstance().getUrl());
        assertTrue(Ui.webView().isShown());
    }

    @Test
    public void cardsCloseByButtonAndBySwipe() {
        Ui.open(activity, "http://example.com/one");
        // Two more tabs give three cards, and card 0 is the newest, the "three" page.
        TabViewManager.getInstance().addTab("http://example.com/two", false, true);
        TabViewManager.getInstance().addTab("http://example.com/three", false, true);
        ViewGroup cards = openSwitcher();
        assertEquals(3, cards.getChildCount());

        // Closing card 0 removes the newest tab, leaving two.
        Ui.tap(cards.getChildAt(0).findViewById(R.id.close));
        assertEquals(2, cards.getChildCount());
        assertEquals(2, TabViewManager.getInstance().getTabCount());

        View card = cards.getChildAt(0);
        touch(card, MotionEvent.ACTION_DOWN, 10);
        // Dragged past a third of its width, the card leaves.
        float end = 10 + card.getWidth() / 2f;
        // Half the width is past the third: a 300px card starts at 10 and ends at 160, a 150px
        // drag against a 100px threshold.
        touch(card, MotionEvent.ACTION_MOVE, end);
        touch(card, MotionEvent.ACTION_UP, end);
        Ui.settle();
        assertEquals(1, cards.getChildCount());
        assertEquals(1, TabViewManager.getInstance().getTabCount());
        // With both later tabs gone, the first tab's page is current again.
        assertEquals("http://example.com/one", TabViewManager.getInstance().getUrl());
        assertTrue(Ui.webView().isShown());
    }

    /** A quick flick, short of a third of the card's width, still closes the card. */
    @Test
    public void aQuickShortFlingClosesACard() {
        Ui.open(activity, "http://example.com/one");
        TabViewManager.getInstance().addTab("http://example.com/two", false, true);
        ViewGroup cards = openSwitcher();
        assertEquals(2, cards.getChildCount());

        View card = cards.getChildAt(0);
        // A sixth of the width, short of the third: a 300px card ends at 60, a 50px drag.
        float end = 10 + card.getWidth() / 6f;
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Two moves 10 ms apart, halfway and then to the end, give the swipe a speed, and the up
        // shares the last move's time.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (10 + end) / 2, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, end, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, end, 10, 0));
        Ui.settle();
        assertEquals(1, cards.getChildCount());
        assertEquals(1, TabViewManager.getInstance().getTabCount());
        assertEquals("http://example.com/one", TabViewManager.getInstance().getUrl());
    }

    @Test
    public void closingTheLastCardLeavesAHomePageTab() {
        Ui.open(activity, "http://example.com/one");
        ViewGroup cards = openSwitcher();
        Ui.tap(cards.getChildAt(0).findViewById(R.id.close));
        // Closing the only card closes the switcher and leaves one home-page tab rather than none.
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals(1, TabViewManager.getInstance().getTabCount());
        assertTrue(TabViewManager.getInstance().isHomePage());
        assertTrue(activity.findViewById(R.id.home).isShown());
    }

    @Test
    public void privacyButtonTogglesPrivacyMode() {
        openSwitcher();
        Ui.tap(switcher.findViewById(R.id.privacy_mode));
        assertTrue(ConfigManager.getInstance().isPrivacyMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_privacy_logo).getVisibility());
    }
}
