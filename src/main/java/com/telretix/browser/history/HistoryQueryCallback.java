/*
 * Converts loaded history entries into a JSON array and passes it to the native engine through
 * NativeManager.initNativeQueryData with the value 1. Each object carries id, url, title, src and
 * ts, where ts is the timestamp parsed into epoch milliseconds in the device's default time zone.
 * An entry whose JSON building fails is left out, and a null list sends nothing.
 */
package com.telretix.browser.history;

import com.telretix.browser.callback.HistoryListener;
import com.telretix.browser.jni.NativeManager;
import com.telretix.browser.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryQueryCallback implements HistoryListener {
    final HistoryManager manager;

    HistoryQueryCallback(HistoryManager manager) {
        this.manager = manager;
    }

        @Override
        public void onHistoryLoaded(List<HistoryEntry> list) {
            JSONArray int_data2cpp = new JSONArray();
            if (list != null){
                for (HistoryEntry info: list) {
                    JSONObject json = new JSONObject();
                    try {
                        // A new formatter is built for each entry, because SimpleDateFormat keeps
                        // mutable parse state.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If the timestamp fails to parse, ts stays 0 and the entry is still sent.
                        long ts = 0L;
                        try {
                            Date date = dateFormat.parse(info.timestamp);
                            ts = date.getTime();
                        } catch (ParseException e) {
                            LogUtils.logException(e);
                        }

                        json.put("id",info.id);
                        json.put("url",info.url);
                        json.put("title",info.title);
                        json.put("src",info.src);
                        json.put("ts",ts);
                        int_data2cpp.put(json);
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                    }
                }
                // An empty list still sends "[]".
                NativeManager.initNativeQueryData(1, int_data2cpp.toString());
            }
        }
}
