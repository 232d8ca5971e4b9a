package org.cyberio.apps.pp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Doodle surface. Touches become strokes on its PainterThread, which draws the image and the
 * recorded actions. The actions and their count are static, so undo works on the one editor.
 */
public class PainterCanvas extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Number of recorded actions in effect. Revert lowers it; the next stroke drops the actions
	 * past it.
	 */
	public static int actionCount;
	private static final List<DrawAction> actionPathList = new ArrayList<DrawAction>();

	private PainterThread thread;
	private BrushSettings preset;
	private Bitmap bitmap;

	public PainterCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		preset = new BrushSettings();
		thread = new PainterThread(getHolder());
		thread.start();
		thread.initHandler();
		// The host hands over the image to edit.
		if (context instanceof PainterHost) {
			Bitmap bm = ((PainterHost) context).getSourceBitmap();
			if (bm != null && !bm.isRecycled()) {
				thread.setBitmap(bm, false);
				setBitmap(bm);
			}
		}
	}

	public PainterThread getThread() {
		return thread;
	}

	/**
	 * The surface keeps the image's size and is scaled to the view, so strokes land in image
	 * pixels.
	 */
	public void setBitmap(Bitmap bm) {
		bitmap = bm;
		getHolder().setFixedSize(bm.getWidth(), bm.getHeight());
	}

	public void setPresetColor(int color) {
		preset.color = color;
		thread.applyBrush(preset);
	}

	public void setPresetSize(float size) {
		preset.size = size;
		thread.applyBrush(preset);
	}

	public void setPresetType(int type) {
		preset.tool = type;
		thread.applyBrush(preset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			x = x * bitmap.getWidth() / getWidth();
			y = y * bitmap.getHeight() / getHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke is an unsaved change, so leaving asks again.
			if (getContext() instanceof PainterHost) {
				((PainterHost) getContext()).setSkipExitConfirm(false);
			}
			thread.startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			thread.moveStroke(x, y);
			break;
		case MotionEvent.ACTION_UP:
			thread.endStroke(x, y, new PainterCropListener(this));
			break;
		}
		return true;
	}

	/**
	 * Writes the drawing as PNG. With a callback (a save the user asked for), the callback and the
	 * album notice are posted to the UI thread afterwards.
	 */
	public void saveImage(String path, Callback callback) throws IOException {
		Bitmap bm = thread.exportBitmap();
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
			bm.recycle();
		}
		if (callback != null) {
			post(new CallbackTask(this, callback));
			post(new FileSaveTask(this, path));
		}
	}

	/**
	 * Releases the thread and the recorded actions. Called when the editor closes.
	 */
	public void release() {
		thread.quit();
		clearSteps();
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

	public static void clearSteps() {
		actionPathList.clear();
		actionCount = 0;
	}

	public static void addAction(DrawAction action) {
		actionPathList.add(action);
	}

	/**
	 * A stroke starts: the reverted actions past actionCount are dropped.
	 */
	public static void beginAction() {
		while (actionPathList.size() > actionCount) {
			actionPathList.remove(actionPathList.size() - 1);
		}
	}

	public static List<DrawAction> getActionPathList() {
		return actionPathList;
	}
}
