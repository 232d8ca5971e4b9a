/*
 * Renders freehand strokes over a base bitmap on its own looper thread. initHandler queues the
 * first frame, and RenderHandler then keeps calling render. In draw mode, render paints the
 * bitmap, then a transparent layer with the recorded PainterCanvas actions and the stroke in
 * progress. The stroke calls post tasks to the same looper, so those tasks run in order between
 * frames and share currentPath, the touch position and tool.
 */
package org.cyberio.apps.pp;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

public class PainterThread extends HandlerThread implements Renderer {

	public PainterThread(SurfaceHolder holder) {
		super("PainterThread");

		surfaceHolder = holder;

		strokeWidth = 2f;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);

		backgroundColor = Color.WHITE;

		this.touchX = -1;
		this.touchY = -1;
	}

	/**
	 * Call this after start(), since getLooper returns null until the thread is alive; the 258
	 * sent here starts the frame loop at once.
	 */
	public void initHandler() {
		handler = new RenderHandler(this.getLooper(), this);
		handler.sendEmptyMessage(258);
	}

	@Override
	public void render() {
		waitForBitmap();

		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			switch (mode) {
			case 0: // idle
				break;
			case 1: // draw
				if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
					canvas.drawBitmap(bitmap, 0, 0, null);
					// Strokes go on a fresh transparent ARGB_8888 layer, so render never draws
					// them into the bitmap itself; the layer is recycled each frame.
					Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(),
							bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas cb = new Canvas(bm);
					cb.drawColor(0);

					int count = PainterCanvas.actionCount;
					for (int i = 0; i < count; i++) {
						if (PainterCanvas.getActionPathList().size() > i)
							PainterCanvas.getActionPathList().get(i).draw(cb);
					}
					if (currentPath != null) {
						currentPath.draw(cb);
					}
					canvas.drawBitmap(bm, 0, 0, null);
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
				}
				break;
			case 2: // line
				if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
					canvas.drawColor(backgroundColor);
					// y = (height / 100) * 35 in integer math, so a height of 1920 gives 665.
					canvas.drawLine(50, bitmap.getHeight() / 100 * 35,
							bitmap.getWidth() - 50,
							bitmap.getHeight() / 100 * 35, paint);
				}
				break;
			}
		} finally {
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);

			if (isIdle()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * PainterStartTask reads tool to choose the stroke type. Blur applies only with a style and a
	 * positive radius; otherwise the mask filter is cleared.
	 */
	public void applyBrush(BrushSettings brush) {
		paint.setColor(brush.color);
		strokeWidth = brush.size;
		tool = brush.tool;
		paint.setStrokeWidth(brush.size);
		if (brush.blurStyle != null && brush.blurRadius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(brush.blurRadius, brush.blurStyle));
		} else {
			paint.setMaskFilter(null);
		}
	}

	/**
	 * Each task runs later on the looper in the order posted; move and end rely on an earlier
	 * start having created currentPath.
	 */
	public void startStroke(float x, float y) {
		handler.post(new PainterStartTask(this, x, y));
	}

	public void endStroke(float x, float y, com.edmodo.cropper.a.StrokeEndListener listener) {
		handler.post(new PainterEndTask(this, x, y, listener));
	}

	public void moveStroke(float x, float y) {
		handler.post(new PainterMoveTask(this, x, y));
	}

	/**
	 * bm must be mutable because a Canvas is built on it, and drawOntoBitmap needs that canvas;
	 * clear fills bm with white.
	 */
	public void setBitmap(Bitmap bm, boolean clear) {
		bitmap = bm;
		if (clear)
			bitmap.eraseColor(backgroundColor);
		bitmapCanvas = new Canvas(bitmap);
	}

	public void drawOntoBitmap(Bitmap bm, Matrix matrix) {
		if (matrix != null) {
			bitmapCanvas.drawBitmap(bm, matrix, new Paint(
					Paint.FILTER_BITMAP_FLAG));
		} else {
			bitmapCanvas.drawBitmap(bm, 0, 0, new Paint(
					Paint.FILTER_BITMAP_FLAG));
		}
	}

	/**
	 * Returns null when the bitmap is missing or recycled; otherwise draws the recorded actions
	 * and the current stroke onto Bitmap.createBitmap(bitmap).
	 */
	public Bitmap exportBitmap() {
		Bitmap output = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			output = Bitmap.createBitmap(bitmap);
			Canvas canvas = new Canvas(output);
			canvas.drawColor(0);
			for (int i = 0; i < PainterCanvas.actionCount; i++) {
				if (PainterCanvas.getActionPathList().size() > i)
					PainterCanvas.getActionPathList().get(i).draw(canvas);
			}
			if (currentPath != null) {
				currentPath.draw(canvas);
			}
		}
		return output;
	}

	public void pauseLoop() {
		paused = true;
		handler.sendEmptyMessage(260);
	}

	public void resumeLoop() {
		paused = false;
		handler.sendEmptyMessage(259);
	}

	public void setIdleMode() {
		mode = 0;
	}

	public void setDrawMode() {
		mode = 1;
	}

	public void setLineMode() {
		mode = 2;
	}

	public boolean isIdle() {
		return mode == 0;
	}

	public boolean isDrawing() {
		return mode == 1;
	}

	public void waitForBitmap() {
		while (bitmap == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * volatile so that the loop in waitForBitmap sees a bitmap set from another thread while the
	 * looper waits.
	 */
	private volatile Bitmap bitmap;
	private Canvas bitmapCanvas;
	private RenderHandler handler;
	private SurfaceHolder surfaceHolder;

	private int backgroundColor;
	private int mode;
	private boolean paused;

	Paint paint;
	private float strokeWidth;

	int tool;

	/**
	 * Null between strokes; touchX and touchY give the stroke's last point, or -1 once the stroke
	 * has ended.
	 */
	DrawAction currentPath;
	float touchX, touchY;
}
