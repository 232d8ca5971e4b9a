/*
 * Composites a pixelated copy of a source bitmap with the source and recorded strokes, rendering
 * on its own looper thread. RenderHandler calls render repeatedly, and in draw mode it paints the
 * mosaic overlay, then the source redrawn with every recorded MosaicsCanvas action and the stroke
 * in progress. The stroke calls post tasks to the same looper, so those tasks run in order between
 * frames and share currentPath, touchX and touchY. setSourceBitmap must run first, and both it and
 * drawOntoSource rebuild the overlay.
 */
package org.cyberio.apps.pp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import org.cyberio.apps.pp.util.AddFavHideListener;

public class MosaicsThread extends HandlerThread implements Renderer {

	public MosaicsThread(Context ctx, SurfaceHolder holder) {
		super("MosaicsThread");

		surfaceHolder = holder;

		strokeWidth = 20f;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);

		backgroundColor = Color.WHITE;

		// cellSize is the edge, in bitmap pixels, of each square cell that createMosaic paints.
		cellSize = AddFavHideListener.dpToPx(ctx, 6f);

		this.touchX = -1;
		this.touchY = -1;
	}

	/**
	 * Call this after start(), because getLooper returns null until the thread is alive. No frame
	 * is queued here, so nothing renders until startRendering.
	 */
	public void initHandler() {
		handler = new RenderHandler(this.getLooper(), this);
	}

	public void startRendering() {
		handler.sendEmptyMessage(259);
	}

	public void stopRendering() {
		handler.sendEmptyMessage(260);
	}

	@Override
	public void render() {
		waitForBitmap();

		Canvas canvas = null;
		try {
			// lockCanvas may return null, so each mode checks canvas, and finally posts back only
			// a canvas that was locked.
			canvas = surfaceHolder.lockCanvas();
			switch (mode) {
			case 0: // idle
				break;
			case 1: // draw
				if (canvas != null && sourceBitmap != null
						&& !sourceBitmap.isRecycled()) {
					drawOverlay(canvas);
					drawActions(canvas);
				}
				break;
			case 2: // line
				if (canvas != null && sourceBitmap != null
						&& !sourceBitmap.isRecycled()) {
					canvas.drawColor(backgroundColor);
					// y = (height / 100) * 35 in integer math, 50 px in from each side: a height
					// of 1000 gives 350, and a height of 250 gives 70.
					canvas.drawLine(50, sourceBitmap.getHeight() / 100 * 35,
							sourceBitmap.getWidth() - 50,
							sourceBitmap.getHeight() / 100 * 35, paint);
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

	private void drawOverlay(Canvas canvas) {
		Bitmap overlay = overlayBitmap;
		if (overlay != null) {
			canvas.drawBitmap(overlay, 0, 0, null);
		}
	}

	/**
	 * Builds a new ARGB_8888 layer each frame from the source, then the first actionCount actions
	 * (indexes past the list's size are skipped), then the current stroke. The layer is drawn over
	 * the overlay and then recycled.
	 */
	private void drawActions(Canvas canvas) {
		canvas.drawARGB(0, 0, 0, 0);
		Bitmap dw = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cb = new Canvas(dw);
		cb.drawColor(0);
		cb.drawBitmap(sourceBitmap, 0, 0, null);

		int count = MosaicsCanvas.actionCount;
		for (int i = 0; i < count; i++) {
			if (i < MosaicsCanvas.getActionPathList().size()) {
				MosaicsCanvas.getActionPathList().get(i).draw(cb);
			}
		}
		if (currentPath != null) {
			currentPath.draw(cb);
		}
		canvas.drawBitmap(dw, 0, 0, null);
		if (dw != null && !dw.isRecycled()) {
			dw.recycle();
		}
	}

	/**
	 * Blur applies only with a style and a positive radius; otherwise any earlier mask filter is
	 * cleared.
	 */
	public void applyBrush(BrushSettings brush) {
		paint.setColor(brush.color);
		strokeWidth = brush.size;
		paint.setStrokeWidth(brush.size);
		if (brush.blurStyle != null && brush.blurRadius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(brush.blurRadius, brush.blurStyle));
		} else {
			paint.setMaskFilter(null);
		}
	}

	/**
	 * These calls only post tasks, which run on this looper in posting order, so a start must come
	 * before move or end for currentPath to exist.
	 */
	public void startStroke(float x, float y) {
		handler.post(new MosaicStartTask(this, x, y));
	}

	public void endStroke(float x, float y, com.edmodo.cropper.a.StrokeEndListener listener) {
		handler.post(new MosaicEndTask(this, x, y, listener));
	}

	public void moveStroke(float x, float y) {
		handler.post(new MosaicMoveTask(this, x, y));
	}

	/**
	 * Returns a pixelated ARGB_4444 bitmap of the same size, or null for null, recycled or empty
	 * input. For example, a width of 100 with a cellSize of 6 gives ceil(16.67) = 17 columns, and
	 * the last column spans x 96 to 100 after clamping.
	 */
	private Bitmap createMosaic(Bitmap input) {
		Bitmap output = null;
		if (input != null && !input.isRecycled()) {
			int width = input.getWidth();
			int height = input.getHeight();
			if (width > 0 && height > 0) {
				output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(output);

				int countWidth = (int) Math.ceil((float) width
						/ (float) cellSize);
				int countHeight = (int) Math.ceil((float) height
						/ (float) cellSize);

				Paint pixelPaint = new Paint();
				pixelPaint.setAntiAlias(true);
				int left, top, right, bottom, pixel;
				for (int w = 0; w < countWidth; w++) {
					for (int h = 0; h < countHeight; h++) {
						left = w * cellSize;
						if (left > width)
							left = width;
						top = h * cellSize;
						if (top > height)
							top = height;
						right = left + cellSize;
						if (right > width)
							right = width;
						bottom = top + cellSize;
						if (bottom > height)
							bottom = height;

						// each cell takes the color of its top-left pixel
						pixel = input.getPixel(left, top);
						Rect rect = new Rect(left, top, right, bottom);
						pixelPaint.setColor(pixel);

						canvas.drawRect(rect, pixelPaint);
					}
				}
				canvas.save();
			}
		}
		return output;
	}

	/**
	 * bm must be mutable because a Canvas is built on it; drawOntoSource draws through that
	 * canvas, so this method runs first.
	 */
	public void setSourceBitmap(Bitmap bm, boolean clear) {
		sourceBitmap = bm;
		if (clear)
			sourceBitmap.eraseColor(backgroundColor);
		canvas = new Canvas(sourceBitmap);
		overlayBitmap = createMosaic(sourceBitmap);
	}

	/**
	 * FILTER_BITMAP_FLAG smooths bm when matrix scales or rotates it; the overlay is then rebuilt
	 * to match the changed source.
	 */
	public void drawOntoSource(Bitmap bm, Matrix matrix) {
		if (matrix != null) {
			canvas.drawBitmap(bm, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		} else {
			canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		}
		overlayBitmap = createMosaic(sourceBitmap);
	}

	/**
	 * Flattens the overlay and a source-plus-actions layer into a new ARGB_4444 bitmap; returns
	 * null before any source is set.
	 */
	public Bitmap exportBitmap() {
		if (sourceBitmap == null)
			return null;
		Bitmap dw = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(dw);
		Bitmap overlay = overlayBitmap;
		if (overlay != null) {
			canvas.drawBitmap(overlay, 0, 0, null);
		}

		Bitmap bm = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas cb = new Canvas(bm);
		cb.drawColor(0);
		cb.drawBitmap(sourceBitmap, 0, 0, null);

		for (int i = 0; i < MosaicsCanvas.actionCount; i++) {
			MosaicsCanvas.getActionPathList().get(i).draw(cb);
		}
		if (currentPath != null) {
			currentPath.draw(cb);
		}
		canvas.drawBitmap(bm, 0, 0, null);

		com.edmodo.cropper.b.BitmapRecycler.recycle(bm);

		return dw;
	}

	/**
	 * The overlay is rebuilt now only if a usable source exists.
	 */
	public void setCellSize(int size) {
		cellSize = size;
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			overlayBitmap = createMosaic(sourceBitmap);
		}
	}

	public void pauseLoop() {
		paused = true;
		stopRendering();
	}

	public void resumeLoop() {
		paused = false;
		startRendering();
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
		while (sourceBitmap == null) {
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
	private volatile Bitmap sourceBitmap; // base image
	private Bitmap overlayBitmap; // mosaic

	private Canvas canvas;
	private RenderHandler handler;
	private SurfaceHolder surfaceHolder;

	private int backgroundColor;
	private int mode;
	private boolean paused;
	Paint paint;
	private float strokeWidth;
	private int cellSize;

	/**
	 * Stroke in progress, null between strokes; touchX and touchY hold its last point, or -1 when
	 * no point is recorded.
	 */
	DrawAction currentPath;
	float touchX, touchY;
}
