/*
 * Finishes a mosaic stroke: adds the last point, records the stroke in MosaicsCanvas, clears the
 * thread's touch state and currentPath, then notifies the listener.
 */
package org.cyberio.apps.pp;

class MosaicEndTask implements Runnable {
	final MosaicsThread owner;
	final float x;
	final float y;
	final com.edmodo.cropper.a.StrokeEndListener callback;

	MosaicEndTask(MosaicsThread mosaicsThread, float touchX, float touchY,
			com.edmodo.cropper.a.StrokeEndListener listener) {
		owner = mosaicsThread;
		x = touchX;
		y = touchY;
		callback = listener;
	}

	@Override
	public void run() {
		// Ending where the last move stopped adds x + 1 instead, so (40, 40) is added as (41, 40).
		if (owner.touchX == x && owner.touchY == y) {
			owner.currentPath.addPoint(x + 1, y);
		} else {
			owner.currentPath.addPoint(x, y);
		}

		MosaicsCanvas.addAction(owner.currentPath);

		MosaicsCanvas.actionCount++;

		owner.touchX = -1;
		owner.touchY = -1;
		owner.currentPath = null;
		callback.onStrokeEnd();
	}

}
