package com.telretix.browser.callback;

/**
 * Actions of the main menu and its function sub-menu, carried out by the browser screen.
 */
public interface MenuActions {
    void onShare();

    void onQuit();

    void addFavorite();

    void showHistory();

    void openSettings();

    void openUserCenter();

    void hideMenu();

    /**
     * 0 turns no-image mode off.
     */
    void setImageMode(int mode);

    /**
     * 2 is the smart no-image mode, 1 always blocks images.
     */
    void setNoImageMode(int mode);
}
