/*
 * Lets the user pick a night-mode brightness. The slider previews it on the hosting Activity
 * window, OK stores it in AppConfig.nightModeBrightness and ConfigManager, and Cancel puts back
 * the value read when the dialog opened. BrightnessSyncTask fills the slider and that original
 * value after a short delay. BrightnessSeekListener and SystemBrightnessListener work by writing
 * this dialog's package-private fields. A stored value of -1 means follow the system brightness.
 */
package com.telretix.browser.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.telretix.browser.common.ui.BaseDialog;
import com.telretix.browser.common.ui.CommonCheckBox1;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.view.BrightnessPanelListener;
import com.ixnovel.browser.R;

/**
 * Previews brightness on the hosting window and saves it on OK. The context must be an Activity,
 * because setWindowBrightness casts it to one. The listener is told when "follow system" is saved
 * and when the panel closes.
 */
public class BrightnessDialog extends BaseDialog implements View.OnClickListener {

    Context context;
    SeekBar seekBar;
    int originalBrightness;
    int minBrightness;
    CommonCheckBox1 systemBrightnessBox;
    boolean changed;
    BrightnessPanelListener listener;

    /**
     * listener must be non-null, since every dismiss reports to it.
     */
    public BrightnessDialog(Context context, BrightnessPanelListener listener) {
        super(context, R.style.transparent_dialog);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_set_brightness);
        setCanceledOnTouchOutside(false);
        bindViews();
        bindListeners();

        scheduleSync();
    }

    // loads the current brightness into the views shortly after creation
    private void scheduleSync() {
        final BrightnessSyncTask syncTask = new BrightnessSyncTask(this);
        // Until this runs, originalBrightness and minBrightness stay 0, so a drag in the first 100
        // ms previews without the minimum offset.
        ThreadManager.runOnUiThreadDelayed(syncTask, 100);
    }

    private void bindViews() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        systemBrightnessBox = (CommonCheckBox1) findViewById(R.id.cb_belong_system);
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        systemBrightnessBox.setOnCheckedChangedListener(new SystemBrightnessListener(this));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // restore the brightness that was active when the dialog opened
                AppConfig.nightModeBrightness = originalBrightness;

                // -1 is passed through unscaled, and a negative window screenBrightness drops the
                // override and follows the user's preferred brightness. Any other value is scaled,
                // so 40 becomes 40/255 ≈ 0.157.
                if (originalBrightness != -1) {
                    setWindowBrightness(originalBrightness / 255f);
                } else {
                    setWindowBrightness(originalBrightness);
                }
                dismiss();
                break;

            case R.id.btn_ok:
                // save the chosen brightness, -1 follows the system
                if (systemBrightnessBox.isChecked()) {
                    AppConfig.nightModeBrightness = -1;
                } else {
                    // Progress is offset by the minimum, so minBrightness 10 and progress 25 store
                    // 35, and the saved range runs from minBrightness to 51.
                    AppConfig.nightModeBrightness = seekBar.getProgress() + minBrightness;
                }

                if (changed) {
                }

                ConfigManager.getInstance().setNightModeBrightness(AppConfig.nightModeBrightness);
                // Only the follow-system choice is reported through onReset; a numeric value is
                // only saved.
                if (AppConfig.nightModeBrightness == -1) {
                    listener.onReset();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs after OK, after Cancel and after any other dismiss, so the panel listener
        // hears of each close.
        listener.onDismiss();
    }

    protected void setWindowBrightness(float brightness) {

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // 0 to 1 sets a fixed level for this window only, and a negative value follows the system.
        lp.screenBrightness = brightness;
        ((Activity) context).getWindow().setAttributes(lp);

    }


}
