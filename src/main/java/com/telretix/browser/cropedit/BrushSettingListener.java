/*
 * Receives brush size and color updates; ColorBoxSeekListener calls setSize as its seek bar moves.
 */
package com.telretix.browser.cropedit;

public interface BrushSettingListener {
    public void setSize(float size);

    public void setColor(int color);
}
