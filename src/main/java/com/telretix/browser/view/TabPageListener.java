package com.telretix.browser.view;

/*
* TabPage Listener
* 
* onTabSelected(TabPage) and onTabClosed(TabPage)
* 
*/
public interface TabPageListener {
    public void onTabSelected(TabPage newTab);

    /**
     * The page itself is passed, so the listener can read its getTabId.
     */
    public void onTabClosed(TabPage closedTab);
}
