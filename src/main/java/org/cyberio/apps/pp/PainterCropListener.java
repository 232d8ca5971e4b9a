package org.cyberio.apps.pp;

import com.edmodo.cropper.a.RevertHost;

class PainterCropListener implements com.edmodo.cropper.a.StrokeEndListener {
	final PainterCanvas canvas;

	PainterCropListener(PainterCanvas view) {
		canvas = view;
	}

	@Override
	public void onStrokeEnd() {
		// Acts only when exactly one action is recorded and the context is a RevertHost. The work is
		// posted to the view's thread.
		if (PainterCanvas.actionCount == 1) {
			if (canvas.getContext() != null
					&& canvas.getContext() instanceof RevertHost) {
				canvas.post(new CropCompleteTask(this));
			}
		}
	}
}
