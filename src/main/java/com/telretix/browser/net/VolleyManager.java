package com.telretix.browser.net;

import com.telretix.browser.network.VolleyHolder;

/**
 * The same queue and image loader as network.VolleyHolder, under the name the float view uses.
 */
public class VolleyManager {

    public static VolleyHolder getInstance() {
        return VolleyHolder.getInstance();
    }
}
