/*
 * Drives the screenshot editor through the browser's own menus and checks its drawing, cropping,
 * mosaic, sharing and exit behaviour by reading pixels, saved files, started intents and the app's
 * toast. Every test begins with openEditor, which keeps the started editor in a field so
 * closeEditor can finish it afterwards. click waits out the editor's double-tap guard before
 * clicking, and stroke feeds a view a down, ten moves and an up. Edits land asynchronously, so
 * tests poll the canvases' static action counters or button states with AppLauncher.waitUntil
 * before reading exportDrawing.
 */
package com.telretix.browser.cropedit;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.utils.CustomToast;

import org.cyberio.apps.pp.MosaicsCanvas;
import org.cyberio.apps.pp.PainterCanvas;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import server.StubServer;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screenshot editor, opened as the user does: menu, function menu, paint. Its checks read the
 * pixels the editor draws, so the suite runs with Robolectric's native graphics.
 */
@RunWith(AppTestRunner.class)
public class CropEditActivityTest {

    /**
     * The editor most recently returned by openEditor. A test that opens a second editor
     * overwrites it, so only that last one is seen by closeEditor.
     */
    private CropEditActivity opened;

    /** The editor's drawing threads end with it. */
    @After
    public void closeEditor() {
        // Skips tests that never opened an editor and editors already finishing, such as the one
        // the exit dialog closes.
        if (opened != null && !opened.isFinishing()) {
            opened.finish();
        }
    }

    /** Opens the editor on a screenshot of the browser screen. */
    CropEditActivity openEditor() {
        BrowserActivity browser = AppLauncher.launch();
        browser.findViewById(R.id.rl_menu).performClick();
        // Runs the posted work of the menu click so the menu's function button is in place before
        // it is clicked.
        AppLauncher.idle();
        // This click goes through click, so 520 ms pass before it; the other two are plain
        // performClick calls.
        click(browser.findViewById(R.id.btn_function));
        browser.findViewById(R.id.btn_paint).performClick();
        // startNext returns the activity the paint button started from the browser; the assignment
        // also hands it to closeEditor.
        return opened = (CropEditActivity) AppLauncher.startNext(browser);
    }

    /** A click that the editor's double-tap guard (500 ms) lets through. */
    static void click(View v) {
        try {
            // 520 ms on the wall clock, 20 ms past the 500 ms guard, so back-to-back helper calls
            // are never taken as a double tap.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        // Runs the main-looper work the click posted, so the caller sees its effect at once.
        AppLauncher.idle();
    }

    /** A stroke from (x1,y1) to (x2,y2) in view pixels. */
    static void stroke(View v, float x1, float y1, float x2, float y2) {
        // Down and event times are both 0; only the action and position matter to the canvases.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten moves at tenths of the way; from (0,0) to (100,50), i = 5 gives (50,25) and i = 10
        // lands exactly on the end point the up repeats.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void doodleStrokeHasChosenColourAndSizeAndIsUndone() {
        final CropEditActivity editor = openEditor();
        Bitmap source = BitmapHolder.getBitmap();
        int w = source.getWidth(), h = source.getHeight();
        View revert = editor.findViewById(R.id.btn_revert);
        // Nothing has been drawn yet, so there is nothing to undo.
        assertFalse(revert.isEnabled());

        // colour: the palette's black box; size: the seek bar let go at 100 (0.3 × 100 × density)
        editor.findViewById(R.id.btn_choose_color).performClick();
        editor.findViewById(R.id.color_box3).performClick();
        SeekBar size = (SeekBar) editor.findViewById(R.id.brush_size);
        size.setProgress(100);
        // setProgress alone does not reach the stop-tracking callback, so the listener is called
        // directly to apply the size as if the user let go.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        // At density 2 this is 60 px, so the stroke's lower edge sits 30 px below its centre line.
        float brush = 30 * editor.getResources().getDisplayMetrics().density;
        click(editor.findViewById(R.id.color_box_mask));
        // plain brush
        editor.findViewById(R.id.btn_paint).performClick();
        editor.findViewById(R.id.paint_3).performClick();

        View canvas = editor.findViewById(R.id.canvas);
        // Scale from image pixels to canvas view pixels; an image 540 wide on a 1080-wide canvas
        // gives sx = 2, so image x 108 is view x 216.
        float sx = (float) canvas.getWidth() / w, sy = (float) canvas.getHeight() / h;
        // a horizontal line across the middle of the image
        final int y = h / 2;
        stroke(canvas, w * 0.2f * sx, y * sy, w * 0.8f * sx, y * sy);
        // One recorded action and an enabled revert button show the stroke has been applied before
        // its pixels are read.
        AppLauncher.waitUntil(() -> PainterCanvas.actionCount == 1 && editor.findViewById(R.id.btn_revert).isEnabled());

        Bitmap drawn = editor.exportDrawing();
        // The centre, a pixel 2 px inside the lower edge and one 3 px outside it; with a 60 px
        // brush these are rows y, y + 28 and y + 33, the last of which must still match the
        // screenshot.
        assertEquals(Color.BLACK, drawn.getPixel(w / 2, y));
        assertEquals(Color.BLACK, drawn.getPixel(w / 2, y + (int) (brush / 2) - 2));
        assertEquals(source.getPixel(w / 2, y + (int) (brush / 2) + 3), drawn.getPixel(w / 2, y + (int) (brush / 2) + 3));

        revert.performClick();
        // Undo takes the counter back to zero, disables revert again and restores the source pixel
        // under the line.
        assertEquals(0, PainterCanvas.actionCount);
        assertFalse(revert.isEnabled());
        assertEquals(source.getPixel(w / 2, y), editor.exportDrawing().getPixel(w / 2, y));
    }

    @Test
    public void cropKeepsTheChosenWindow() {
        CropEditActivity editor = openEditor();
        Bitmap source = BitmapHolder.getBitmap();
        click(editor.findViewById(R.id.btn_crop));
        View cropView = editor.findViewById(R.id.crop_view);
        assertTrue(cropView.isShown());
        // Crop mode swaps the crop view in for the drawing canvas.
        assertFalse(editor.findViewById(R.id.canvas).isShown());

        click(editor.findViewById(R.id.iv_ok));
        assertFalse(cropView.isShown());
        assertTrue(editor.findViewById(R.id.canvas).isShown());
        // Confirming the crop replaces the bitmap the holder returns, hence assertNotSame.
        Bitmap cropped = BitmapHolder.getBitmap();
        assertNotSame(source, cropped);
        // the cropper's starting window leaves a tenth of the image on each side
        assertEquals(source.getWidth() * 8 / 10, cropped.getWidth(), 2);
        assertEquals(source.getHeight() * 8 / 10, cropped.getHeight(), 2);
        // The exported drawing follows the cropped size, not the original's.
        Bitmap shown = editor.exportDrawing();
        assertEquals(cropped.getWidth(), shown.getWidth());
        assertEquals(cropped.getHeight(), shown.getHeight());
    }

    /**
     * Colours count as near when red, green and blue each differ by at most 17, ignoring alpha;
     * 0xFF101010 and 0xFF202020 differ by 16 and are near.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 17 && Math.abs(Color.green(a) - Color.green(b)) <= 17
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 17;
    }

    @Test
    public void mosaicStrokeIsUndoneAndTheNextOneApplied() {
        final CropEditActivity editor = openEditor();
        // a black line across the screenshot gives the mosaic something to pixelate
        View canvas = editor.findViewById(R.id.canvas);
        Bitmap source = BitmapHolder.getBitmap();
        final int w = source.getWidth(), h = source.getHeight();
        float sx = (float) canvas.getWidth() / w, sy = (float) canvas.getHeight() / h;
        editor.findViewById(R.id.btn_choose_color).performClick();
        editor.findViewById(R.id.color_box3).performClick();
        click(editor.findViewById(R.id.color_box_mask));
        // A full-width black line through the middle row drawn with the default brush; its
        // snapshot below is the base every mosaic check compares against.
        stroke(canvas, 0, h / 2 * sy, w * sx, h / 2 * sy);
        AppLauncher.waitUntil(() -> PainterCanvas.actionCount == 1);
        Bitmap doodled = editor.exportDrawing();

        click(editor.findViewById(R.id.btn_mosaics));
        final View mosaics = editor.findViewById(R.id.mosaics_view);
        assertTrue(mosaics.isShown());
        assertFalse(canvas.isShown());
        mosaics.findViewById(R.id.btn_mosaics_width).performClick();
        mosaics.findViewById(R.id.size_max).performClick();
        // The test takes the largest cell as 9 dp; at density 3 that is 27 px.
        int cell = Math.round(9 * editor.getResources().getDisplayMetrics().density);

        View mosaicCanvas = mosaics.findViewById(R.id.mosaics_canvas);
        final View revert = mosaics.findViewById(R.id.btn_mosaics_revert);
        // Mosaic canvas scale, computed separately because its view size may differ from the
        // drawing canvas.
        float mx = (float) mosaicCanvas.getWidth() / w, my = (float) mosaicCanvas.getHeight() / h;
        // stroke 1 across the line on the left, undone
        stroke(mosaicCanvas, w * 0.3f * mx, (h / 2 - 40) * my, w * 0.3f * mx, (h / 2 + 40) * my);
        // Stroke 1 is vertical at 30% of the width, crossing the black line from 40 image rows
        // above to 40 below.
        AppLauncher.waitUntil(() -> MosaicsCanvas.actionCount == 1 && revert.isEnabled());
        revert.performClick();
        assertEquals(0, MosaicsCanvas.actionCount);
        assertFalse(revert.isEnabled());
        // stroke 2 across the line on the right, kept
        stroke(mosaicCanvas, w * 0.7f * mx, (h / 2 - 40) * my, w * 0.7f * mx, (h / 2 + 40) * my);
        // After the undo the counter starts again from zero, so stroke 2 brings it back to 1.
        AppLauncher.waitUntil(() -> MosaicsCanvas.actionCount == 1);
        mosaics.findViewById(R.id.mosaics_ok).performClick();
        // Runs the work the confirm posted before visibility and pixels are checked.
        AppLauncher.idle();
        assertFalse(mosaics.isShown());
        assertTrue(canvas.isShown());

        Bitmap result = editor.exportDrawing();
        // x2 is moved to the middle of its cell: with w 1080 and cell 27, 0.7w = 756, 756/27*27 =
        // 756, plus 13 gives 769, away from the cell's borders.
        int x1 = (int) (w * 0.3f), x2 = (int) (w * 0.7f) / cell * cell + cell / 2;
        int checked = 0;
        // Rows 20 above to 20 below the line, within both strokes' 40-row reach.
        for (int y = h / 2 - 20; y <= h / 2 + 20; y++) {
            // untouched under the undone stroke
            assertTrue(near(doodled.getPixel(x1, y), result.getPixel(x1, y)));
            // under the kept stroke each cell takes the colour of its top left pixel
            int corner = doodled.getPixel(x2 - x2 % cell, y - y % cell);
            // The cell corner is at (x2 - x2 % cell, y - y % cell); for x2 769 and cell 27 that is
            // column 756.
            assertTrue("y " + y, near(corner, result.getPixel(x2, y)));
            // Counts rows where the mosaic visibly changed the pixel, which needs the corner and
            // the pixel itself to differ.
            if (!near(corner, doodled.getPixel(x2, y))) {
                checked++;
            }
        }
        // Without at least one such row the loop would pass on an image the mosaic left unchanged.
        assertTrue(checked > 0);
    }

    /** The text the app's own toast shows. */
    static CharSequence toastText() {
        // CustomToast keeps its text view in a private field messageView, read here by reflection
        // from the shared instance.
        try {
            Field f = CustomToast.class.getDeclaredField("messageView");
            f.setAccessible(true);
            return ((TextView) f.get(CustomToast.getInstance())).getText();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void sharePanelSavesAndSendsTheImageToInstalledApps() {
        final CropEditActivity editor = openEditor();
        // WeChat and QQ are installed, Weibo is not
        ShadowPackageManager pm = shadowOf(editor.getPackageManager());
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception on a malformed type, so it is wrapped.
            send.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        pm.addActivityIfNotPresent(qq);
        // QQ gets an activity with a SEND filter for images, WeChat only an activity, and Weibo
        // nothing.
        pm.addIntentFilterForActivity(qq, send);
        pm.addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        // Drains intents queued while the editor opened so later reads see only the share buttons'
        // starts.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // the start's own requests are not this job's
        }

        click(editor.findViewById(R.id.btn_share));
        View panel = editor.findViewById(R.id.crop_share_view);
        assertTrue(panel.isShown());
        final File shot = new File(JuziApp.getInstance().getImageDir(), "share_shot.png");
        // Opening the panel writes share_shot.png to the image folder in the background.
        AppLauncher.waitUntil(shot::exists);
        // The URI both share intents must carry, made with the app's package name plus
        // ".fileprovider" as the authority.
        Uri shotUri = FileProvider.getUriForFile(editor, editor.getPackageName() + ".fileprovider", shot);

        click(panel.findViewById(R.id.btn_share_wechat));
        Intent wechat = shadowOf(editor).getNextStartedActivity();
        // WeChat is targeted by an explicit component, QQ below only by package.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertEquals(shotUri, wechat.getParcelableExtra(Intent.EXTRA_STREAM));

        click(panel.findViewById(R.id.btn_share_qq));
        Intent toQq = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals(shotUri, toQq.getParcelableExtra(Intent.EXTRA_STREAM));

        click(panel.findViewById(R.id.btn_share_sina_weibo));
        // With Weibo absent nothing is started and the app's toast reports it.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.weibo_client_not_installed), toastText().toString());

        click(panel.findViewById(R.id.btn_save));
        final TextView saved = (TextView) panel.findViewById(R.id.tv_save_des);
        // The save line appears once the copy is written; its text is the saved file's path.
        AppLauncher.waitUntil(() -> saved.isShown());
        File album = new File(saved.getText().toString());
        assertEquals(new File(JuziApp.getInstance().getImageDir()), album.getParentFile());
        // The saved copy is named only with digits, plus .png.
        assertTrue(album.getName().matches("\\d+\\.png"));
        assertTrue(album.length() > 0);
        assertEquals(editor.getString(R.string.saved), ((TextView) panel.findViewById(R.id.tv_save)).getText().toString());

        click(panel.findViewById(R.id.btn_share_back));
        assertFalse(panel.isShown());
        // Leaving the panel deletes the temporary share shot but not the saved copy.
        AppLauncher.waitUntil(() -> !shot.exists());
        assertTrue(album.exists());
    }

    @Test
    public void exitDialogCancelsExitsOrSaves() {
        // leaving asks only after an edit
        CropEditActivity editor = openEditor();
        // A stroke counts as an edit, and back asks only after one.
        stroke(editor.findViewById(R.id.canvas), 10, 10, 50, 50);
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.cancel), ((TextView) dialog.findViewById(R.id.common_btn_right)).getText().toString());
        dialog.findViewById(R.id.common_btn_right).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and keeps the editor open.
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.exit), ((TextView) dialog.findViewById(R.id.common_btn_left)).getText().toString());
        dialog.findViewById(R.id.common_btn_left).performClick();
        assertFalse(dialog.isShowing());
        // Exit finishes the editor without saving.
        assertTrue(editor.isFinishing());

        // A second editor for the save path; the field now points at it.
        final CropEditActivity again = openEditor();
        stroke(again.findViewById(R.id.canvas), 10, 10, 50, 50);
        // The editor's own back button goes through click because of the guard.
        click(again.findViewById(R.id.btn_back));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(again.getString(R.string.save), ((TextView) dialog.findViewById(R.id.common_btn_middle)).getText().toString());
        dialog.findViewById(R.id.common_btn_middle).performClick();
        // Saving finishes the editor once the file is written, so the test waits for that.
        AppLauncher.waitUntil(again::isFinishing);
        String toast = toastText().toString();
        assertTrue(toast, toast.startsWith(again.getString(R.string.save_success)));
        // The toast is the save_success text followed directly by the saved path, so cutting the
        // prefix off leaves the file.
        File saved = new File(toast.substring(again.getString(R.string.save_success).length()));
        assertEquals(new File(JuziApp.getInstance().getImageDir()), saved.getParentFile());
        assertTrue(saved.length() > 0);
        // Saving also reports to the stub server, seen as a request with event a11.
        AppLauncher.waitUntil(() -> StubServer.received().stream().anyMatch(r -> "a11".equals(r.query.get("event"))));
    }
}
