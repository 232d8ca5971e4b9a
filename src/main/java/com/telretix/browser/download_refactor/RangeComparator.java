package com.telretix.browser.download_refactor;

import java.util.Comparator;

/**
 * Orders segments by start offset only; other fields are ignored.
 */
class RangeComparator implements Comparator {

  /**
   * reference to parent.
   */
  final SegmentList owner;
  /**
   * new range comparator
   * @param owner parent list
   */
  RangeComparator(SegmentList owner) {
    this.owner = owner;
  }
  /**
   * compares two segment.
   * @param o1 segment
   * @param o2 another segment
   * @return int value representation of comparison.
   */
  @Override
  public int compare(Object o1, Object o2) {
    return compareStart((Segment) o1, (Segment) o2);
  }
  /**
   * compares two segments start values.
   * @param s1 segment
   * @param s2 anaother segement.
   * @return int value representation of comparison.
   */
  public int compareStart(Segment s1, Segment s2) {
    long diff = s1.getStart() - s2.getStart();
    // Map the long difference to -1, 0 or 1; casting it to int could drop high bits and flip the
    // sign.
    return (diff > 0) ? 1 : ((diff < 0) ? -1 : 0);
  }

}
