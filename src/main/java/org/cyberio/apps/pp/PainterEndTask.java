/*
 * Finishes a stroke: adds the end point, records the stroke in PainterCanvas, resets the thread's
 * touch state and currentPath, then calls the listener.
 */
package org.cyberio.apps.pp;

class PainterEndTask implements Runnable {
	final PainterThread owner;
	final float x;
	final float y;
	final com.edmodo.cropper.a.StrokeEndListener callback;

	PainterEndTask(PainterThread painterThread, float touchX, float touchY,
			com.edmodo.cropper.a.StrokeEndListener listener) {
		owner = painterThread;
		x = touchX;
		y = touchY;
		callback = listener;
	}

	@Override
	public void run() {
		// An end on the same spot as the last point is added one pixel to the right, so (10, 20)
		// becomes (11, 20).
		if (owner.touchX == x && owner.touchY == y) {
			owner.currentPath.addPoint(x + 1, y);
		} else {
			owner.currentPath.addPoint(x, y);
		}

		PainterCanvas.addAction(owner.currentPath);

		PainterCanvas.actionCount++;

		owner.touchX = -1;
		owner.touchY = -1;
		owner.currentPath = null;
		callback.onStrokeEnd();
	}

}
