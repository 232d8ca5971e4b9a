/*
 * Waits for a layout pass on the activity's QR view, turns the URL extra into a square QR bitmap,
 * and stores it both in qrcodeBitmap and in the view.
 */
package com.telretix.browser.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telretix.browser.utils.LogUtils;

/**
 * Once the QR image view has its size, draws the page address as a QR code of that size into it.
 */
class DayModeEnterRunnable implements ViewTreeObserver.OnGlobalLayoutListener {
    final WebSiteQrcodeActivity activity;

    DayModeEnterRunnable(WebSiteQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The smaller side is used so the square code fits the view: a 600 by 480 view gives a 480
        // pixel code.
        int size = Math.min(activity.qrcodeView.getWidth(), activity.qrcodeView.getHeight());
        String url = activity.getIntent().getStringExtra("URL");
        // Before the first measure the size is zero, and the listener stays registered so a later
        // layout pass tries again.
        if (size <= 0 || url == null) {
            return;
        }
        // Removed before drawing so that later layout passes, including the one setImageBitmap
        // triggers, do not encode again.
        activity.qrcodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // A set matrix cell is a dark module.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            activity.qrcodeBitmap = bitmap;
            activity.qrcodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            LogUtils.logException(e);
        }
    }
}
