package org.cyberio.apps.pp;

import android.graphics.BlurMaskFilter;

/**
 * Brush preset handed to the threads' applyBrush. tool picks the stroke type (see
 * PainterStartTask); blur applies only with a style and a positive radius.
 */
public class BrushSettings {
	public int color;
	public float size;
	public int tool;
	public BlurMaskFilter.Blur blurStyle;
	public float blurRadius;
}
