/*
 * Adapts a Callback to Runnable so it can be posted; run calls the stored callback's invoke.
 */
package org.cyberio.apps.pp;

class CallbackTask implements Runnable {
	final PainterCanvas canvas;
	final Callback callback;

	CallbackTask(PainterCanvas painterCanvas, Callback cb) {
		canvas = painterCanvas;
		callback = cb;
	}

	@Override
	public void run() {
		callback.invoke();
	}

}
