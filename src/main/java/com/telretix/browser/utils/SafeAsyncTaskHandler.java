package com.telretix.browser.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers SafeAsyncTask results on the looper it is made with (message 1: finish).
 */
class SafeAsyncTaskHandler extends Handler {

    SafeAsyncTaskHandler(Looper looper) {
        super(looper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AsyncTaskResult<Object> result = (AsyncTaskResult<Object>) msg.obj;
            ((SafeAsyncTask<?, ?, Object>) result.task).finish(result.data);
        }
    }
}
