/*
 * Custom view that shows a bitmap fitted to its bounds and lets the user drag it with one finger
 * and pinch-zoom it with two. onTouchEvent only updates state (mode, drag step, scale, pinch
 * midpoint) and calls invalidate. onDraw then picks a drawing routine by mode. Each routine
 * rebuilds the shared matrix from scratch and writes back offsetX/offsetY; the fit and zoom
 * routines also store the displayed size. Scale is kept between minScale, set on the initial draw,
 * and four times it.
 */
package com.telretix.browser.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {
    private Bitmap bitmap;
    /**
     * Rebuilt on every draw from scale and the offsets; shared by all three drawing routines.
     */
    private Matrix matrix;
    
    /**
     * Drag step for the current move, zeroed on any axis where it would uncover a view edge;
     * applied by drawTranslated.
     */
    private float deltaX;
    private float deltaY;
    
    /**
     * Previous single-finger position; -1 in both means no drag anchor, so the next move starts
     * with a zero step.
     */
    private float lastX;
    private float lastY;
    
    /**
     * Scale from the initial fit; zoom is kept between this and four times it.
     */
    private float minScale;
    /**
     * Finger spacing when the last zoom step was applied, used as the base for the next ratio.
     */
    private double lastDistance;
    
    private int viewWidth;
    private int viewHeight;
    
    /**
     * Bitmap size at the current scale as of the last initial or zoom draw; dragging does not
     * change it.
     */
    private float imageWidth;
    private float imageHeight;
    
    private float scale;
    /**
     * Screen position of the bitmap's top-left corner, used by all drawing routines and by the
     * drag limits.
     */
    private float offsetX;
    private float offsetY;
    
    /**
     * Ratio of the last applied zoom step, reused by drawFitted to keep the pinch midpoint in
     * place.
     */
    private float scaleRatio;
    
    /**
     * Midpoint of the two fingers in view coordinates, updated on every two-finger move.
     */
    private float midX;
    private float midY;
    
    //定义4种手势状态（1表示初始化；2表示“放大”；3表示“缩小”；4表示拖动。）
    private int mode;
    
	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		matrix = new Matrix();
		lastX = -1;
        lastY = -1;
        mode = 1;
	}
	
	public void setImageBitmap(Bitmap b) 
	{
		// A null bitmap is ignored, and the current one stays.
		if (b != null) {
           
			bitmap = b;
			// Mode 1 makes the next draw refit the new bitmap. The offsets are zeroed because
			// drawInitial sets only one of them for a bitmap larger than the view.
			mode = 1;
			offsetX = 0;
			offsetY = 0;
			invalidate();
		}
	}
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) 
        {
        	//获得图片允许的宽高
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
        switch (event.getActionMasked()) 
        {
        	// A second finger going down sets the base spacing for the pinch.
        	case MotionEvent.ACTION_POINTER_DOWN:
	            if (event.getPointerCount() == 2) 
	            {
	                lastDistance = spacing(event);
	            }
	            break;
            
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers clears the drag anchor, so the remaining finger's
                // next move does not jump by the distance between the fingers.
                if (event.getPointerCount() == 2) 
                {
                	lastX = -1;
                    lastY = -1;
                }
            	break;
                
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) 
                {
                	float currentX = event.getX();
                    float currentY = event.getY();

                    // First move of a drag: anchoring here makes this step zero.
                    if (lastX == -1 && lastY == -1) 
                    {
                        lastX = currentX;
                        lastY = currentY;
                    }
                    
                    mode = 4;
                    
                    deltaX = currentX - lastX;
                    deltaY = currentY - lastY;
                    
                    // A step on an axis is kept only if the image still covers the view
                    // afterwards: the left edge must stay at or left of 0 and the right edge at or
                    // right of viewWidth. For example, with viewWidth 1000, imageWidth 1500 and
                    // offsetX -400, a step of -200 gives 1000 - (-600) = 1600 > 1500, so the step
                    // is dropped. An image narrower than the view can never meet both limits, so
                    // it never moves horizontally.
                    if (offsetX + deltaX > 0) 
                    {
                        deltaX = 0;
                    } 
                    else if (viewWidth - (offsetX + deltaX) > imageWidth) 
                    {
                        deltaX = 0;
                    }
                    if (offsetY + deltaY > 0) 
                    {
                        deltaY = 0;
                    } 
                    else if (viewHeight - (offsetY + deltaY) > imageHeight) 
                    {
                        deltaY = 0;
                    }
                    
                    invalidate();
                    // The anchor moves even when a step was refused, so a refused step is lost
                    // rather than carried over.
                    lastX = currentX;
                    lastY = currentY;
                } 
                else if (event.getPointerCount() == 2) 
                {
                	updateMidPoint(event);
                	
                	double eventDistance = spacing(event);
                	
                    // Growing spacing means zoom in; equal or shrinking spacing means zoom out.
                    if (eventDistance > lastDistance) 
                    {
                    	//放大
                        mode = 2;
                    } 
                    else 
                    {
                    	//缩小
                        mode = 3;
                    }
                    
                    // A step applies only while there is room to zoom that way. When it is
                    // skipped, lastDistance is kept, so the next ratio is measured from the last
                    // applied spacing.
                    if ((mode == 2 && scale < minScale * 4) || (mode == 3 && scale > minScale)) 
                    {
                        // For example, spacing going from 200 to 250 gives a ratio of 1.25, and
                        // scale 0.5 becomes 0.625. Scale is then clamped to [minScale, 4 ×
                        // minScale], here [0.5, 2.0].
                        scaleRatio = (float) (eventDistance / lastDistance);

                        scale *= scaleRatio;
                        if (scale > minScale * 4) 
                        {
                            scale = minScale * 4;
                        } 
                        else if (scale < minScale) 
                        {
                            scale = minScale;
                        }
                        
                        invalidate();
                        lastDistance = eventDistance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
        }

	@Override
    protected void onDraw(Canvas canvas) 
	{
        super.onDraw(canvas);
        
        // mode is set to 1 in the constructor and when a bitmap is set, so drawInitial runs only
        // until the next gesture.
        switch (mode) 
        {
        	case 1:
	        	drawInitial(canvas);
	        	// falls through: the bitmap is drawn once more with the initial matrix
        	default:
        		if (bitmap != null) 
        		{
        			canvas.drawBitmap(bitmap, matrix, null);
        		}
	            break;
	            
        	case 2:             /* 放大 */
        	case 3:             /* 缩小 */
	        	drawFitted(canvas);
	            break;
	            
        	case 4:	/* 拖动 */
	        	drawTranslated(canvas);
	            break;
		}
	}
    
      /* 缩放 */
      private void drawFitted(Canvas canvas) 
      {
          if (null == bitmap) 
          {
              return;
          }
          // Scaling first, then translating, keeps the offset in screen pixels.
          matrix.reset();
          matrix.postScale(scale, scale);

          float x = 0;
          float y = 0;
          
          float currentWidth = scale * bitmap.getWidth();
          float currentHeight = scale * bitmap.getHeight();
          
          // imageWidth still holds the width from the previous draw, so the choice to centre uses
          // the size before this step.
          if (imageWidth < viewWidth) 
          {
              x = (viewWidth - currentWidth) / 2;
          } 
          else 
          {
              // Keeps the image point under the pinch midpoint in place. For example, offsetX
              // -100, midX 500 and ratio 1.25 give -125 - 125 = -250, and the point 600 px into
              // the image moves to -250 + 750 = 500.
              x = offsetX * scaleRatio + midX * (1 - scaleRatio);

              // The result is then clamped to [viewWidth - currentWidth, 0] so no gap opens at
              // either edge.
              if (x > 0) 
              {
                  x = 0;
              } 
              else if (viewWidth - x > currentWidth) 
              {
                  x = viewWidth - currentWidth;
              }
          }

          if (imageHeight < viewHeight) 
          {
              y = (viewHeight - currentHeight) / 2;
          } 
          else 
          {
              y = offsetY * scaleRatio + midY * (1 - scaleRatio);
              if (y > 0) 
              {
                  y = 0;
              } 
              else if (viewHeight - y > currentHeight) 
              {
                  y = viewHeight - currentHeight;
              }
          }

          matrix.postTranslate(x, y);
          offsetX = x;
          offsetY = y;
          // The new size is stored for the drag limits and the next zoom step.
          imageWidth = currentWidth;
          imageHeight = currentHeight;

          canvas.drawBitmap(bitmap, matrix, null);
      }

      /* 拖动 */
      private void drawTranslated(Canvas canvas) 
      {
          if (null == bitmap) 
          {
              return;
          }
          matrix.reset();

          // deltaX and deltaY were already limited in onTouchEvent, so no clamping is done here.
          float x = offsetX + deltaX;
          float y = offsetY + deltaY;

          matrix.postScale(scale, scale);
          matrix.postTranslate(x, y);
          offsetX = x;
          offsetY = y;

          canvas.drawBitmap(bitmap, matrix, null);
      }

      /* 初始化 */
      private void drawInitial(Canvas canvas) 
      {
          if (null == bitmap) 
          {
              return;
          }

          matrix.reset();

          int bitmapWidth = bitmap.getWidth();
          int bitmapHeight = bitmap.getHeight();

          // The bitmap is shrunk when it exceeds the view on either axis; the axis with the larger
          // pixel excess is scaled to the view.
          if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) 
          {
              float pivotX;
              float pivotY;

              // For example, a 2000×1000 bitmap in a 1000×1500 view: 1000 > -500, so scale 0.5
              // fits the width, and the 500 px high image is centred with offsetY (1500 - 500) / 2
              // = 500, giving minScale = scale = 0.5.
              if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) 
              {
                  pivotX = viewWidth / (bitmapWidth * 1F);
                  matrix.postScale(pivotX, pivotX);
                  pivotY = (viewHeight - pivotX * bitmapHeight) / 2;
                  matrix.postTranslate(0, pivotY);
                  offsetY = pivotY;
                  minScale = pivotX;
                  scale = pivotX;
              } 
              else 
              {
                  pivotY = viewHeight / (bitmapHeight * 1F);
                  matrix.postScale(pivotY, pivotY);
                  pivotX = (viewWidth - bitmapWidth * pivotY) / 2;
                  matrix.postTranslate(pivotX, 0);
                  offsetX = pivotX;
                  minScale = pivotY;
                  scale = pivotY;
              }
              imageWidth = bitmapWidth * minScale;
              imageHeight = bitmapHeight * minScale;
          } 
          else 
          {
              // A smaller bitmap is drawn at 1:1 and centred; for example, 400×300 in 1000×1500
              // lands at (300, 600). With minScale 1, zoom can reach 4×.
              float translateX = (viewWidth - bitmap.getWidth()) / 2.0F;
              float translateY = (viewHeight - bitmap.getHeight()) / 2.0F;
              matrix.postTranslate(translateX, translateY);
              offsetX = translateX;
              offsetY = translateY;
              minScale = 1;
              scale = 1;
              imageWidth = bitmapWidth;
              imageHeight = bitmapHeight;
          }
          canvas.drawBitmap(bitmap, matrix, null);
      }

      /* 计算两点的距离 */
      private double spacing(MotionEvent event) {
    	  
          float x = Math.abs(event.getX(0) - event.getX(1));
          float y = Math.abs(event.getY(0) - event.getY(1));
          return Math.sqrt(x * x + y * y);
      }

  /* 求两点中点 */
      private void updateMidPoint(MotionEvent event) {
    	  
    	  float x1 = event.getX(0);
          float y1 = event.getY(0);
          float x2 = event.getX(1);
          float y2 = event.getY(1);
          midX = (x1 + x2) / 2;
          midY = (y1 + y2) / 2;
      }
}
