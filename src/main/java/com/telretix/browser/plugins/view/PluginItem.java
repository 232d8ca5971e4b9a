/*
 * A list row for one plugin that shows its logo, its name and buttons for install, update and
 * more. bind sets the plugin and applies its state; updateState sets the buttons from the
 * ConfigManager flags and PluginActions, and the click handlers hand actions to PluginActions. The
 * more menu is a popup built anew each time it opens, and it shares this class's click handler.
 * Background work reaches the UI through onInstalled and StateRefreshTask, and through
 * StatusReporter, which reads the package-private plugin field.
 */
package com.telretix.browser.plugins.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.network.VolleyHolder;
import com.telretix.browser.plugins.model.PluginInfo;
import com.telretix.browser.plugins.listener.InstallListener;
import com.telretix.browser.plugins.controller.PluginActions;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import org.json.JSONException;

/**
 * Display a Plugin Item.
 * <p>
 * A {@link com.telretix.browser.plugins.view.PluginItem} combines Plugin Informations, like
 * name and thumb.
 */
public class PluginItem extends RelativeLayout implements View.OnClickListener, InstallListener {

    private TextView nameView;
    private TextView installButton;
    private TextView updateButton;
    private TextView deleteButton;
    private ImageView moreButton;
    private ImageView logoView;
    /**
     * Kept from bind so that install can pass the row position on to PluginActions.
     */
    private int position;

    /**
     * More Menu
     */

    private PopupWindow moreMenu;
    /**
     * This view sits in the popup, not in the row, and is set only by showMoreMenu, so
     * toggleEnabled depends on the menu having been opened first.
     */
    private TextView enableButton;

    /**
     * Package-private because StatusReporter reads the plugin's detail URL, key and id from it.
     */
    PluginInfo plugin;
    private Context context;

    public PluginItem(Context context) {
        this(context, null);
    }

    public PluginItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view, so findViews must run afterwards for its lookups to
        // succeed.
        inflate(getContext(), R.layout.item_plugin, this);
        findViews();
        setListeners();
    }

    private void findViews() {
        logoView = (ImageView) findViewById(R.id.item_plugin_logo);
        nameView = (TextView) findViewById(R.id.item_plugin_name);
        updateButton = (TextView) findViewById(R.id.item_plugin_update);
        installButton = (TextView) findViewById(R.id.item_plugin_install);
        moreButton = (ImageView) findViewById(R.id.item_plugin_more);
        deleteButton = (TextView) findViewById(R.id.plugin_more_delete);
    }

    private void setListeners() {
        findViewById(R.id.item_plugin_root).setOnClickListener(this);
        updateButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * A null plugin leaves the row showing whatever it was bound to before. A cached logo is used
     * when present; otherwise a network request fills the view, and that path does not write the
     * logo to disk.
     */
    public void bind(PluginInfo plugin, int position) {
        if (plugin == null) { // No empty plugin should be passed in.
            return;
        }

        this.plugin = plugin;
        this.position = position;
        nameView.setText(this.plugin.name);
        Bitmap bitmap = PluginFiles.loadLogo(this.plugin.logoUrl);
        if (bitmap != null) {
            logoView.setImageBitmap(bitmap);
        } else {
            loadLogo(logoView, this.plugin.logoUrl);
        }
        updateState(this.plugin.id);
    }

    /**
     * Only the row bound to this id reacts. Install state is read by id and enabled state by key.
     * Not installed shows install; installed with a pending update and updateFlag "0" shows update
     * and more; any other installed case shows only more.
     */
    final void updateState(String id) {
        if (plugin.id.equals(id)) {
            boolean installed = ConfigManager.getInstance().isFlagEnabledByKey(id);
            if (installed) {
                boolean hasUpdate = PluginActions.getInstance().hasPendingUpdate(plugin.id);
                if (hasUpdate && TextUtils.equals(plugin.updateFlag, "0")) {
                    installButton.setVisibility(View.GONE);
                    updateButton.setText(R.string.update);
                    updateButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    installButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                }
            } else {
                installButton.setText(R.string.install);
                installButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }

            boolean enabled = ConfigManager.getInstance().isFlagOnByDefault(plugin.key);
            if (!enabled) { // 插件被禁用
                nameView.setTextColor(context.getResources().getColor(R.color.disable_text_color));
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.enable_text_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps both on the row and on the popup created in showMoreMenu; the popup's
        // uninstall and delete entries both lead to uninstall.
        switch (v.getId()) {
            case R.id.item_plugin_root:
                showDetail();
                break;

            case R.id.item_plugin_install:
                install();
                break;

            case R.id.item_plugin_update:
                update();
                break;

            case R.id.item_plugin_more:
                showMoreMenu();
                break;

            case R.id.plugin_more_enable:
                toggleEnabled();
                break;

            case R.id.plugin_more_detail:
                showDetail();
                break;

            case R.id.plugin_more_uninstall:
            case R.id.plugin_more_delete:
                uninstall();
                break;

            default:
                break;
        }
    }

    /**
     * Reached only from the popup, so moreMenu is set. The enabled flag is reset to true before
     * uninstalling, so a later reinstall starts enabled, and the row changes back to its install
     * state at once, without waiting for the uninstall to finish.
     */
    private void uninstall() {
        moreMenu.dismiss();
        // 更新SP里面插件可用状态
        ConfigManager.getInstance().saveFlag(plugin.key, true);
        PluginActions.getInstance().setPluginEnabled(plugin.key, true);
        nameView.setTextColor(context.getResources().getColor(R.color.enable_text_color));

        installButton.setVisibility(View.VISIBLE);
        installButton.setText(R.string.install);
        updateButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        PluginActions.getInstance().uninstallPlugin(plugin.key, plugin.id);
    }

    /**
     * The flag is written both to ConfigManager and to PluginActions so that the two agree; the
     * button label then shows the opposite action, so after enabling it reads "disable".
     */
    private void toggleEnabled() {
        boolean enabled = ConfigManager.getInstance().isFlagOnByDefault(plugin.key);
        // 更新SP里面插件可用状态
        ConfigManager.getInstance().saveFlag(plugin.key, !enabled);
        PluginActions.getInstance().setPluginEnabled(plugin.key, !enabled);
        if (!enabled) { // enable plugin
            enableButton.setText(R.string.disable);
            nameView.setTextColor(context.getResources().getColor(R.color.enable_text_color));
        } else { // disable plugin
            enableButton.setText(R.string.enable);
            nameView.setTextColor(context.getResources().getColor(R.color.disable_text_color));
        }
        moreMenu.dismiss();
    }

    /**
     * Builds a new popup on each tap and reads the label from the current enabled flag. The last
     * constructor argument makes the popup focusable, and it opens 280dp to the right of the row
     * and 30dp above its bottom edge.
     */
    private void showMoreMenu() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.plugin_more, null);

        enableButton = (TextView) contentView.findViewById(R.id.plugin_more_enable);

        boolean enabled = ConfigManager.getInstance().isFlagOnByDefault(plugin.key);
        if (enabled) { // plugin enabled before
            enableButton.setText(R.string.disable);
        } else { // plugin disabled before
            enableButton.setText(R.string.enable);
        }
        enableButton.setOnClickListener(this);
        contentView.findViewById(R.id.plugin_more_detail).setOnClickListener(this);
        contentView.findViewById(R.id.plugin_more_uninstall).setOnClickListener(this);
        contentView.findViewById(R.id.plugin_more_delete).setOnClickListener(this);

        moreMenu = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        moreMenu.setBackgroundDrawable(JuziApp.getAppContext().getResources()
                .getDrawable(R.drawable.plugin_more_btn_bg));
        moreMenu.setTouchable(true);
        int menuWidth = DisplayUtils.dip2px(JuziApp.getAppContext(), 280.0F);
        int menuHeight = -DisplayUtils.dip2px(JuziApp.getAppContext(), 30.0F);
        moreMenu.showAsDropDown(this, menuWidth, menuHeight);
    }

    /**
     * The label changes at once; the final state arrives later through onInstalled, which
     * refreshes the row.
     */
    private void install() {
        installButton.setText(R.string.installing);
        PluginActions.getInstance().install(plugin, position);
    }

    /**
     * If PluginActions reports a JSON error, the label is set back to "update" so the button can
     * be tapped again.
     */
    private void update() {
        try {
            updateButton.setText(R.string.updating);
            PluginActions.getInstance().update(plugin);
        } catch (JSONException e) {
            LogUtils.logException(e);
            updateButton.setText(R.string.update);
        }
    }

    /**
     * Building the detail URL reads config on a background thread; moreMenu is null if the popup
     * was never opened, so it is checked first.
     */
    private void showDetail() {
        ThreadManager.runInBackground(new StatusReporter(this));
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    /**
     * May be called off the UI thread, so the refresh is posted there; rows bound to other ids
     * ignore it in updateState.
     */
    @Override
    public void onInstalled(String id) {
        ThreadManager.runOnUiThread(new StateRefreshTask(this, id));
    }

    /**
     * Passing 0 for the maximum width and height asks Volley not to scale the image; RGB_565 drops
     * alpha and uses less memory.
     */
    private void loadLogo(ImageView view, String url) {
        ImageRequest imageRequest = new ImageRequest(url, new LogoResponseListener(this, view), 0, 0,
                Bitmap.Config.RGB_565,
                new LogoErrorListener(this));
        VolleyHolder.getInstance().getRequestQueue().add(imageRequest);
    }
}
