/*
 * Callback that receives the view once stretching has finished.
 */
package com.telretix.browser.view;

import android.view.View;

public interface ViewCallback {
    void onStretched(View v);
}
