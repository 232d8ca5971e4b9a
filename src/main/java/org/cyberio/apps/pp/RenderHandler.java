/*
 * Drives a Renderer's frame loop on the given looper through three message codes and a private
 * paused flag.
 */
package org.cyberio.apps.pp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RenderHandler extends Handler {

	private Renderer renderer;
	private boolean paused;

	public RenderHandler(Looper looper, Renderer renderer) {
		super(looper);
		this.renderer = renderer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 258: // render a frame and schedule the next one
			// While paused, a queued 258 is dropped without reposting, which ends the chain until
			// a 259 restarts it.
			if (!paused) {
				renderer.render();
				this.sendEmptyMessage(258);
			}
			break;
		case 259: // start rendering
			paused = false;
			this.sendEmptyMessage(258);
			break;
		case 260: // stop rendering
			paused = true;
			break;
		}
	}

}
