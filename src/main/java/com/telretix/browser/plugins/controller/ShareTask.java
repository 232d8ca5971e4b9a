/*
 * Holds the arguments of one share request so that ShareHelper.share can run on the thread the
 * controller's share method starts, after the controller has registered for the result on the
 * event bus.
 */
package com.telretix.browser.plugins.controller;

import com.ixnovel.browser.share.ShareHelper;

class ShareTask implements Runnable {

    final VCExtensionCommunicateController controller;
    final int shareType;
    final int shareScene;
    final String title;
    final String content;
    final String imageUrl;
    final String linkUrl;

    ShareTask(VCExtensionCommunicateController controller,
              int shareType,
              int shareScene,
              String title,
              String content,
              String imageUrl,
              String linkUrl) {

        this.controller = controller;
        this.shareType = shareType;
        this.shareScene = shareScene;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;

    }

    @Override
    public void run() {
        // The controller's context is read only when the thread runs; the page learns the outcome
        // later through the controller's onAnswer.
        ShareHelper.share(controller.mContext, shareType, shareScene, title, content, imageUrl, linkUrl);
    }
}
