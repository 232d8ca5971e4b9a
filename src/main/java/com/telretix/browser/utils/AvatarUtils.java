/*
 * Renders a round avatar image: a 150 by 150 bitmap holding a filled circle in one of seven preset
 * colors, with the given text drawn over it in a fixed typeface at size 80.
 */
package com.telretix.browser.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import java.util.Random;

public final class AvatarUtils {

	public static Bitmap drawAvatar(String text) {
		Typeface typeface;
		Matrix matrix;
		Paint paint;
		Canvas canvas;
		Bitmap bitmap;
		bitmap = Bitmap.createBitmap(150, 150, android.graphics.Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bitmap);
		paint = new Paint();
		matrix = new Matrix();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		canvas.drawColor(0);
		canvas.drawBitmap(bitmap, matrix, paint);
		paint.setColor(randomColor());
		// Center 75,75 and radius 75 make the circle touch all four edges of the 150 px bitmap.
		canvas.drawCircle(75F, 75F, 75F, paint);
		typeface = Typeface.create("\u5B8B\u4F53", 1);
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(80F);
		paint.setColor(-1);
		// Text judged alphanumeric starts further right: x is 75 - 30 = 45 here, else 75 - 40 =
		// 35, with baseline y = 75 + 30 = 105 in both cases.
		if (StringRegexUtils.isAlphanumeric(text)) {
			canvas.drawText(text, bitmap.getWidth() / 2 - 30, bitmap.getHeight() / 2 + 30, paint);
		} else {
			canvas.drawText(text, bitmap.getWidth() / 2 - 40, bitmap.getHeight() / 2 + 30, paint);
		}
		canvas.save(31);
		canvas.restore();
		return bitmap;
	}

	public static Bitmap createAvatar(String text) {
		return drawAvatar(text);
	}

	/**
	 * A new Random on each call picks one of the seven fixed colors, each equally likely.
	 */
	public static int randomColor() {
		int i = (new Random()).nextInt(7);
		int colors[] = {
				-831401, -15489544, -217541, -12668941, -277716, -13178734, -233646
		};
		return colors[i];
	}
}
