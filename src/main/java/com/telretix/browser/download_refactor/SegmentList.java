package com.telretix.browser.download_refactor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The segments of a DownloadTask, kept in order of their start offset.
 */
class SegmentList extends ArrayList<Segment> {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unchecked")
    void sort() {
        Collections.sort(this, new RangeComparator(this));
    }
}
