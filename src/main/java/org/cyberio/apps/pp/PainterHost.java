package org.cyberio.apps.pp;

import android.graphics.Bitmap;

/**
 * Host of the painter canvas: getSourceBitmap() gives the image to edit, exportDrawing() the
 * current drawing, setSkipExitConfirm(boolean) sets whether leaving needs no confirmation.
 */
public interface PainterHost {
	Bitmap getSourceBitmap();

	Bitmap exportDrawing();

	void setSkipExitConfirm(boolean skip);
}
