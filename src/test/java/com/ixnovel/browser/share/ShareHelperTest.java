/*
 * Robolectric tests drive the JS bridge of a plugin market page or a tab page, opened through
 * PluginMarket, and check the activities the app starts. WeChat requests are rebuilt into SDK
 * request objects, QQ and Qzone intents are read by their extras, and the charge invite image is
 * decoded, probed for coloured rows and scanned for a QR code. A Posted subscriber on the default
 * EventBus collects the key of each TaggedValue during a test, so tests can wait for a given key.
 * Each bridge call is followed by one nextStarted, so calls and checks alternate in order.
 */
package com.ixnovel.browser.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.tagged.TaggedValue;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shares asked for by a page through its JS bridge. The images are read back, so
 * the suite runs with Robolectric's native graphics.
 */
@RunWith(AppTestRunner.class)
public class ShareHelperTest {

    /** What the app posts on its event bus. */
    public static class Posted {
        /**
         * Keys in posting order, duplicates kept; a test clears it by hand when it needs to see a
         * fresh post.
         */
        public final List<Integer> keys = new ArrayList<Integer>();

        @Subscribe
        public void on(TaggedValue value) {
            keys.add(value.getKey());
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test registers its own subscriber.
     */
    private final Posted posted = new Posted();

    @Before
    public void listen() {
        EventBus.getDefault().register(posted);
    }

    @After
    public void stopListening() {
        // The default bus is process-wide; without this, earlier tests' subscribers would keep
        // collecting keys.
        EventBus.getDefault().unregister(posted);
    }

    @Test
    public void weChatLinkAndImageSharesLeaveForWeChat() throws Exception {
        PluginMarket market = PluginMarket.open();
        market.installWeChat();
        String image = AppConfig.baseUrl + "files/sort_video.png";

        // As the asserts show, the first two arguments pick the app and the scene: 0,0 is a WeChat
        // chat with a webpage, 0,1 the WeChat timeline with an image, 1,0 a QQ friend and 1,1
        // Qzone.
        market.bridge.share(0, 0, "Title", "Text", image, "http://example.com/page");
        Intent toWeChat = market.nextStarted();
        // the app made itself known to WeChat before its first request
        assertTrue(shadowOf(market.activity.getApplication()).getBroadcastIntents().stream().anyMatch(
                b -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(b.getAction())));
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Title", req.message.title);
        assertEquals("Text", req.message.description);
        assertEquals("http://example.com/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail must be non-empty, at most 32 * 1024 = 32768 bytes, and still decode as an
        // image.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
        assertNotNull(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length));

        // With a null link, the share goes out as image data instead of a webpage.
        market.bridge.share(0, 1, "Title", "Text", image, null);
        req = new SendMessageToWX.Req(market.nextStarted().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Only the dimensions are compared with the served file, so a re-encoded image of the same
        // size passes.
        Bitmap served = BitmapFactory.decodeStream(new FileInputStream("stubs/server/data/files/sort_video.png"));
        assertEquals(served.getWidth(), sent.getWidth());
        assertEquals(served.getHeight(), sent.getHeight());
    }

    @Test
    public void qqLinkAndQzoneImageSharesLeaveForQq() {
        PluginMarket market = PluginMarket.open();
        String image = AppConfig.baseUrl + "files/sort_video.png";

        market.bridge.share(1, 0, "Title", "Text", image, "http://example.com/page");
        Intent toQq = market.nextStarted();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("mqqapi://share/to_fri", toQq.getDataString());
        assertEquals(1, toQq.getIntExtra("req_type", 0));
        assertEquals("Title", toQq.getStringExtra("title"));
        assertEquals("Text", toQq.getStringExtra("summary"));
        assertEquals("http://example.com/page", toQq.getStringExtra("targetUrl"));
        assertEquals(image, toQq.getStringExtra("imageUrl"));
        // Waits until key 517 has been posted on the bus.
        AppLauncher.waitUntil(() -> posted.keys.contains(517));

        // Cleared so the next wait proves a new post and is not met by the first one.
        posted.keys.clear();
        market.bridge.share(1, 1, "Title", "Text", "/sdcard/picture.png", null);
        Intent toQzone = market.nextStarted();
        assertEquals("mqqapi://share/to_qzone", toQzone.getDataString());
        // A local path goes to Qzone as a one-element list, and the summary becomes the app name.
        assertEquals(Arrays.asList("/sdcard/picture.png"), toQzone.getStringArrayListExtra("imageUrl"));
        assertEquals(market.activity.getString(R.string.app_name), toQzone.getStringExtra("summary"));
        AppLauncher.waitUntil(() -> posted.keys.contains(517));
    }

    @Test
    public void chargeInviteImageCarriesAmountCodeAndQrOfTheLink() throws Exception {
        PluginMarket market = PluginMarket.open();
        String invite = "http://example.com/invite?code=ABC123";

        // Arguments as in share: 1,0 sends the generated image to a QQ friend, as a local file
        // named in imageLocalUrl.
        market.bridge.showCharge(1, 0, "100", "ABC123", invite);
        Intent toQq = market.nextStarted();
        assertEquals("mqqapi://share/to_fri", toQq.getDataString());
        assertEquals(5, toQq.getIntExtra("req_type", 0));
        File file = new File(toQq.getStringExtra("imageLocalUrl"));
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(640, image.getWidth());
        // the amount in red around y 208, the invite code in black around y 368
        assertTrue(count(image, 190, 226, Color.RED) > 0);
        assertTrue(count(image, 350, 386, Color.BLACK) > 0);
        // the QR code of the invite link at (246, 710)
        Bitmap qr = Bitmap.createBitmap(image, 236, 700, 168, 168);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // getPixels gives ARGB ints in row order, the form RGBLuminanceSource takes.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(invite, read);

        // no invite link: no QR code, the image with amount and code is still shared
        market.bridge.showCharge(1, 0, "100", "ABC123", "");
        toQq = market.nextStarted();
        assertEquals("mqqapi://share/to_fri", toQq.getDataString());
        image = BitmapFactory.decodeStream(new FileInputStream(toQq.getStringExtra("imageLocalUrl")));
        assertEquals(640, image.getWidth());
        assertTrue(count(image, 190, 226, Color.RED) > 0);

        market.installWeChat();
        // After installing WeChat, 0,1 sends the same image to the WeChat timeline as raw image
        // data.
        market.bridge.showCharge(0, 1, "100", "ABC123", invite);
        SendMessageToWX.Req req = new SendMessageToWX.Req(market.nextStarted().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
        assertEquals(640, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
    }

    /**
     * A tab's page asks the browser to clear the cache and for the system share of the page; a QQ
     * share it starts is told, done or failed, to the user and to the page.
     */
    @Test
    public void tabPageClearsCacheSharesAndHearsTheResult() throws Exception {
        PluginMarket tab = PluginMarket.tab("http://example.com/story");
        File cached = new File(tab.activity.getCacheDir(), "page.bin");
        File news = new File(tab.activity.getFilesDir(), "big_news");
        // One file in the cache directory and one in the files directory; both must be gone after
        // clearCache.
        assertTrue(cached.createNewFile() && news.createNewFile());
        tab.bridge.clearCache();
        assertFalse(cached.exists() || news.exists());

        tab.bridge.systemShare();
        Intent chooser = tab.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the shared intent, whose text ends with a space and the tab's URL.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://example.com/story"));

        tab.bridge.share(1, 0, "Title", "Text", "/sdcard/picture.png", "http://example.com/story");
        // The result reaches the page as evaluated JavaScript; 0 marks success and comes with the
        // success toast.
        AppLauncher.waitUntil(() -> "shareResult(0)".equals(shadowOf(tab.page).getLastEvaluatedJavascript()));
        assertEquals(tab.activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // QQ is not there
        shadowOf(tab.activity.getApplication()).checkActivities(true);
        tab.bridge.share(1, 0, "Title", "Text", "/sdcard/picture.png", "http://example.com/story");
        AppLauncher.waitUntil(() -> "shareResult(1)".equals(shadowOf(tab.page).getLastEvaluatedJavascript()));
        assertEquals(tab.activity.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Pixels in rows top..bottom close to the colour. */
    static int count(Bitmap b, int top, int bottom, int color) {
        // Counts pixels whose red, green and blue each differ from the colour by less than 40,
        // ignoring alpha. Rows run from top inclusive to bottom exclusive across the full width;
        // the rows must lie inside the bitmap. Example: (220, 30, 25) against pure red differs by
        // 35, 30 and 25, so it counts.
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }
}
