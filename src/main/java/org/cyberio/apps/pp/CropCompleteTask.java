/*
 * Posted by PainterCropListener after it checks that the canvas's context is a RevertHost; run
 * then enables paint revert on that context.
 */
package org.cyberio.apps.pp;

import com.edmodo.cropper.a.RevertHost;

class CropCompleteTask implements Runnable {
	final PainterCropListener owner;

	CropCompleteTask(PainterCropListener painterCropListener) {
		owner = painterCropListener;
	}

	@Override
	public void run() {
		((RevertHost) owner.canvas.getContext()).setPaintRevertEnabled(true);
	}

}
