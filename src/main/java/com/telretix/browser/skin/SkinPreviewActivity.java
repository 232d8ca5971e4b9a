/*
 * Preview screen for one skin, which arrives as a Serializable SkinInfo extra. It sizes the
 * preview from the screen width and shows a saved preview or fetches one. A single action button
 * moves between download, use and in-use states. Using a skin stores its id, applies it app-wide
 * and closes the screen after 800 ms. Getting a skin first tries a copy from assets and falls back
 * to SkinDownloader, whose result returns through DownloadResultCallback and DownloadToastTask to
 * updateButton.
 */
package com.telretix.browser.skin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.ImageHolder;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class SkinPreviewActivity extends LemonBaseActivity implements View.OnClickListener, ImageHolder {

    private CommonTitleBar titleBar;
    /**
     * Package-private, like previewBitmap and skinInfo, so PreviewImageTask and PreviewLoadTask
     * can read them.
     */
    ImageView previewImage;
    private TextView actionButton;
    private int imageWidth;
    private int imageHeight;
    Bitmap previewBitmap;
    SkinInfo skinInfo;
    /**
     * Created once and reused, so removeCallbacks can cancel a pending close.
     */
    private Runnable finishRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_preview);
        bindViews();
        layoutPreview();
        // readIntent must run last: loadPreview needs imageWidth from layoutPreview, and
        // updateButton needs actionButton from bindViews.
        readIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void bindViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        previewImage = (ImageView) findViewById(R.id.iv_skin_preview);
        actionButton = (TextView) findViewById(R.id.btn_handle);
        actionButton.setOnClickListener(this);
    }

    private void layoutPreview() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        // The width is the screen width minus 110 dp, and the height keeps a 760:1352 ratio. For
        // example, on a 1080 px screen at density 3: 1080 - 330 = 750 wide, and 750 * 1352 / 760 =
        // 1334 high, using integer division.
        imageWidth = AppConfig.screenWidth - DisplayUtils.dipToPx(JuziApp.getAppContext(), 110.0F);
        imageHeight = imageWidth * 1352 / 760;
        params.width = imageWidth;
        params.height = imageHeight;
        previewImage.setLayoutParams(params);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable obj = intent.getSerializableExtra("SkinInfo");
            if (obj != null && obj instanceof SkinInfo) {
                skinInfo = (SkinInfo) obj;
                titleBar.setTitle(skinInfo.getLabel());
            }
        }

        loadPreview();
        updateButton();
    }

    private void loadPreview() {
        Bitmap bitmap = SkinImageLoader.loadPreviewBitmap(skinInfo, imageWidth);
        // With no local preview file, the preview is fetched on a worker; the reply reaches
        // setImage.
        if (bitmap == null) {
            ThreadManager.execute(new PreviewLoadTask(this));
        } else {
            setImage(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_handle:
                handleAction();
                break;
            default:
                break;
        }
    }

    private void handleAction() {
        // A skin is usable when its file exists under either id, or when its id or mapping id is
        // 0. updateButton uses the same test, so the label and the click agree.
        if (isSkinDownloaded() || skinInfo.getId() == 0 || skinInfo.getMappingId() == 0) {
            skinInfo.setChecked(true);
            ConfigManager.getInstance().setCurrentSkin(skinInfo.getId());
            JuziApp.getInstance().applySkinFromSettings();
            updateButton();
            CustomToast.getInstance().show(R.string.skin_change_success);
            StatisticsReporter.reportEvent("a61");
            ConfigManager.getInstance().setDisableScreenShot(true);
            if (finishRunnable == null) {
                finishRunnable = new FinishTask(this);
            }
            // Cancelling before reposting stops repeated taps from stacking closes; the screen
            // shuts 800 ms after the last tap.
            ThreadManager.getMainHandler().removeCallbacks(finishRunnable);
            ThreadManager.postDelayed(finishRunnable, 800);
        } else {
            // 先尝试从 assets 拷贝皮肤文件，失败再下载
            try {
                // Copies the bundled skin file named by getSkinFileName to the id's skin path. Any
                // IOException, such as a missing asset, falls through to a network download.
                FileUtils.copyFromAssets(this, JuziApp.getInstance().getSkinFileName(
                        skinInfo.getId()), new File(JuziApp.getInstance().getSkinPath(skinInfo.getId())));
                updateButton();
                CustomToast.getInstance().show("从 assets 目录copy成功!");
            } catch (IOException e) {
                startDownload();
                // The button stays disabled as downloading until DownloadToastTask calls
                // updateButton with the result.
                actionButton.setText(R.string.skin_downloading);
                actionButton.setEnabled(false);
            }

        }
    }

    private void startDownload() {
        // The download runs through ThreadManager.executeAsync, and its result returns via
        // runOnMainThread before any view is touched.
        ThreadManager.executeAsync(new SkinDownloader(skinInfo, new DownloadResultCallback(this)));
    }

    final void updateButton() {
        // A checked skin takes precedence: it shows the in-use label, and the button is disabled.
        if (!skinInfo.isChecked()) {
            if (isSkinDownloaded() || skinInfo.getId() == 0 || skinInfo.getMappingId() == 0) {
                actionButton.setText(R.string.skin_use);
                actionButton.setEnabled(true);
            } else {
                actionButton.setText(R.string.skin_download);
                actionButton.setEnabled(true);
            }
        } else {
            actionButton.setText(R.string.skin_using);
            actionButton.setEnabled(false);
        }
    }

    private boolean isSkinDownloaded() {
        String skinFile = JuziApp.getInstance().getSkinPath(skinInfo.getId());
        String sameSkinFile = JuziApp.getInstance().getSkinPath(skinInfo.getMappingId());
        File file = new File(skinFile);
        File sFile = new File(sameSkinFile);
        // True if a file exists at either the id's path or the mapping id's path, the two places
        // SkinDownloader may write.
        return file.exists() || sFile.exists();
    }

    @Override
    public void onBackPressed() {
        // Drops a pending delayed close so it can't call finish again after back has closed the
        // screen.
        ThreadManager.getMainHandler().removeCallbacks(finishRunnable);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }

    @Override
    protected void onDestroy() {
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Stored even when null, but only a non-null bitmap is posted for display; it comes from
        // either loadPreview or a network callback.
        previewBitmap = bitmap;
        if (previewBitmap != null) {
            ThreadManager.runOnMainThread(new PreviewImageTask(this));
        }
    }

    public void recycleBitmap() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            LogUtils.logDebug("", "SkinPreviewActivity ----> mBitmap.recycle");
        }
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }
}
