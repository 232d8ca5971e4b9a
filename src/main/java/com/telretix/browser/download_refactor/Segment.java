/*
 * Tracks one byte range of a download task: a start offset, the current write position, an end
 * offset and an active flag, with -1 marking values not yet set.
 */
package com.telretix.browser.download_refactor;

class Segment {
  final DownloadTask owner;

  private long start;

  private long end;

  private long position;

  private boolean active;

  public Segment(DownloadTask owner) {
    this.owner = owner;
    this.start = -1;
    this.end = -1;
    this.position = -1;
    setActive(false);
  }

  /**
   * End stays -1, so the segment cannot count as complete until setEnd is called.
   */
  public Segment(DownloadTask owner, long start, long position) {

    this.owner = owner;
    this.start = start;
    this.end = -1;
    this.position = position;
    setActive(false);
  }

  public long getStart() {

    return start;
  }

  public void setStart(long start) {

    this.start = start;
  }

  public long getEnd() {

    return end;
  }

  public void setEnd(long end) {

    this.end = end;
  }

  public long getPosition() {

    return position;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  /**
   * Example: end 100 and position 100 gives true; position 99 gives false.
   */
  public boolean isComplete() {
    return end != -1 && getPosition() == end;
  }

  public long getCurrent() {
    return getPosition();
  }

  public boolean isFinished() {
    return isComplete();
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public String toString() {
    // Prints as (start - position, end).
    return "(" + start + " - " + position + ", " + end + ")";
  }

}
