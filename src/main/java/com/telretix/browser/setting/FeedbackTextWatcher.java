/*
 * Watches the feedback text field of FeedBackActivity and switches its submit button on or off
 * after every edit.
 */
package com.telretix.browser.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The submit button is enabled only while the feedback content is not empty.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedbackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isEmpty is true for null or zero length, so text made only of spaces still enables the
        // button.
        activity.submitButton.setEnabled(!TextUtils.isEmpty(s));
    }
}
