/*
 * Saves the activity's canvas image to the given path and passes the callback through to
 * saveImage. Any exception is logged and not rethrown, so whoever runs this gets no error back.
 */
package com.telretix.browser.cropedit;

import com.telretix.browser.utils.LogUtils;

import org.cyberio.apps.pp.Callback;

class SaveRunnable implements Runnable {

            final CropEditActivity activity;

            final String path;
            final Callback callback;

            SaveRunnable(CropEditActivity activity, String path, Callback callback) {
                this.activity = activity;
                this.path = path;
                this.callback = callback;
            }

            @Override
            public void run() {
                try {
                    activity.canvas.saveImage(path, callback);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

            }
        }
