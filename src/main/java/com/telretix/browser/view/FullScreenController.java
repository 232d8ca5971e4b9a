/*
 * Manages the floating full-screen button and moves the page into and out of full-screen mode
 * through the callbacks passed to init. init must run before the other methods. It wires the
 * callbacks, finds the button and progress view, reads the full-screen setting and registers with
 * ConfigManager as an observer; setBoolean tracks the ENABLE_FULL_SCREEN key. enabled says whether
 * the feature is on, and hidden says whether the button is currently gone. Clicking the button
 * enters full screen and hides it, while cancel brings it back.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.view.View;

import com.telretix.browser.callback.ActionCallback;
import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.ixnovel.browser.R;

public class FullScreenController implements View.OnClickListener, PreferenceWriter, Cancelable {
    FullScreenButton fullScreenButton;
    /**
     * 启用全屏浏览
     */
    boolean enabled;
    /**
     * 隐藏快捷功能栏
     */
    private boolean hidden;
    Activity activity;
    private ActionCallback enterAction;
    private ActionCallback exitAction;
    private SearchPage toolbarAction;
    private View progressView;

    public FullScreenController(Activity activity) {
        this.activity = activity;
    }


    public void init(ActionCallback enterAction, ActionCallback exitAction, SearchPage toolbarAction) {
        this.enterAction = enterAction;
        this.exitAction = exitAction;
        this.toolbarAction = toolbarAction;
        fullScreenButton = (FullScreenButton) activity.findViewById(R.id.full_screen_btn);
        fullScreenButton.setOnClickListener(this);
        progressView = activity.findViewById(R.id.fullscreen_progress);

        enabled = ConfigManager.getInstance().isFullScreen();

        // FullScreenLayoutTask places the button after 100 ms and also shows it if enabled; a
        // disabled feature hides the button here at once.
        ThreadManager.runOnUiThreadDelayed(new FullScreenLayoutTask(this), 100);

        if (enabled) {
            hidden = false;
        } else {
            fullScreenButton.setVisibility(View.GONE);
            hidden = true;
        }

        ConfigManager.getInstance().addObserver(this);

    }

    @Override
    public void onClick(View v) {
        // INVISIBLE hides the progress bar but keeps its layout space.
        setFullScreen(true);
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Both branches end with the button GONE and hidden set to true, even when flag is false.
     */
    public void setFullScreen(boolean flag) {
        if (flag) {
            enterAction.onStart();
        } else {
            enterAction.onStop();
        }
        // When the toolbar page is active, it is shown instead of starting exitAction.
        if (toolbarAction.isActive()) {
            toolbarAction.show();
        } else {
            exitAction.onStart();
        }

        fullScreenButton.setVisibility(View.GONE);
        hidden = true;
    }

    public void showControls(boolean flag) {
        // A true flag pauses enterAction and false resumes it; exitAction is paused whenever it is
        // enabled, whatever the flag.
        if (enterAction.isEnabled()) {
            if (flag) {
                enterAction.onPause();
            } else {
                enterAction.onResume();
            }
        }

        if (exitAction.isEnabled()) {
            exitAction.onPause();
        }

        fullScreenButton.setVisibility(View.VISIBLE);
        hidden = false;
    }

    @Override
    public void cancel() {
        // The button comes back only when the feature is enabled and the button is hidden; true is
        // passed so enterAction is paused.
        if (enabled) {
            if (hidden) {
                showControls(true);
            }

            return;
        }
    }

    public void scheduleReposition() {
        // Moves the button again after 100 ms without changing its visibility, unlike
        // FullScreenLayoutTask.
        ThreadManager.runOnUiThreadDelayed(new FullScreenResetTask(this), 100);
    }

    @Override
    public void setInt(String key, int value) {
    }

    @Override
    public void setBoolean(String key, boolean value) {
        // Only the full-screen key is tracked; the button's visibility is not changed here.
        if (key.equals("ENABLE_FULL_SCREEN")) {
            enabled = value;
        }
    }

    @Override
    public void setString(String key, String value) {
    }
}
