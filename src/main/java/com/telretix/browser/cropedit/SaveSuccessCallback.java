/*
 * Runs when invoked after a save: it shows a toast with the success text followed by the file
 * path, with a duration of 3000, records the stats event "a11", and finishes the activity reached
 * through the parent listener.
 */
package com.telretix.browser.cropedit;

import com.telretix.browser.stats.StatsAgent;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

import org.cyberio.apps.pp.Callback;

class SaveSuccessCallback implements Callback {

        final SaveClickListener parent;

        final String filePath;

        SaveSuccessCallback(SaveClickListener parent, String filePath) {
            this.parent = parent;
            this.filePath = filePath;
        }

        @Override
        public void invoke() {
            CustomToast.getInstance().show(parent.activity.getString(R.string.save_success) + filePath, 3000);
            StatsAgent.onEvent("a11");
            parent.activity.finish();
        }
    }
