/*
 * Checks the download-folder setting from two sides. The folder picker, reached through the menu,
 * settings and senior settings, writes the chosen folder to key_down_root and shows it. The
 * Wi-Fi-only switch on the same screen changes DownloadManager2's flag in the download process,
 * not just the app's config.
 */
package com.telretix.browser.downloadfolder;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.download.DownloadService;
import com.telretix.browser.download.DownloadTestSupport;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.setting.SeniorSettingActivity;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.utils.ConfigWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SettingDownloadPathTest {

    @Test
    public void chosenFolderIsSavedAndShown() throws Exception {
        String root = JuziApp.getInstance().getStorageRoot();
        // Making Music/Songs creates Music under the storage root with a folder inside it, so the
        // picker has a real folder to list.
        new File(root, "Music/Songs").mkdirs();
        BrowserActivity browser = AppLauncher.launch();
        browser.findViewById(R.id.tool_bar_more).performClick();
        AppLauncher.idle();
        browser.findViewById(R.id.toolbar_menu_view).findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = DownloadTestSupport.startNext(SettingActivity.class);
        settings.findViewById(R.id.line_senior_setting).performClick();
        SeniorSettingActivity senior = DownloadTestSupport.startNext(SeniorSettingActivity.class);
        senior.findViewById(R.id.line_download_path).performClick();
        SettingDownloadPath paths = DownloadTestSupport.startNext(SettingDownloadPath.class);

        paths.findViewById(R.id.downlaod_dest1).performClick();
        SelectDownloadDir select = DownloadTestSupport.startNext(SelectDownloadDir.class);
        ListView folders = (ListView) select.findViewById(R.id.lv_folders);
        AppLauncher.waitUntil(() -> folders.getChildCount() > 0);
        // The loop does not stop at a match: every row whose name reads "Music" is clicked, each
        // after its own wait.
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView name = (TextView) folders.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name.getText().toString().equals("Music")) {
                Thread.sleep(600); // the rows' double-tap guard runs on the wall clock
                folders.getChildAt(i).performClick();
            }
        }
        String phone = RuntimeEnvironment.getApplication().getString(R.string.download_folder_phone);
        // The picker shows the phone's storage by the download_folder_phone label rather than by
        // its real root, so the current folder reads as that label followed by /Music/.
        assertEquals(phone + "/Music/", ((TextView) select.findViewById(R.id.tv_current_folder)).getText().toString());
        select.findViewById(R.id.btn_confirm).performClick();
        AppLauncher.idle();

        // The stored value is the full path ending in the separator, e.g. root + "/Music/" where
        // the separator is "/". The screen, by contrast, shows the labelled form.
        String chosen = new File(root, "Music").getPath() + File.separator;
        assertEquals(chosen, ConfigWrapper.getString("key_down_root", null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.current_download_folder, phone + "/Music/"),
                ((TextView) paths.findViewById(R.id.current_dest)).getText().toString());
        assertTrue(select.isFinishing());
    }

    @Test
    public void onlyWifiSwitchReachesTheDownloadProcess() throws Exception {
        // Fresh singletons and a started service give a DownloadManager2 made in the
        // ":DownloadService" process, whose onlyWifiDownload starts as true.
        DownloadTestSupport.reset();
        DownloadTestSupport.startService(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class));
        assertTrue(DownloadManager2.getInstance().onlyWifiDownload);
        SettingDownloadPath paths = (SettingDownloadPath) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), SettingDownloadPath.class));

        paths.findViewById(R.id.line_wifi_download).performClick();
        // The config value flips first. The extra idle lets pending main-looper work run before
        // the manager's field is checked.
        AppLauncher.waitUntil(() -> !ConfigManager.getInstance().isOnlyWifiDownload());
        AppLauncher.idle();
        assertFalse(DownloadManager2.getInstance().onlyWifiDownload);
    }
}
