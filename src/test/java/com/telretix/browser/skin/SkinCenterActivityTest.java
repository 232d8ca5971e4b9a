/*
 * Runs the skin center end to end and checks that a skin changes the colours of a screen that is
 * already open. The settings screen is opened first, and the text colour of one title on it is
 * recorded. The server's skin is then downloaded and applied from its preview, and the standard
 * skin is applied afterwards to bring the recorded colour back. The @Before step rebuilds the
 * SkinManager singleton, so the skin applied by one test cannot carry over into the next.
 */
package com.telretix.browser.skin;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.setting.Screens;
import com.telretix.browser.setting.SettingActivity;
import com.vc.skinlib.manager.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SkinCenterActivityTest {

    /** The skin engine lives as long as its process: each test is a new one, started as the app starts it. */
    @Before
    public void newProcess() throws Exception {
        // Clearing the static "instance" field makes the next SkinManager.getInstance() build a
        // new engine, as it would in a new process.
        Field instance = SkinManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Puts back the skin stored in the settings, which is what the app does when it starts.
        JuziApp.getInstance().applySkinFromSettings();
    }

    /** Opens the preview of the skin center's item at the position, and returns its action button. */
    private static SkinPreviewActivity preview(SkinCenterActivity center, int position) {
        GridView grid = (GridView) center.findViewById(R.id.gv_skins);
        // The item's view is built with no view to reuse and then clicked, so its own click
        // handler starts the preview.
        grid.getAdapter().getView(position, null, grid).performClick();
        return (SkinPreviewActivity) Screens.started(center);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void serverSkinIsDownloadedAppliedAndRestored() {
        SettingActivity settings = Screens.openSettings();
        // The title inside the skin center row is a view the skin engine recolours, so its colour
        // shows whether a skin took effect.
        TextView skinnedTitle = (TextView) ((ViewGroup) settings.findViewById(R.id.line_skin_center)).getChildAt(0);
        int defaultColor = skinnedTitle.getCurrentTextColor();

        final SkinCenterActivity center = (SkinCenterActivity) Screens.open(settings, R.id.line_skin_center);
        final GridView grid = (GridView) center.findViewById(R.id.gv_skins);
        // The grid fills asynchronously; the rest of the test expects the standard skin at
        // position 0 and the server's skin at position 1.
        AppLauncher.waitUntil(() -> grid.getAdapter().getCount() == 2);

        SkinPreviewActivity blue = preview(center, 1);
        assertEquals(blue.getString(R.string.skin_download), text(blue, R.id.btn_handle));
        blue.findViewById(R.id.btn_handle).performClick();
        // The button's label changes from download to use once the download has finished, so the
        // test polls for it.
        AppLauncher.waitUntil(() -> blue.getString(R.string.skin_use).equals(text(blue, R.id.btn_handle)));
        blue.findViewById(R.id.btn_handle).performClick();
        // The stored skin index is the grid position of the skin that was applied.
        assertEquals(1, ConfigManager.getInstance().getCurrentSkin());
        assertTrue(SkinManager.getInstance().isExternalSkin());
        assertEquals(0xff1a237e, skinnedTitle.getCurrentTextColor());
        // Applying a skin closes the preview, so the test waits for that before going back to the
        // center.
        AppLauncher.waitUntil(blue::isFinishing);
        Screens.back(center);

        SkinPreviewActivity standard = preview(center, 0);
        // The standard skin needs no download, so its button offers use at once.
        assertEquals(standard.getString(R.string.skin_use), text(standard, R.id.btn_handle));
        standard.findViewById(R.id.btn_handle).performClick();
        assertEquals(0, ConfigManager.getInstance().getCurrentSkin());
        assertFalse(SkinManager.getInstance().isExternalSkin());
        // The title goes back to the colour it had before any skin was applied.
        assertEquals(defaultColor, skinnedTitle.getCurrentTextColor());
    }
}
