package com.telretix.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.ixnovel.browser.R;
import com.telretix.browser.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app from its manifest launcher with the stub server,
 * opens the address given as -Durl=... through the address bar, and saves a screenshot of the
 * screen as target/browser.png. Not one of the tests (its name doesn't end in Test).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartBrowser {

    @Test
    public void start() throws Exception {
        BrowserActivity browser = AppLauncher.launch();
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            browser.findViewById(R.id.text_url).performClick();
            ((EditText) browser.findViewById(R.id.edit_text)).setText(url);
            browser.findViewById(R.id.btn_search).performClick();
            AppLauncher.idle();
        }
        View screen = browser.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File("target/browser.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
