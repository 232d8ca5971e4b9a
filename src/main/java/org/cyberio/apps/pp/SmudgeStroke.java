package org.cyberio.apps.pp;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Like MosaicStroke, but with a soft edge: the pixels under the path fade out towards its border.
 */
class SmudgeStroke extends MosaicStroke {

	SmudgeStroke(float x, float y, float width) {
		super(x, y, width);
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setMaskFilter(new BlurMaskFilter(strokeWidth / 2, BlurMaskFilter.Blur.NORMAL));
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawPath(path, p);
	}
}
