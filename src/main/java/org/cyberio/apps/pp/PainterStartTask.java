/*
 * Begins a stroke on PainterThread: it records the start point, picks the stroke type from tool,
 * then calls PainterCanvas.beginAction.
 */
package org.cyberio.apps.pp;

class PainterStartTask implements Runnable {
	final PainterThread owner;
	final float x;
	final float y;

	PainterStartTask(PainterThread painterThread, float touchX, float touchY) {
		owner = painterThread;
		x = touchX;
		y = touchY;
	}

	@Override
	public void run() {
		owner.touchX = x;
		owner.touchY = y;

		if (owner.tool == 6) {
			owner.currentPath = new MosaicStroke(x, y,
					owner.paint.getStrokeWidth());
		} else if (owner.tool == 7) {
			owner.currentPath = new SmudgeStroke(x, y,
					owner.paint.getStrokeWidth());
		} else {
			// Any other tool draws a SmoothPath that takes tool as its effect, so tool 2 blurs the
			// stroke and tool 3 makes it translucent.
			owner.currentPath = new SmoothPath(x, y, owner.paint
					.getStrokeWidth(), owner.paint.getColor(), owner.tool);
		}
		PainterCanvas.beginAction();
	}

}
