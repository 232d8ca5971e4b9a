/*
 * Drives a settings screen of eight switches for home page cards and the floating ball, each
 * switch mirroring a boolean held by ConfigManager. onCreate finds the views and shows or hides
 * rows from legacy mode and server flags, then loads the stored values into the switches, and only
 * then binds listeners. Tapping a row flips its switch when the switch is visible on screen. The
 * switch's change callback writes the new value back to ConfigManager, but only when it differs
 * from the stored one, so the screen and the stored flags stay in step without redundant writes.
 */
package com.telretix.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every module row and the checked-change listener for every
 * switch, telling them apart by view id.
 */
public class ModuleManagerActivity extends LemonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Each switch is looked up once in initViews and is non-null from then on; later steps read
     * these fields without checks, so initViews must run first.
     */
    private SwitchButton weatherSwitch;
    private SwitchButton logosSwitch;
    private SwitchButton newsSwitch;
    private SwitchButton navigateSwitch;
    private SwitchButton toolsSwitch;
    private SwitchButton newsEuropeSwitch;
    private SwitchButton bannerSwitch;
    /*---------------------------
    悬浮球开关
     ----------------------------*/
    private SwitchButton floatSwitch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_manager);

        // The order matters: initSwitchStates needs the fields set by initViews, and bindListeners
        // comes last so the setChecked calls that load stored values do not reach onCheckedChanged
        // and write them back.
        initViews();
        initSwitchStates();
        bindListeners();
    }


    /**
     * 初始化载入Views
     */
    private void initViews() {
        logosSwitch = (SwitchButton) findViewById(R.id.sb_module_logos);
        newsSwitch = (SwitchButton) findViewById(R.id.sb_module_news);
        navigateSwitch = (SwitchButton) findViewById(R.id.sb_module_navigate);
        toolsSwitch = (SwitchButton) findViewById(R.id.sb_module_tools);
        newsEuropeSwitch = (SwitchButton) findViewById(R.id.sb_module_news_europe);
        weatherSwitch = (SwitchButton) findViewById(R.id.sb_module_weather);
        bannerSwitch = (SwitchButton) findViewById(R.id.sb_module_banner);
        floatSwitch = (SwitchButton) findViewById(R.id.sb_module_float);

        // Navigate and news rows, with their separators, exist only in legacy mode; in the other
        // mode they are hidden, but their switches are still loaded and bound below, and their
        // toggles do nothing because isShown is false.
        if (JuziApp.getInstance().isLegacyMode()) {
            findViewById(R.id.line_module_navigate).setVisibility(View.VISIBLE);
            findViewById(R.id.line_separate_navigate).setVisibility(View.VISIBLE);
            findViewById(R.id.line_module_news).setVisibility(View.VISIBLE);
            findViewById(R.id.line_separate_news).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_module_navigate).setVisibility(View.GONE);
            findViewById(R.id.line_separate_navigate).setVisibility(View.GONE);
            findViewById(R.id.line_separate_news).setVisibility(View.GONE);
            findViewById(R.id.line_module_news).setVisibility(View.GONE);
        }

        // The hot card row appears only when the server enables it; a non-null title from
        // ConfigManager replaces the switch label, and a null title leaves the layout's text.
        if (!ConfigManager.getInstance().isHotCardFromServerEnabled()) {
            findViewById(R.id.line_module_news_europe).setVisibility(View.GONE);
            findViewById(R.id.line_separate_new_europe).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line_module_news_europe).setVisibility(View.VISIBLE);
            findViewById(R.id.line_separate_new_europe).setVisibility(View.VISIBLE);
            String title = ConfigManager.getInstance().getHotCardTitle();
            if (null != title) {
                newsEuropeSwitch.setText(title);
            }
        }
        /*---------------------------
        悬浮球
         ----------------------------*/
        if (ConfigManager.getInstance().isFloatEnableServer()) {
            // The floating ball row and its separator follow the server-side flag, while the
            // switch value itself comes from the local flag in initSwitchStates.
            findViewById(R.id.line_module_float).setVisibility(View.VISIBLE);
            findViewById(R.id.line_separate_float).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_module_float).setVisibility(View.GONE);
            findViewById(R.id.line_separate_float).setVisibility(View.GONE);
        }
        // The banner row has no separator, so only the row itself is toggled.
        if (ConfigManager.getInstance().isBannerEnableServer()) {
            findViewById(R.id.line_module_banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_module_banner).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化所有开关的值
     */
    private void initSwitchStates() {
        // All eight stored values are read first and then applied, one per switch; the hot card
        // switch takes isHotCardAvailable.
        boolean weatherSwitchButton = ConfigManager.getInstance().isCardWeatherEnabled();
        boolean logosSwitchButton = ConfigManager.getInstance().isCardLogosEnabled();
        boolean newsSwitchButton = ConfigManager.getInstance().isCardNewsEnabled();
        boolean navigateSwitchButton = ConfigManager.getInstance().isCardNavigateEnabled();
        boolean toolsSwitchButton = ConfigManager.getInstance().isCardToolsEnabled();
        boolean hotCardSwitchButton = ConfigManager.getInstance().isHotCardAvailable();
        boolean floatSwitchButton = ConfigManager.getInstance().isFloatEnableLocal();
        boolean bannerSwitchButton = ConfigManager.getInstance().isBannerEnableLocal();
        // These setChecked calls happen before any listener is attached, so they change only the
        // visible state.
        weatherSwitch.setChecked(weatherSwitchButton);
        logosSwitch.setChecked(logosSwitchButton);
        newsSwitch.setChecked(newsSwitchButton);
        navigateSwitch.setChecked(navigateSwitchButton);
        toolsSwitch.setChecked(toolsSwitchButton);
        newsEuropeSwitch.setChecked(hotCardSwitchButton);
        bannerSwitch.setChecked(bannerSwitchButton);
        floatSwitch.setChecked(floatSwitchButton);
    }

    private void bindListeners() {

        // Rows and switches are both wired to this activity: a row tap reaches onClick, and any
        // change of a switch's checked state reaches onCheckedChanged, which is where values are
        // stored.
        findViewById(R.id.line_module_weather).setOnClickListener(this);
        findViewById(R.id.line_module_logos).setOnClickListener(this);
        findViewById(R.id.line_module_news).setOnClickListener(this);
        findViewById(R.id.line_module_navigate).setOnClickListener(this);
        findViewById(R.id.line_module_tools).setOnClickListener(this);
        findViewById(R.id.line_module_news_europe).setOnClickListener(this);
        findViewById(R.id.line_module_banner).setOnClickListener(this);
        findViewById(R.id.line_module_float).setOnClickListener(this);

        bannerSwitch.setOnCheckedChangeListener(this);
        weatherSwitch.setOnCheckedChangeListener(this);
        logosSwitch.setOnCheckedChangeListener(this);
        newsSwitch.setOnCheckedChangeListener(this);
        navigateSwitch.setOnCheckedChangeListener(this);
        toolsSwitch.setOnCheckedChangeListener(this);
        newsEuropeSwitch.setOnCheckedChangeListener(this);
        floatSwitch.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each row id maps to one toggle method; ids not listed fall through and are ignored.
        switch (v.getId()) {
            case R.id.line_module_weather:
                toggleWeather();
                break;
            case R.id.line_module_logos:
                toggleLogos();
                break;
            case R.id.line_module_banner:
                toggleBanner();
                break;
            case R.id.line_module_news:
                toggleNews();
                break;
            case R.id.line_module_navigate:
                toggleNavigate();
                break;
            case R.id.line_module_tools:
                toggleTools();
                break;
            case R.id.line_module_news_europe:
                toggleNewsEurope();
                break;
            case R.id.line_module_float:
                toggleFloat();
                break;
        }
    }

    /**
     * isShown is true only when the switch and all its ancestors are visible, so a tap on a hidden
     * row has no effect; the event label is chosen from isChecked read after the b call.
     */
    private void toggleBanner() {
        if (bannerSwitch.isShown()) {
            bannerSwitch.b(!bannerSwitch.isChecked());

            trackEvent("首页卡片管理-推广专栏开关", bannerSwitch.isChecked() ? "Setting_cardbanner_on" : "Setting_cardbanner_off");
        }
    }

    /**
     * Same pattern as the banner toggle: act only when the switch is shown, call b with the
     * negated state, then pick the on or off label from the state that results.
     */
    private void toggleWeather() {
        if (weatherSwitch.isShown()) {
            weatherSwitch.b(!weatherSwitch.isChecked());

            trackEvent("首页卡片管理-天气开关", weatherSwitch.isChecked() ? "Setting_cardweather_on" : "Setting_cardweather_off");
        }
    }

    /**
     * Same visibility check and label choice as the other toggles, for the logos switch.
     */
    private void toggleLogos() {
        if (logosSwitch.isShown()) {
            logosSwitch.b(!logosSwitch.isChecked());

            trackEvent("首页卡片管理-快速访问开关", logosSwitch.isChecked() ? "Setting_cardtile_on" : "Setting_cardtile_off");
        }
    }

    /**
     * Only reachable in legacy mode, since the news row is hidden otherwise and isShown then
     * returns false.
     */
    private void toggleNews() {
        if (newsSwitch.isShown()) {
            newsSwitch.b(!newsSwitch.isChecked());

            trackEvent("首页卡片管理-每日热点开关", newsSwitch.isChecked() ? "Setting_cardnew_on" : "Setting_cardnew_off");
        }
    }

    /**
     * Like the news toggle, this row is visible only in legacy mode.
     */
    private void toggleNavigate() {
        if (navigateSwitch.isShown()) {
            navigateSwitch.b(!navigateSwitch.isChecked());

            trackEvent("首页卡片管理-常用网站开关", navigateSwitch.isChecked() ? "Setting_cardwebsite_on" : "Setting_cardwebsite_off");
        }
    }

    /**
     * Same visibility check and label choice as the other toggles, for the tools switch.
     */
    private void toggleTools() {
        if (toolsSwitch.isShown()) {
            toolsSwitch.b(!toolsSwitch.isChecked());

            trackEvent("首页卡片管理-工具模块开关", toolsSwitch.isChecked() ? "Setting_cardtool_on" : "Setting_cardtool_off");
        }
    }

    /**
     * Unlike the card toggles, the hot card toggle sends no tracking event.
     */
    private void toggleNewsEurope() {
        if (newsEuropeSwitch.isShown()) {
            newsEuropeSwitch.b(!newsEuropeSwitch.isChecked());
        }
    }

    /**
     * The floating ball toggle also sends no tracking event; it is effective only when the server
     * flag made its row visible.
     */
    private void toggleFloat() {
        if (floatSwitch.isShown()) {
            floatSwitch.b(!floatSwitch.isChecked());
        }
    }

    private void trackEvent(String category, String action) {
    }

    @Override
    public void onCheckedChanged(CompoundButton sb, boolean val) {
        // Each case compares the new value with the stored one and writes only on a difference;
        // for example, a stored true and a switch moved to true causes no write, while true to
        // false calls the setter once.
        switch (sb.getId()) {
            case R.id.sb_module_weather:
                if (val != ConfigManager.getInstance().isCardWeatherEnabled())
                    ConfigManager.getInstance().setCardWeatherEnabled(val);
                break;
            case R.id.sb_module_logos:
                if (val != ConfigManager.getInstance().isCardLogosEnabled())
                    ConfigManager.getInstance().setCardLogosEnabled(val);
                break;
            case R.id.sb_module_banner:
                if(val != ConfigManager.getInstance().isBannerEnableLocal()){
                    ConfigManager.getInstance().setBannerEnableLocal(val);
                }
                break;
            case R.id.sb_module_news:
                if (val != ConfigManager.getInstance().isCardNewsEnabled())
                    ConfigManager.getInstance().setCardNewsEnabled(val);
                break;
            case R.id.sb_module_navigate:
                if (val != ConfigManager.getInstance().isCardNavigateEnabled())
                    ConfigManager.getInstance().setCardNavigateEnabled(val);
                break;
            case R.id.sb_module_tools:
                if (val != ConfigManager.getInstance().isCardToolsEnabled())
                    ConfigManager.getInstance().setCardToolsEnabled(val);
                break;
            case R.id.sb_module_news_europe:
                // Compares against isHotCardAvailable, the same value initSwitchStates showed, and
                // stores the change through setHotCardEnabled.
                if (val != ConfigManager.getInstance().isHotCardAvailable())
                    ConfigManager.getInstance().setHotCardEnabled(val);
                break;
            case R.id.sb_module_float:
                // The float switch compares with and writes the local flag only; the server flag
                // that governs row visibility is left alone.
                if (val != ConfigManager.getInstance().isFloatEnableLocal())
                    ConfigManager.getInstance().setFloatEnableLocal(val);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The slide transition is applied right after super.finish so that closing this screen
     * animates out to the right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }


    /**
     * 开关事件监控
     *
     * @param sb  开关
     * @param val 开关值
     */
    public void reportUserAction(final CompoundButton sb, final boolean val) {
        // Every known switch id adds the same USER_ACTION entry, OPEN when val is true and CLOSE
        // when false; an unknown id leaves the map empty.
        Map<String, String> event = new HashMap<String, String>();
        switch (sb.getId()) {
            case R.id.sb_module_weather:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_logos:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_banner:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_news:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_navigate:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_tools:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_news_europe:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            case R.id.sb_module_float:
                event.put("USER_ACTION", val ? "OPEN" : "CLOSE");
                break;
            default:
                break;
        }
    }
}
