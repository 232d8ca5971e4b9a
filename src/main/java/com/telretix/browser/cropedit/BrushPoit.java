/*
 * Previews the current brush. Each draw decodes an icon (the small one for type 0, the big one for
 * any other value), scales it into a 34 dp square at the top left and frees it. It then paints a
 * filled circle of diameter size at the view's center in the chosen color. The setters only store
 * values, so callers must invalidate the view to see changes.
 */
package com.telretix.browser.cropedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

public class BrushPoit extends View
{

	private Paint paint;
	private float size;
	private int color;
	private int type;

	public BrushPoit(Context context)
	{
		this(context, null);
	}

	public BrushPoit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		type = 0;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Size is in pixels, as drawCircle uses it; the default of 15 gives a 7.5-pixel radius.
		size = 15;
		// Starts on the same color as ColorBoxView's default selection, box 7.
		color = getResources().getColor(R.color.color_box_item_7);
		paint.setColor(color);
	}

	public float getSize()
	{
		return size;
	}

	public void setSize(float size)
	{
		this.size = size;
	}

	public int getColor()
	{
		return color;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setColor(int color)
	{
		this.color = color;
		paint.setColor(this.color);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Bitmap bitmap;
		if (type == 0)
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_small);
		}
		else
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_big);
		}

		int realDip = DisplayUtils.dip2px(JuziApp.getInstance(), 34.0F);
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, realDip, realDip), paint);
		if (bitmap != null && !bitmap.isRecycled())
		{
			// The bitmap is decoded again on every draw, so it is recycled as soon as it has been
			// drawn.
			bitmap.recycle();
		}
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, size / 2, paint);
	}
}
