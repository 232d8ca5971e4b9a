package com.telretix.browser.download_refactor;

import java.util.Random;

/**
 * The one Random of the download engine (retry jitter).
 */
class RandomHolder {
    static final Random random = new Random();
}
