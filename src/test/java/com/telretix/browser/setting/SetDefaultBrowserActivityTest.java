/*
 * Checks that the set-default screen clears this app as preferred handler for viewing http links.
 * The test first records WelcomeActivity as the preferred activity for such links through the
 * package manager. It then opens the screen, expects the clear-self row to be shown, confirms the
 * clear, and expects no preferred activities left for the app's package.
 */
package com.telretix.browser.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;

import com.ixnovel.browser.R;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class SetDefaultBrowserActivityTest {

    /** The user once chose this browser for web links (its manifest offers it); the screen clears that choice. */
    @Test
    public void ownDefaultIsCleared() throws Exception {
        SettingActivity settings = Screens.openSettings();
        PackageManager pm = settings.getPackageManager();
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName self = new ComponentName(settings, WelcomeActivity.class);
        // This recorded preference is what the clear-self row is expected to detect and remove;
        // the filter matches on the http scheme alone.
        pm.addPreferredActivity(web, IntentFilter.MATCH_CATEGORY_SCHEME, new ComponentName[]{self}, self);

        SetDefaultBrowserActivity defaults = (SetDefaultBrowserActivity) Screens.open(settings, R.id.line_set_default_browser);
        assertEquals(View.VISIBLE, defaults.findViewById(R.id.rl_clear_default_self).getVisibility());
        defaults.findViewById(R.id.btn_clear_self).performClick();
        Screens.latestDialog().findViewById(R.id.common_btn_middle).performClick();
        // getPreferredActivities returns how many entries the package still has, so 0 means the
        // choice is gone.
        assertEquals(0, pm.getPreferredActivities(new ArrayList<IntentFilter>(), new ArrayList<ComponentName>(), settings.getPackageName()));
    }
}
