/*
 * Runs on the UI thread after continue is pressed: it dismisses the dialog, sets networkConfirmed
 * so isMobileNetwork returns false from then on, then plays through the callback if one was given,
 * else through showVideo.
 */
package com.telretix.browser.video;

class ContinuePlayRunnable implements Runnable {

    final ContinuePlayClickListener parent;

    ContinuePlayRunnable(ContinuePlayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.manager.dialog.dismiss();
        parent.manager.networkConfirmed = true;
        if (parent.listener != null) parent.listener.play();
        else parent.manager.showVideo(parent.context);
    }
}
