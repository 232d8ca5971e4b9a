/*
 * Captures touches on a surface sized to the mosaic bitmap, maps them into image pixels and
 * forwards stroke start, move and end to its MosaicsThread. The history list and its count are
 * static, so every instance shares them: beginAction trims entries past actionCount and clearSteps
 * empties both. Surface callbacks switch the thread between drawing and idle, and detaching from
 * the window quits it.
 */
package org.cyberio.apps.pp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Mosaic surface. Touches become MosaicStrokes on its MosaicsThread, which uncover the mosaic
 * under the image. Like PainterCanvas, the actions and their count are static.
 */
public class MosaicsCanvas extends SurfaceView implements SurfaceHolder.Callback,
		com.edmodo.cropper.a.StrokeEndListener {

	public static int actionCount;
	private static final List<DrawAction> actionPathList = new ArrayList<DrawAction>();

	private MosaicsThread thread;
	private BrushSettings preset;
	private Bitmap bitmap;

	public MosaicsCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		preset = new BrushSettings();
		thread = new MosaicsThread(context, getHolder());
		thread.start();
		thread.initHandler();
	}

	public MosaicsThread getThread() {
		return thread;
	}

	public void setBitmap(Bitmap bm) {
		bitmap = bm;
		getHolder().setFixedSize(bm.getWidth(), bm.getHeight());
	}

	public void setPresetSize(float size) {
		preset.size = size;
		thread.applyBrush(preset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Scaling needs a bitmap and a laid-out view; otherwise raw view coordinates pass through
		// and a zero width never divides. Example: view 540 wide, bitmap 1080 wide, touch at x 100
		// gives x 200.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			x = x * bitmap.getWidth() / getWidth();
			y = y * bitmap.getHeight() / getHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			thread.startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			thread.moveStroke(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// The canvas is passed as the StrokeEndListener, so onStrokeEnd below is its callback.
			thread.endStroke(x, y, this);
			break;
		}
		return true;
	}

	/**
	 * A stroke was recorded (on the thread). The first one enables the host's mosaic revert.
	 */
	@Override
	public void onStrokeEnd() {
		// Only a count of exactly 1 acts, so later strokes do not call the host again; post moves
		// the host call onto the UI thread.
		if (actionCount == 1 && getContext() instanceof com.edmodo.cropper.a.RevertHost) {
			post(new Runnable() {
				@Override
				public void run() {
					((com.edmodo.cropper.a.RevertHost) getContext()).setMosaicRevertEnabled(true);
				}
			});
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread.setDrawMode();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The next frame draws at the new size.
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.setIdleMode();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		thread.quit();
	}

	public static void clearSteps() {
		actionPathList.clear();
		actionCount = 0;
	}

	public static void addAction(DrawAction action) {
		actionPathList.add(action);
	}

	public static void beginAction() {
		// Drops entries from the end until the list is no longer than the count. Example: 5
		// actions and a count of 3 after two reverts removes the last two.
		while (actionPathList.size() > actionCount) {
			actionPathList.remove(actionPathList.size() - 1);
		}
	}

	public static List<DrawAction> getActionPathList() {
		return actionPathList;
	}
}
