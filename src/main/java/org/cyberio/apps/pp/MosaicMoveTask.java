/*
 * Appends a move point to the current mosaic stroke and records it as the last touch.
 */
package org.cyberio.apps.pp;

class MosaicMoveTask implements Runnable {
	final MosaicsThread owner;
	final float x;
	final float y;

	MosaicMoveTask(MosaicsThread mosaicsThread, float touchX, float touchY) {
		owner = mosaicsThread;
		x = touchX;
		y = touchY;
	}

	@Override
	public void run() {
		// A touchX of -1 or 0 adds the point as x + 1; an exact repeat of the last point is
		// skipped.
		if (owner.touchX > 0) {
			if (owner.touchX - x == 0 && owner.touchY - y == 0)
				return;
			owner.currentPath.addPoint(x, y);
		} else {
			owner.currentPath.addPoint(x + 1, y);
		}

		owner.touchX = x;
		owner.touchY = y;
	}

}
