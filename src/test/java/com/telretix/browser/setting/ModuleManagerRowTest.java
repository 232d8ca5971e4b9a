/*
 * Opens the home-card switches from the settings row and checks that tapping the weather row flips
 * both the shown switch and the stored setting. The starting value is read first, so the test
 * works from whichever state earlier tests left in ConfigManager, which outlives them.
 */
package com.telretix.browser.setting;

import android.app.Activity;
import android.widget.CompoundButton;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.ModuleManagerActivity;
import com.telretix.browser.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ModuleManagerRowTest {

    /** The home-card row opens the card switches; a switched card is stored. */
    @Test
    public void moduleManagerRowOpensCardSwitchesThatAreStored() {
        SettingActivity settings = Screens.openSettings();
        Activity modules = Screens.open(settings, R.id.line_module_manager);
        assertTrue(modules instanceof ModuleManagerActivity);
        // Read before the tap so both assertions can expect its opposite: false before means true
        // after.
        boolean weather = ConfigManager.getInstance().isCardWeatherEnabled();

        modules.findViewById(R.id.line_module_weather).performClick();
        // Runs the posted work of the tap before the switch and the stored flag are read.
        AppLauncher.idle();
        assertEquals(!weather, ((CompoundButton) modules.findViewById(R.id.sb_module_weather)).isChecked());
        assertEquals(!weather, ConfigManager.getInstance().isCardWeatherEnabled());
    }
}
