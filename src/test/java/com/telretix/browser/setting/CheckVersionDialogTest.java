/*
 * Points the stub server at a temporary data folder through a system property, then starts the
 * version check from senior settings. The dialog first shows the checking text, and the test waits
 * for the result text that the background answer brings.
 */
package com.telretix.browser.setting;

import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class CheckVersionDialogTest {

    @After
    public void serverDataBack() {
        // Clearing the property sends later tests back to the server's default data.
        System.clearProperty("browser.server.data");
    }

    /** Points the stub server at a data folder holding only the given update description (or none). */
    private static void serverRelease(String updateJson) throws IOException {
        // A new temporary folder is made on each call, so only the given update file is served;
        // with null, the folder stays empty.
        File dir = Files.createTempDirectory("release").toFile();
        if (updateJson != null) {
            Files.write(new File(dir, "api_dfupdate.json").toPath(), updateJson.getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("browser.server.data", dir.getPath());
    }

    private static void checkShows(int resultText) {
        SeniorSettingActivity senior = (SeniorSettingActivity) Screens.open(Screens.openSettings(), R.id.line_senior_setting);
        senior.findViewById(R.id.line_version).performClick();
        final TextView description = (TextView) Screens.latestDialog().findViewById(R.id.description);
        org.junit.Assert.assertEquals(senior.getString(R.string.check_version_ing), description.getText().toString());
        final String expected = senior.getString(resultText);
        AppLauncher.waitUntil(() -> expected.equals(description.getText().toString()));
    }

    @Test
    public void releaseNotNewerThanTheAppShowsNewest() throws IOException {
        // The release described is 1.0.0, which is not newer than the app, so the dialog reports
        // the newest version.
        serverRelease("{\"dver\":1,\"data\":[{\"tag\":\"update\",\"ver\":\"1.0.0\",\"md5\":\"0\",\"file\":\"${base}/files/DzBrowser_1.1.0.apk\",\"force\":0}]}");
        checkShows(R.string.check_version_newest);
    }

    @Test
    public void noReleaseDescriptionShowsError() throws IOException {
        serverRelease(null);
        // Without an update description the check ends in the error text.
        checkShows(R.string.check_version_error);
    }
}
