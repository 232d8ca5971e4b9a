/*
 * Defers a call to AddFavHideListener.onFileSaved, with the canvas's context and the stored file
 * name, until the task is run.
 */
package org.cyberio.apps.pp;

import org.cyberio.apps.pp.util.AddFavHideListener;

class FileSaveTask implements Runnable {
	final PainterCanvas canvas;
	final String fileName;

	FileSaveTask(PainterCanvas painterCropListener, String name) {
		canvas = painterCropListener;
		fileName = name;
	}

	@Override
	public void run() {
		AddFavHideListener.onFileSaved(canvas.getContext(), fileName);
	}

}
