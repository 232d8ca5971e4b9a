/*
 * Runs an image editing screen. A painter canvas shows the working bitmap, and the user can draw
 * with one of three brush presets, crop, apply mosaics, undo strokes, share or save. Each mode
 * works by swapping visibility among the canvas, the crop view, the mosaics view and the bottom
 * toolbar with its back and share buttons, and showCropResult, hideCropView and hideMosaics
 * restore the editing layout. Crop and mosaics both start from the canvas thread's exportBitmap,
 * so they work on the image with its strokes. The static skipExitConfirm flag is shared with the
 * share and crop views and decides whether leaving goes straight to finish or through a dialog.
 * Back presses close the topmost layer first and leave the screen only when nothing is open.
 */
package com.telretix.browser.cropedit;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.BaseActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

import org.cyberio.apps.pp.PainterCanvas;

public class CropEditActivity extends BaseActivity implements View.OnClickListener, com.edmodo.cropper.a.RevertHost,
        org.cyberio.apps.pp.PainterHost {
    /**
     * Holds the working image; crop and mosaics take their input from its thread's exportBitmap,
     * and finish releases it.
     */
    PainterCanvas canvas;
    MosaicsView mosaicsView;
    private CropView cropView;
    private CropShareView shareView;
    private ImageView btnPaint;
    private ImageView paint1;
    private ImageView paint2;
    private ImageView paint3;
    private View paintsLayout;
    /**
     * Static, so one value is shared by every instance and by CropShareView (which sets it on any
     * button) and CropView (which clears it on confirm). When it is true, back leaves without the
     * exit dialog.
     */
    public static boolean skipExitConfirm = false;
    private View paintsArrow;
    private ColorBoxView colorBox;
    private View colorBoxMask;
    View canvasMask;
    private View colorBoxArrow;
    private View btnCrop;
    private View btnRevert;
    BrushPoit btnChooseColor;
    private View bottomToolbar;
    private View btnBack;
    View btnShare;
    View canvasContainer;

    /**
     * Built with this activity so the callback can reach it; it is only installed on cropView in
     * bindListeners.
     */
    private CropResultListener cropViewListener = new CropBitmapCallback(this);
    private ResultListener mosaicsListener = new CropResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropedit);

        // Full screen is applied after setContentView so the window already has its content.
        DeviceInfo.applyFullScreen(this, ConfigManager.getInstance().isFullScreen());
        StatisticsReporter.reportEvent("");
        // bindViews must come first: bindListeners uses cropView and mosaicsView, which are only
        // looked up there.
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In night mode, each resume writes DeviceInfo's brightness into the window attributes;
        // otherwise the window keeps its current brightness.
        if(ConfigManager.getInstance().isNightMode()){
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            lp.screenBrightness= DeviceInfo.getScreenBrightness(this);
            getWindow().setAttributes(lp);
        }
    }

    private void bindViews() {
        canvas = (PainterCanvas) findViewById(R.id.canvas);
        cropView = (CropView) findViewById(R.id.crop_view);
        colorBox = (ColorBoxView) findViewById(R.id.color_box);
        shareView = (CropShareView) findViewById(R.id.crop_share_view);
        colorBoxMask = findViewById(R.id.color_box_mask);
        canvasContainer = findViewById(R.id.rl_canvas);
        canvasMask = findViewById(R.id.canvas_mask);
        btnCrop = findViewById(R.id.btn_crop);
        btnRevert = findViewById(R.id.btn_revert);
        btnChooseColor = (BrushPoit) findViewById(R.id.btn_choose_color);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        colorBoxArrow = findViewById(R.id.color_box_arrow);
        btnBack = findViewById(R.id.btn_back);
        btnShare = findViewById(R.id.btn_share);
        btnPaint = (ImageView) findViewById(R.id.btn_paint);
       mosaicsView = (MosaicsView) findViewById(R.id.mosaics_view);

        paintsLayout = findViewById(R.id.rl_paints);
        paint1 = (ImageView) findViewById(R.id.paint_1);
        paint2 = (ImageView) findViewById(R.id.paint_2);
        paint3 = (ImageView) findViewById(R.id.paint_3);
        paintsArrow = findViewById(R.id.paints_arrow);

        btnCrop.setOnClickListener(this);
        btnRevert.setOnClickListener(this);
        btnChooseColor.setOnClickListener(this);
        colorBoxMask.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnPaint.setOnClickListener(this);
        paint1.setOnClickListener(this);
        paint2.setOnClickListener(this);
        paint3.setOnClickListener(this);

        findViewById(R.id.btn_mosaics).setOnClickListener(this);
        // initPainter needs colorBox, canvas, btnChooseColor and btnRevert, so it runs only after
        // they are found.
        initPainter();
        // The container has no size yet in onCreate, so the layout work is posted to run later on
        // the UI thread.
        layoutCanvas(0, 0);
    }

    private void initPainter() {
        // Same color resource that MosaicsBrushPoint uses as its default, so both previews start
        // alike.
        int defaultColor = getResources().getColor(R.color.color_box_item_7);
        colorBox.setCanvas(canvas);
        colorBox.setIColorBoxChange(new BrushSettingHandler(this));

        canvas.setPresetColor(defaultColor);
        // 设置画笔笔触大小
        canvas.setPresetSize(14.5f);

        // The color button is forced to a 34 dp square, the same size MosaicsBrushPoint uses for
        // maxDiameter.
        ViewGroup.LayoutParams ip = btnChooseColor.getLayoutParams();
        ip.height = ip.width = DisplayUtils.dpToPx(JuziApp.getInstance(), 34f);
        btnChooseColor.setLayoutParams(ip);

        // No strokes exist yet, so undo starts disabled.
        setPaintRevertEnabled(false);
    }

    private void bindListeners() {
        cropView.setListener(cropViewListener);
        mosaicsView.setResultListener(mosaicsListener);
    }

    /**
     * Posts a CropLayoutRunnable on canvasContainer rather than running it, so the work happens
     * after any pending layout; bindViews passes 0, 0.
     */
    void layoutCanvas(int w, int h) {
        Runnable r = new CropLayoutRunnable(this, w, h);
        canvasContainer.post(r);
    }

    /**
     * Returns 0 in full screen. Otherwise, on API 18 and lower, it reads the top of the decor
     * view's visible frame. On newer versions it uses the stored AppConfig value.
     */
    final int getStatusBarHeight() {
        int statusbar_height = 0;
        if (!ConfigManager.getInstance().isFullScreen()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                statusbar_height = frame.top;
            } else {
                statusbar_height = AppConfig.statusBarHeight;
            }
        }

        return statusbar_height;
    }

    @Override
    public void onClick(View v) {
        // Taps that open a mode, a dialog or a panel change go through RepeatGuard, so a quick
        // second tap does nothing. The brush choice, color toggle, revert and paint panel react to
        // every tap.
        switch (v.getId()) {

        case R.id.btn_choose_color:
            toggleColorBox();
            break;

        // The three panel icons map to brush indexes 1 to 3 in selectBrushType.
        case R.id.paint_3:
            selectBrushType(3);
            break;
        case R.id.paint_1:
            selectBrushType(1);
            break;
        case R.id.paint_2:
            selectBrushType(2);
            break;
        case R.id.btn_revert:
            revertEdit();
            break;

        case R.id.btn_crop:
            if (!RepeatGuard.isRepeatedCall()) {
                cropImage();
            }
            break;

        case R.id.btn_mosaics:
           if (!RepeatGuard.isRepeatedCall()) {
                mosaicImage();
            }
            break;

        case R.id.btn_back:
            if (!RepeatGuard.isRepeatedCall()) {
                // The flag is static, so it is cleared before finishing; otherwise the next editor
                // instance would also skip the dialog.
                if (skipExitConfirm) {
                    skipExitConfirm = false;
                    finish();
                } else {
                    showExitDialog();
                }
            }
            break;

        case R.id.btn_paint:
            showPaintPanel();
            break;

        case R.id.btn_share:
            if (!RepeatGuard.isRepeatedCall()) {
                shareImage();
            }
            break;
        case R.id.color_box_mask:
            if (!RepeatGuard.isRepeatedCall()) {
                hideColorPanels();
            }
            break;
        }
    }

    /**
     * Maps the panel index to the canvas preset one higher, so 1 gives type 2 and 3 gives type 4.
     * It colors the chosen icon, grays the other two and shows the gray form of the chosen shape
     * on the main brush button. Any other index leaves brushType null, so nothing changes and
     * nothing is reported.
     */
    private void selectBrushType(int type) {
        String brushType = null;
        switch (type) {
        case 1:
            canvas.setPresetType(2);
            paint1.setImageResource(R.drawable.icon_brush);
            paint2.setImageResource(R.drawable.icon_brush2_gray);
            paint3.setImageResource(R.drawable.icon_brush3_gray);
            btnPaint.setImageResource(R.drawable.icon_brush_gray);
            brushType = "brush_type1";
            break;
        case 2:
            canvas.setPresetType(3);
            paint1.setImageResource(R.drawable.icon_brush_gray);
            paint2.setImageResource(R.drawable.icon_brush2);
            paint3.setImageResource(R.drawable.icon_brush3_gray);
            btnPaint.setImageResource(R.drawable.icon_brush2_gray);
            brushType = "brush_type2";
            break;
        case 3:
            canvas.setPresetType(4);
            paint1.setImageResource(R.drawable.icon_brush_gray);
            paint2.setImageResource(R.drawable.icon_brush2_gray);
            paint3.setImageResource(R.drawable.icon_brush3);
            btnPaint.setImageResource(R.drawable.icon_brush3_gray);
            brushType = "brush_type3";
            break;
        }
        if (brushType != null) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("brush_type", brushType);
            StatisticsReporter.reportEventWithParams("", m);
        }
    }

    private void showPaintPanel() {
        paintsLayout.setVisibility(View.VISIBLE);
        paintsArrow.setVisibility(View.VISIBLE);
        // The full-screen mask comes up with the panel, so a tap outside reaches hideColorPanels
        // through the color_box_mask case.
        colorBoxMask.setVisibility(View.VISIBLE);
        canvasMask.setVisibility(View.VISIBLE);
        StatisticsReporter.reportEvent("");
    }

    @Override
    public void setPaintRevertEnabled(boolean valid) {
        // Controls only the stroke undo button; mosaics keeps its own state through
        // setMosaicRevertEnabled.
        btnRevert.setEnabled(valid);
    }

    @Override
    public void setMosaicRevertEnabled(boolean valid) {
        mosaicsView.setRevertEnabled(valid);
    }

    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this, getString(R.string.title_exit_edit_crop), getString(R.string.tip_exit_edit_crop));
        // Negative is exit, positive is save and neutral is cancel; each listener also receives
        // the dialog.
        dialog.setNegativeButton(getString(R.string.exit), new ExitDialogClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.save), new SaveClickListener(this, dialog));
        dialog.setNeutralButton(getString(R.string.cancel), new DismissClickListener(this, dialog));
        dialog.show();
    }

    private void shareImage() {
        // CropShareView.show also asks this activity to write the shared file, so the image is
        // saved as the panel opens.
        shareView.show();
    }

    /**
     * Closes the color box and the brush panel together, because both use the same two masks.
     */
    private void hideColorPanels() {
        colorBox.setVisibility(View.GONE);
        colorBoxMask.setVisibility(View.GONE);
        canvasMask.setVisibility(View.GONE);
        colorBoxArrow.setVisibility(View.GONE);
        paintsLayout.setVisibility(View.GONE);
        paintsArrow.setVisibility(View.GONE);
    }

    private void cropImage() {
        // The bitmap is exported from the drawing thread, so the crop includes the strokes.
        Bitmap bm = canvas.getThread().exportBitmap();
        cropView.setVisibility(View.VISIBLE);
        bottomToolbar.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        // showCroppedBitmap also hides the canvas, which this method leaves visible.
        showCroppedBitmap(bm);

        LogUtils.logDebug("handleCrop", "bitmap == " + bm);

        StatisticsReporter.reportEvent("");
    }

    private void mosaicImage() {
        // As with cropping, the mosaic input includes the current strokes.
        Bitmap bm = canvas.getThread().exportBitmap();

        bottomToolbar.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        setupMosaics(bm);
        ThreadManager.runOnUiThread(new HideToolbarRunnable(this));

        StatisticsReporter.reportEvent("");
    }

    protected void showEditedBitmap(Bitmap bm) {
        // The new bitmap replaces the stroke history, so the static undo steps are cleared and
        // revert is disabled to match.
        PainterCanvas.clearSteps();
        setPaintRevertEnabled(false);
        bottomToolbar.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);

        canvas.setVisibility(View.VISIBLE);
        // Both the drawing thread and the view receive the bitmap; the drawing only shows what the
        // thread holds.
        canvas.getThread().setBitmap(bm, false);
        canvas.setBitmap(bm);
        // Setting the same params again triggers a new layout pass for the new bitmap.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) canvas.getLayoutParams();
        canvas.setLayoutParams(lp);
    }

    private void setupMosaics(Bitmap bm) {
        mosaicsView.show();
        mosaicsView.setBitmap(bm);
        // The mosaics view is given the canvas size and top margin so its overlay lines up with
        // the image.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) canvas.getLayoutParams();
        mosaicsView.setCanvasLayout(lp.width, lp.height, lp.topMargin);
    }

    private void revertEdit() {
        // Steps the shared static counter down by one. At zero the undo button is disabled; if the
        // counter is already zero the tap does nothing. Clearing skipExitConfirm makes the next
        // exit ask again.
        if (PainterCanvas.actionCount > 0) {
            PainterCanvas.actionCount--;
            if (PainterCanvas.actionCount == 0) {
                setPaintRevertEnabled(false);
            }
            StatisticsReporter.reportEvent("");
            skipExitConfirm = false;
        }
    }

    private void toggleColorBox() {
        // isShown is false if any ancestor is hidden too, so the tap then opens the box. Only
        // opening is reported.
        if (colorBox.isShown()) {
            colorBox.setVisibility(View.GONE);
            colorBoxMask.setVisibility(View.GONE);
            canvasMask.setVisibility(View.GONE);
            colorBoxArrow.setVisibility(View.GONE);
        } else {
            colorBox.setVisibility(View.VISIBLE);
            colorBoxMask.setVisibility(View.VISIBLE);
            canvasMask.setVisibility(View.VISIBLE);
            colorBoxArrow.setVisibility(View.VISIBLE);
            StatisticsReporter.reportEvent("");
        }
    }

    @Override
    public Bitmap getSourceBitmap() {
        // The bitmap comes from the static BitmapHolder, which onDestroy recycles, so it is not
        // usable after this activity is destroyed.
        return BitmapHolder.getBitmap();
    }

    @Override
    public Bitmap exportDrawing() {
        return canvas.getThread().exportBitmap();
    }

    @Override
    public void setSkipExitConfirm(boolean skip) {
        skipExitConfirm = skip;
    }

    private void showCroppedBitmap(Bitmap bm) {
        cropView.setVisibility(View.VISIBLE);
        cropView.setImageBitmap(bm);
        bottomToolbar.setVisibility(View.GONE);
        canvas.setVisibility(View.GONE);
    }

    /**
     * Returns from crop mode with the cropped bitmap. The old undo steps refer to the previous
     * image, so they are cleared. The layout for the new size is posted to run after the canvas is
     * visible again.
     */
    final void showCropResult(Bitmap bm) {
        cropView.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.VISIBLE);
        canvas.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);

        PainterCanvas.clearSteps();
        setPaintRevertEnabled(false);

        int w = bm.getWidth();
        int h = bm.getHeight();
        Runnable r = new ApplyLayoutRunnable(this, w, h);
        canvas.post(r);

        // An image 48 px or smaller on either side disables further cropping; for example, a 40 x
        // 300 result turns it off. Nothing in this activity enables it again.
        if (w <= 48 || h <= 48) {
            btnCrop.setEnabled(false);
        }

        canvas.getThread().setBitmap(bm, false);
        canvas.setBitmap(bm);
    }

    /**
     * Cancel path: it restores the editing layout and leaves the canvas bitmap unchanged.
     */
    protected void hideCropView() {
        cropView.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        canvas.setVisibility(View.VISIBLE);
    }

    final void hideMosaics() {
        mosaicsView.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        canvas.setVisibility(View.VISIBLE);
    }

    public void saveImage(String path, org.cyberio.apps.pp.Callback callback) {
        if (canvas != null) {
            // A null or empty path falls back to share_shot.png in the image directory, the same
            // file CropShareView shares. The write runs in the background, and callback may be
            // null. Nothing happens if canvas is null.
            if (TextUtils.isEmpty(path)) {
                path = JuziApp.getInstance().getImageDir() + "share_shot.png";
            }

            ThreadManager.runInBackground(new SaveRunnable(this, path, callback));
        }
    }

    @Override
    public void onBackPressed() {
        // The mosaics view gets the first chance; if it consumes the press, nothing else closes.
        if (mosaicsView.handleBackPressed()) {
            return;
        }

        if (shareView != null && shareView.isShown()) {
            shareView.hide();
            return;
        }

        if (cropView != null && cropView.isShown()) {
            hideCropView();

        } else if (colorBox != null && colorBox.isShown()) {
            colorBox.setVisibility(View.GONE);
            colorBoxMask.setVisibility(View.GONE);
            canvasMask.setVisibility(View.GONE);
            colorBoxArrow.setVisibility(View.GONE);

        } else {
            // With no panel open, leaving follows the shared flag. Unlike the back button, this
            // path does not clear it.
            if (skipExitConfirm) {
                finish();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation must be set right after super.finish to apply to this exit; the
        // canvas is released last.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        canvas.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared source bitmap once the screen is gone.
        BitmapHolder.recycleBitmap();
    }

}
