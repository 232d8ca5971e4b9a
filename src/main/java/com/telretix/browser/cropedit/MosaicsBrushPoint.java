/*
 * Draws the preview dot for the mosaic brush. onDraw decodes one of three mosaic textures chosen
 * by type and cuts a circular block from it with a diameter scaled by size. It then centres the
 * block in a square of maxDiameter, which is 34 dp.
 */
package com.telretix.browser.cropedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.BitmapUtils;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

public class MosaicsBrushPoint extends View {
    private Paint paint;
    private int type;
    private float size;
    private int color;
    private int maxDiameter;

    public MosaicsBrushPoint(Context context) {
        this(context, null);
    }

    public MosaicsBrushPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        this.type = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        // The defaults are the middle texture (type 0) and a size of 30 percent.
        this.size = 30.0f;
        this.color = getResources().getColor(R.color.color_box_item_7);
        paint.setColor(this.color);
        this.maxDiameter = DisplayUtils.dpToPx(JuziApp.getInstance(), 34f);
    }

    public float getSize() {
        return size;
    }

    /**
     * Unlike setType this does not invalidate, so the new size shows only on the next redraw.
     */
    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setType(int t) {
        this.type = t;
        invalidate();
    }

    public void setColor(int clr) {
        this.color = clr;
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap mosaicsBm;
        // Type -1 picks the small texture, 0 the middle one, and any other value the large one.
        if (type == -1) {
            mosaicsBm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mosaics_min);
        } else if (type == 0) {
            mosaicsBm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mosaics_mid);
        } else {
            mosaicsBm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mosaics_max);
        }
        // Size is a percent of maxDiameter. For example, maxDiameter 102 px and size 30 give (int)
        // 30.6 = 30 px, and the offset is (102 - 30) / 2 = 36, so the block sits centred. A size
        // that yields a diameter of 0 makes createBitmap throw.
        int diameter = (int) (maxDiameter * size / 100f);
        Bitmap mosaics = makeMosaicBlock(mosaicsBm, diameter);
        int offset = (maxDiameter - mosaics.getWidth()) / 2;
        canvas.drawBitmap(mosaics, offset, offset, paint);

        // Both bitmaps are built on every draw and recycled right after, so none is kept between
        // frames.
        BitmapUtils.recycle(mosaicsBm);
        BitmapUtils.recycle(mosaics);
    }

    /**
     * Despite its name, circleRadius is the side of the output square and the circle's diameter;
     * the circle uses half of it, in integer division. SRC_IN then keeps the texture only where
     * the circle was drawn, leaving the corners transparent.
     */
    private Bitmap makeMosaicBlock(Bitmap base, int circleRadius) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap output = Bitmap.createBitmap(circleRadius, circleRadius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(circleRadius / 2, circleRadius / 2, circleRadius / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The texture is shifted up and left by a fixed 11.333333 px, and by 5 px more for blocks
        // under 20 px; for example, a 15 px block draws it at -16.333333.
        int offset = circleRadius < 20 ? 5 : 0;
        canvas.drawBitmap(base, -11.333333F - offset, -11.333333F - offset, paint);

        return output;
    }
}
