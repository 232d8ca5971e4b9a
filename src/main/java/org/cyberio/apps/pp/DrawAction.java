package org.cyberio.apps.pp;

import android.graphics.Canvas;

/**
 * One recorded stroke. The canvases keep these in their action lists and the threads replay them
 * onto each frame.
 */
public abstract class DrawAction {
	int color;

	DrawAction() {
	}

	DrawAction(int color) {
		this.color = color;
	}

	public abstract void draw(Canvas canvas);

	public abstract void addPoint(float x, float y);
}
