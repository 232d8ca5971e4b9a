/*
 * Dialog shown when the network changes during a download, asking whether to keep downloading. The
 * middle button resumes through NetChangeRetryListener and the left one cancels through
 * NetChangeCancelListener, both via DownloadTaskManager.
 */
package com.telretix.browser.download_refactor.dialog;

import android.os.Bundle;

import com.telretix.browser.common.ui.CommonDialogActivity;
import com.ixnovel.browser.R;

/**
 * class name : DownloadNetChangeDialog
 * <br/><br/>
 * description : when download,net has changed,so show this dialog to inform user
 */
public class DownloadNetChangeDialog extends CommonDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            setTitle(R.string.tips);

            setContentTextRes(R.string.net_changed_when_downloading);
            setButtonText(R.id.common_btn_middle, R.string.download);
        }
        // Listeners are attached whether or not an intent exists; only the texts depend on it.
        setMiddleButtonListener(new NetChangeRetryListener(this));
        setLeftButtonListener(new NetChangeCancelListener(this));
    }

}
