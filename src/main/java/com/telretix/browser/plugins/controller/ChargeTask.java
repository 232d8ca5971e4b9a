/*
 * Holds the arguments of one charge request so that ShareHelper.showCharge can run on the thread
 * the controller starts for it; every field is final and set once in the constructor.
 */
package com.telretix.browser.plugins.controller;

import com.ixnovel.browser.share.ShareHelper;

class ChargeTask implements Runnable {

    final VCExtensionCommunicateController controller;
    final int chargeType;
    final int chargeScene;
    final String title;
    final String content;
    final String imageUrl;

    ChargeTask(VCExtensionCommunicateController controller,
               int chargeType,
               int chargeScene,
               String title,
               String content,
               String imageUrl) {

        this.controller = controller;
        this.chargeType = chargeType;
        this.chargeScene = chargeScene;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;

    }

    @Override
    public void run() {
        // The controller's context is read here, when the thread runs, not when the task is built.
        ShareHelper.showCharge(controller.mContext, chargeType, chargeScene, title, content, imageUrl);
    }
}
