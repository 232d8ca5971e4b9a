package org.cyberio.apps.pp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Clears the pixels under its path. Drawn on the source layer, it uncovers the mosaic laid below.
 */
class MosaicStroke extends DrawAction {
	Path path;
	float strokeWidth;

	MosaicStroke(float x, float y, float width) {
		path = new Path();
		strokeWidth = width;
		path.moveTo(x, y);
		path.lineTo(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPath(path, p);
	}

	@Override
	public void addPoint(float x, float y) {
		path.lineTo(x, y);
	}
}
