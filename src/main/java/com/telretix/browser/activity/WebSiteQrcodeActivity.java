/*
 * Shows a QR code bitmap and a title received through intent extras, and offers to save or share
 * it. start builds the launching intent with URL, TITLE and an optional QR_CODE extra; onCreate
 * reads the bitmap first, then finds the views and binds the save and share rows. Both actions
 * render qrcodeLayout through its drawing cache rather than using the received bitmap directly, so
 * what is saved or shared is the layout as drawn.
 */
package com.telretix.browser.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebSiteQrcodeActivity extends LemonBaseActivity implements View.OnClickListener {

    private TextView titleView;
    ImageView qrcodeView;

    private View saveLayout;
    private View shareLayout;
    private View qrcodeLayout;
    /**
     * Null when the launching intent had no QR_CODE extra; sharing then does nothing, though
     * saving still captures the layout.
     */
    Bitmap qrcodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_qrcode);
        loadQrcodeFromIntent();
        initViews();
        bindClicks();
    }

    private void loadQrcodeFromIntent() {
        // Read before initViews, so the bitmap is available as soon as the views and listeners
        // exist.
        qrcodeBitmap = getIntent().getParcelableExtra("QR_CODE");
        if (null != qrcodeBitmap) {
            trackEvent("生成二维码成功");
        }
    }

    private void trackEvent(final String name) {
    }

    private void bindClicks() {
        saveLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.webSite_name_tv);
        qrcodeView = (ImageView) findViewById(R.id.webSite_qrcode_iv);
        saveLayout = findViewById(R.id.qrcode_save_layout);
        shareLayout = findViewById(R.id.qrcode_share_layout);
        qrcodeLayout = findViewById(R.id.qrcode_layout);

        titleView.setText(getIntent().getStringExtra("TITLE"));
        qrcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new DayModeEnterRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_save_layout:
                saveQrcode();
                break;

            case R.id.qrcode_share_layout:
                shareQrcode(qrcodeBitmap);
                break;

        }
    }

    private void saveQrcode() {
        trackEvent("二维码保存按钮点击");

        // The image directory is created if missing, since opening the output stream in a missing
        // directory fails with an IOException.
        File file = new File(JuziApp.getInstance().getImageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the image directory string followed directly by the current milliseconds and
        // .png, so that string must end with a separator; for example a directory of img/ and a
        // time of 12345 gives img/12345.png.
        String imgPath = JuziApp.getInstance().getImageDir() + System.currentTimeMillis() + ".png";
        Bitmap bitmap = captureView(qrcodeLayout);
        // try-with-resources closes the stream on both paths; the success toast shows only when
        // compress returned without an exception, and the quality of 100 has no effect for PNG,
        // which is lossless.
        try (FileOutputStream out = new FileOutputStream(new File(imgPath))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            CustomToast.getInstance().show(R.string.save_success);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void shareQrcode(Bitmap qrCodeBitmap) {
        trackEvent("二维码分享按钮点击");
        if (null != qrCodeBitmap) {
            ContentResolver cr = getContentResolver();
            // insertImage adds the captured layout to the media store and returns a content URI
            // string, or null on failure, in which case sharing stops without feedback.
            String path = MediaStore.Images.Media.insertImage(cr, captureView(qrcodeLayout), null, null);
            if (path == null) {
                return;
            }
            Uri uri = Uri.parse(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");

            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        }
    }

    /**
     * QR_CODE is added only for a non-null bitmap, which is what leaves qrcodeBitmap null in the
     * opened activity.
     */
    public static void start(Context context, String url, String title, Bitmap qrCode) {
        Intent browserIntent = new Intent(context, WebSiteQrcodeActivity.class);
        browserIntent.putExtra("URL", url);
        browserIntent.putExtra("TITLE", title);
        if (null != qrCode) {
            browserIntent.putExtra("QR_CODE", qrCode);
        }
        context.startActivity(browserIntent);
    }

    /**
     * buildDrawingCache renders the view into its cache and getDrawingCache returns that bitmap,
     * so the result reflects the view as currently laid out.
     */
    private Bitmap captureView(View v) {
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
}
