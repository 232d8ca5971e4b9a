/*
 * Begins a mosaic stroke: stores the start as the last touch, creates a MosaicStroke with the
 * paint's current stroke width, then calls MosaicsCanvas.beginAction.
 */
package org.cyberio.apps.pp;

class MosaicStartTask implements Runnable {
	final MosaicsThread owner;
	final float x;
	final float y;

	MosaicStartTask(MosaicsThread mosaicsThread, float touchX, float touchY) {
		owner = mosaicsThread;
		x = touchX;
		y = touchY;
	}

	@Override
	public void run() {
		owner.touchX = x;
		owner.touchY = y;

		owner.currentPath = new MosaicStroke(x, y, owner.paint.getStrokeWidth());
		MosaicsCanvas.beginAction();
	}

}
