/*
 * Marker type that adds nothing to Android's Checkable contract.
 */
package com.telretix.browser.common.ui;

import android.widget.Checkable;

public interface CheckableItem extends Checkable{
}
