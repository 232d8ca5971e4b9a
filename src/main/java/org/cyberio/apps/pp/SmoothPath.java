/*
 * A stroke recorded as an android Path: addPoint extends it with straight segments, and draw
 * renders it with a fresh Paint styled by stroke width, color and effect code.
 */
package org.cyberio.apps.pp;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

class SmoothPath extends DrawAction {
	Path path;
	float strokeWidth;
	int effect;

	SmoothPath() {
		path = new Path();
		this.strokeWidth = 1.0f;
	}

	SmoothPath(float x, float y, float size, int color, int effect) {
		super(color);
		path = new Path();
		this.strokeWidth = size;
		path.moveTo(x, y);
		// Adds a zero-length segment so the path already holds the start point before any
		// addPoint.
		path.lineTo(x, y);
		this.effect = effect;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);
		p.setColor(this.color);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		float radius = 30f;
		p.setPathEffect(new CornerPathEffect(radius));
		switch (effect) {
		case 2: // blurred stroke
			p.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
			break;
		case 3: // translucent stroke
			// Alpha 150 of 255 replaces the color's own alpha, giving about 59% opacity.
			p.setAlpha(150);
			break;
		}

		canvas.drawPath(path, p);
	}

	@Override
	public void addPoint(float x, float y) {
		path.lineTo(x, y);
	}
}
