/*
 * When invoked, updates the share view: it shows the given description text, changes the save
 * label to the saved string and places the ok icon on the label's left side.
 */
package com.telretix.browser.cropedit;

import android.view.View;

import com.ixnovel.browser.R;

import org.cyberio.apps.pp.Callback;

class ShareSavedCallback implements Callback {

        final CropShareView shareView;

        final String text;

        ShareSavedCallback(CropShareView shareView, String text) {
            this.shareView = shareView;
            this.text = text;
        }

        @Override
        public void invoke() {
            shareView.saveDescText.setText(text);
            shareView.saveDescText.setVisibility(View.VISIBLE);
            shareView.saveText.setText(R.string.saved);
            shareView.saveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_crop_ok, 0, 0, 0);
        }
    }
