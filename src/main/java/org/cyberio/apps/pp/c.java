package org.cyberio.apps.pp;

import android.graphics.Bitmap;

/**
 * Host of the painter canvas: a() gives the image to edit, b() the current drawing, c(boolean)
 * sets whether leaving needs no confirmation.
 */
public interface c {
	Bitmap a();

	Bitmap b();

	void c(boolean skip);
}
