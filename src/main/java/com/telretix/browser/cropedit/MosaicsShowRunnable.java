/*
 * Starts the mosaics canvas render thread; MosaicsView.show posts it after making the view
 * visible.
 */
package com.telretix.browser.cropedit;

class MosaicsShowRunnable implements Runnable {

    final MosaicsView view;

    MosaicsShowRunnable(MosaicsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.canvas.getThread().startRendering();
    }
}
