package com.telretix.browser.view;

import android.support.v4.view.ViewPager;

import com.telretix.browser.manager.ConfigManager;

/**
 * Remembers which history page (searched or visited) was shown last, so the next SearchFrame opens
 * on it.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchFrame frame;

    PageChangeListener(SearchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ConfigManager.getInstance().setSearchViewPagerIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
