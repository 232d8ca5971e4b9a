/*
 * Same prompt as DownloadNetChangeDialog, but the middle button resumes every DownloadManager2
 * download through NetChange2ConfirmListener. The left button, via NetChange2CancelListener, only
 * closes the dialog without touching any download.
 */
package com.telretix.browser.download_refactor.dialog;

import android.os.Bundle;

import com.telretix.browser.common.ui.CommonDialogActivity;
import com.ixnovel.browser.R;

/**
 * class name : DownloadNetChangeDialog2
 * <br/><br/>
 * description : similar to DownloadNetChangeDialog, but resumes the downloads of DownloadManager2
 */
public class DownloadNetChangeDialog2 extends CommonDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            setTitle(R.string.tips);

            setContentTextRes(R.string.net_changed_when_downloading);
            setButtonText(R.id.common_btn_middle, R.string.download);
        }
        setMiddleButtonListener(new NetChange2ConfirmListener(this));
        setLeftButtonListener(new NetChange2CancelListener(this));
    }

}
