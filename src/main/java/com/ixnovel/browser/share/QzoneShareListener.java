/*
 * Reports the outcome of a Qzone image share on the default EventBus: completion posts
 * TaggedValue(517), while an error or a cancel both post TaggedValue(518), so subscribers can't
 * tell the two apart.
 */
package com.ixnovel.browser.share;

import com.telretix.browser.tagged.TaggedValue;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

class QzoneShareListener implements IUiListener {
    final QzoneShareTask task;

    QzoneShareListener(QzoneShareTask task) {
        this.task = task;
    }
    @Override
    public void onComplete(Object o) {
        EventBus.getDefault().post(new TaggedValue(517));
    }

    @Override
    public void onError(UiError uiError) {
        EventBus.getDefault().post(new TaggedValue(518));
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new TaggedValue(518));

    }
}
