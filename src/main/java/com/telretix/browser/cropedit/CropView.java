/*
 * Runs the crop overlay around the cropper library's CropImageView, with OK and cancel buttons. OK
 * sends getCroppedImage to the listener's onBitmapReady and then clears
 * CropEditActivity.skipExitConfirm, so the changed image asks before exit. Cancel calls onCancel.
 * Without a listener, OK only clears the flag.
 */
package com.telretix.browser.cropedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.edmodo.cropper.CropImageView;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

public class CropView extends RelativeLayout implements View.OnClickListener {

    private CropImageView cropImageView;
    private View okButton;
    private View cancelButton;

    private CropResultListener listener;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_crop, this);
        bindViews();
    }

    /**
     * Called by the activity with the exported drawing each time crop mode opens.
     */
    public void setImageBitmap(Bitmap bm) {
        cropImageView.setImageBitmap(bm);
    }

    public void setListener(CropResultListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropview);
        okButton = findViewById(R.id.iv_ok);
        cancelButton = findViewById(R.id.iv_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that RepeatGuard treats as too soon, so the crop is not delivered
        // twice.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }
        switch (v.getId()) {
        case R.id.iv_ok:
            if (listener != null) {
                Bitmap bitmap = cropImageView.getCroppedImage();
                listener.onBitmapReady(bitmap);
            }
            CropEditActivity.skipExitConfirm = false;
            break;
        case R.id.iv_cancel:
            if (listener != null) {
                listener.onCancel();
            }
            break;
        }
    }
}
