/*
 * Hosts a mosaic editor: it inflates its layout, wires clicks and drives a MosaicsCanvas together
 * with that canvas's render thread. show makes the view visible and posts MosaicsShowRunnable to
 * start rendering. confirm exports the bitmap, while cancel discards the work. Both then hide the
 * options, clear the static step history, hide the view, notify the ResultListener, disable revert
 * and stop rendering. Brush width comes from the seek bar through MosaicsSeekListener, and mosaic
 * cell size comes from the three size buttons. Undo state lives in static MosaicsCanvas members,
 * so it is shared by every instance.
 */
package com.telretix.browser.cropedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

import org.cyberio.apps.pp.MosaicsCanvas;

public class MosaicsView extends RelativeLayout implements View.OnClickListener {

    /**
     * Package-private so MosaicsSeekListener and MosaicsShowRunnable can reach the canvas and the
     * brush preview.
     */
    MosaicsCanvas canvas;
    MosaicsBrushPoint brushPoint;
    private View revertButton;
    private ResultListener resultListener;
    private View widthLayout;
    private SeekBar widthSeekBar;
    private View arrowView;
    private View maskView;
    private View toolbarMaskView;

    private ImageView sizeMinView;
    private ImageView sizeMidView;
    private ImageView sizeMaxView ;

    /**
     * Display density, read in findViews; MosaicsSeekListener multiplies brush sizes by it.
     */
    float density;

    public MosaicsView(Context context) {
        this(context, null);
    }

    public MosaicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * findViews must run first, because binding clicks and sizing the brush preview use the views
     * it looks up.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.view_mosaiics, this);
        findViews();
        bindClickListeners();
        setupBrushPointSize();
        initSeekBar();
    }

    private void findViews() {
        canvas = (MosaicsCanvas) findViewById(R.id.mosaics_canvas);
        brushPoint = (MosaicsBrushPoint) findViewById(R.id.btn_mosaics_width);
        revertButton = findViewById(R.id.btn_mosaics_revert);
        widthLayout = findViewById(R.id.rl_mosaics_width);
        arrowView = findViewById(R.id.mosaics_arrow);
        maskView = findViewById(R.id.mosaics_mask);
        toolbarMaskView = findViewById(R.id.mosaics_toolbar_mask);

        sizeMinView = (ImageView) findViewById(R.id.size_min);
        sizeMidView = (ImageView) findViewById(R.id.size_mid);
        sizeMaxView = (ImageView) findViewById(R.id.size_max);

        density = getResources().getDisplayMetrics().density;
        // The brush starts at a preset size of 30 until the seek bar is moved, and revert starts
        // disabled.
        canvas.setPresetSize(30);
        setRevertEnabled(false);
    }

    private void initSeekBar() {
        widthSeekBar = (SeekBar) findViewById(R.id.seekbar_mosaics_width);
        widthSeekBar.setOnSeekBarChangeListener(new MosaicsSeekListener(this));
    }

    private void bindClickListeners() {
        findViewById(R.id.mosaics_cancel).setOnClickListener(this);
        findViewById(R.id.mosaics_ok).setOnClickListener(this);
        brushPoint.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        toolbarMaskView.setOnClickListener(this);

        sizeMinView.setOnClickListener(this);
        sizeMidView.setOnClickListener(this);
        sizeMaxView.setOnClickListener(this);
    }

    private void setupBrushPointSize() {
        ViewGroup.LayoutParams layout = brushPoint.getLayoutParams();
        // The brush preview is a 34 dp square, converted to pixels through the application
        // context.
        int width = DisplayUtils.dip2px(JuziApp.getInstance(), 34);
        layout.width = width;
        layout.height = width;
        brushPoint.setLayoutParams(layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mosaics_cancel:
            cancel();
            break;
        case R.id.mosaics_ok:
            confirm();
            // Confirming also resets the activity's static skipExitConfirm flag to false; cancel
            // leaves the flag unchanged.
            CropEditActivity.skipExitConfirm = false;
            break;
        case R.id.btn_mosaics_width:
            showOptions();
            break;
        case R.id.btn_mosaics_revert:
            revertStroke();
            break;
        // A tap on either mask closes the options panel.
        case R.id.mosaics_mask:
        case R.id.mosaics_toolbar_mask:
            hideOptions();
            break;

        // The three size buttons pass -1, 0 and 1 to selectBrushSize.
        case R.id.size_min:
            selectBrushSize(-1);
            break;
        case R.id.size_mid:
            selectBrushSize(0);
            break;
        case R.id.size_max:
            selectBrushSize(1);
            break;
        }
    }

    /**
     * Highlights the chosen size icon, gives the code to the brush preview and sets the render
     * thread's mosaic cell size to 4, 6 or 9 dp for -1, 0 and 1; any other value changes nothing.
     */
    private void selectBrushSize(int brushSize) {
        String curMosaicsType = null;
        switch (brushSize) {
            case -1:
                sizeMinView.setBackgroundResource(R.drawable.icon_mosaics_selected);
                sizeMidView.setBackgroundResource(R.drawable.icon_mosaics_un_select);
                sizeMaxView.setBackgroundResource(R.drawable.icon_mosaics_un_select);

                brushPoint.setType(brushSize);
                canvas.getThread().setCellSize(DisplayUtils.dip2px(getContext(), 4));
                curMosaicsType = "mosaics_type1";
                break;

            case 0:
                sizeMidView.setBackgroundResource(R.drawable.icon_mosaics_selected);
                sizeMinView.setBackgroundResource(R.drawable.icon_mosaics_un_select);
                sizeMaxView.setBackgroundResource(R.drawable.icon_mosaics_un_select);

                brushPoint.setType(brushSize);
                canvas.getThread().setCellSize(DisplayUtils.dip2px(getContext(), 6));
                curMosaicsType = "mosaics_type2";
                break;

            case 1:
                sizeMaxView.setBackgroundResource(R.drawable.icon_mosaics_selected);
                sizeMinView.setBackgroundResource(R.drawable.icon_mosaics_un_select);
                sizeMidView.setBackgroundResource(R.drawable.icon_mosaics_un_select);

                brushPoint.setType(brushSize);
                canvas.getThread().setCellSize(DisplayUtils.dip2px(getContext(), 9));
                curMosaicsType = "mosaics_type3";
                break;
        }

        if (curMosaicsType != null) {
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("mosaics_type", curMosaicsType);
        }
    }

    /**
     * Hides the width panel, arrow and both masks together, so maskView's visibility shows whether
     * options are open; handleBackPressed relies on this.
     */
    private void hideOptions() {
        widthLayout.setVisibility(GONE);
        arrowView.setVisibility(GONE);
        maskView.setVisibility(GONE);
        toolbarMaskView.setVisibility(GONE);
    }

    private void showOptions() {
        widthLayout.setVisibility(VISIBLE);
        arrowView.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        toolbarMaskView.setVisibility(VISIBLE);
    }

    /**
     * Works only on the shared static MosaicsCanvas.actionCount. The count never goes below zero,
     * and revert is disabled once it reaches zero.
     */
    private void revertStroke() {
        if (MosaicsCanvas.actionCount > 0) {
            MosaicsCanvas.actionCount--;
            if (MosaicsCanvas.actionCount == 0) {
                setRevertEnabled(false);
            }
        }
    }

    public void setRevertEnabled(boolean enabled) {
        revertButton.setEnabled(enabled);
    }

    /**
     * Hands the same bitmap to the render thread first and then to the canvas view.
     */
    public void setBitmap(Bitmap bitmap) {
        canvas.getThread().setSourceBitmap(bitmap, false);
        canvas.setBitmap(bitmap);
    }

    /**
     * The mask gets the same params object as the canvas, so the two share size and top margin.
     */
    public void setCanvasLayout(int width, int height, int margin) {
        LayoutParams params = (LayoutParams) canvas.getLayoutParams();
        params.width = width;
        params.height = height;
        params.topMargin = margin;
        canvas.setLayoutParams(params);
        maskView.setLayoutParams(params);
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Discards the strokes: the step history is cleared and the view hidden before the listener
     * hears the cancel, and rendering stops last.
     */
    public void cancel() {
        hideOptions();
        MosaicsCanvas.clearSteps();
        setVisibility(GONE);
        if (resultListener != null) {
            resultListener.onCancel();
        }
        setRevertEnabled(false);
        canvas.getThread().stopRendering();
    }

    public void confirm() {
        hideOptions();
        // The export happens first, while the render thread is still running and the steps are
        // still in place; the listener then receives that bitmap.
        Bitmap bitmap = canvas.getThread().exportBitmap();
        MosaicsCanvas.clearSteps();
        setVisibility(GONE);
        if (resultListener != null) {
            resultListener.onBitmapReady(bitmap);
        }

        setRevertEnabled(false);
        canvas.getThread().stopRendering();
    }

    public void show() {
        setVisibility(VISIBLE);
        // Posting defers startRendering to the canvas's UI thread queue, so it runs after show
        // returns.
        canvas.post(new MosaicsShowRunnable(this));
    }

    /**
     * A back press first closes an open options panel, then cancels a visible editor; it returns
     * false only when neither applies, so the caller can handle back itself.
     */
    public boolean handleBackPressed() {
        if (maskView.isShown()) {
            hideOptions();
            return true;
        } else if (isShown()) {
            cancel();
            return true;
        }
        return false;
    }

}
