package com.telretix.business.qrcode.zxing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.callback.TextInputCallback;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.browser.view.QrResultView;
import com.ixnovel.browser.R;

import java.io.IOException;

/**
 * QR code scanner: reads the camera's preview frames until one holds a QR code, then shows its
 * text with search, copy and return.
 */
public class CaptureActivity extends LemonBaseActivity implements Camera.PreviewCallback, TextInputCallback {

    private Camera camera;
    private SurfaceView previewView;
    private QrResultView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
        resultView = (QrResultView) findViewById(R.id.qr_result_view);
        resultView.setResultDelegate(this);
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only while resumed: onPause releases the camera.
                if (camera != null) {
                    startCamera(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // Before the surface first exists, surfaceCreated shows the preview.
        startCamera(holder.getSurface() != null && holder.getSurface().isValid() ? holder : null);
    }

    /**
     * Opens the camera unless it is open, and shows its preview on holder when one is given. A
     * camera that can't be had is refused with a toast and the scanner closes.
     */
    private void startCamera(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open();
                camera.setPreviewCallback(this);
            }
            if (holder != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.logException(e);
            CustomToast.getInstance().show(R.string.permission_denied_camera);
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /**
     * A preview frame (NV21, its brightness plane first) is searched for a QR code; the first one
     * found stops the scanning and is shown.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            camera.setPreviewCallback(null);
            resultView.showResult(result.getText(), null);
        } catch (NotFoundException e) {
            // No code in this frame; the next one is tried.
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Search: an address opens in the browser, other text is searched with the chosen engine.
     */
    @Override
    public void setText(String text) {
        String url = UrlUtils.isUrl(text) ? text : UrlUtils.buildSearchUrl(text, this);
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("com.telretix.browser.BrowserActivity.goto", url);
        startActivity(intent);
        finish();
    }

    /**
     * Copy: the text goes to the clipboard.
     */
    @Override
    public void append(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        CustomToast.getInstance().show(R.string.toast_copy_link_text);
    }

    /**
     * Return: the result closes and scanning goes on.
     */
    @Override
    public void clear() {
        resultView.hide();
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }
}
