/*
 * Appends a move point to the stroke in progress and stores it as the thread's last touch.
 */
package org.cyberio.apps.pp;

class PainterMoveTask implements Runnable {
	final PainterThread owner;
	final float x;
	final float y;

	PainterMoveTask(PainterThread painterThread, float touchX, float touchY) {
		owner = painterThread;
		x = touchX;
		y = touchY;
	}

	@Override
	public void run() {
		// A touchX of -1 or 0 puts the point at x + 1; an exact repeat of the last point adds
		// nothing.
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
