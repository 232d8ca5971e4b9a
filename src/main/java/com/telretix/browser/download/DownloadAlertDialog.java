package com.telretix.browser.download;

import android.os.Bundle;

import com.telretix.browser.common.ui.CommonDialogActivity;
import com.ixnovel.browser.R;

/**
 * Tells the user that a download cannot be made; its one button closes it.
 */
public class DownloadAlertDialog extends CommonDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tips);
        setContentTextRes(R.string.download_error);
        setButtonText(R.id.common_btn_middle, R.string.ok);
        setMiddleButtonListener(new FinishAlertDialogListener(this));
    }
}
