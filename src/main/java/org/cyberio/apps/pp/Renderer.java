package org.cyberio.apps.pp;

/**
 * Draws one frame. RenderHandler calls it on the thread's looper for each 258 message.
 */
public interface Renderer {
	void render();
}
