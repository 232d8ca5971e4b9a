package com.telretix.browser.view;

/**
 * 顶部工具栏接口
 */
public interface ToolBarMarker {
}
