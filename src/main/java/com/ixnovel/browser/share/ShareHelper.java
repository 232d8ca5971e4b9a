/*
 * Builds share payloads for WeChat and for QQ or Qzone from URLs, local image paths or a composed
 * invite picture, and sends them. WeChat requests are built and sent through WXApiHelper on the
 * calling thread, which also downloads any thumbnail synchronously. QQ and Qzone requests are
 * packed into a Bundle and handed to ThreadManager.runOnUiThread as one of four task Runnables,
 * whose listeners report results on EventBus. showCharge draws an invite image holding an amount,
 * a code and a QR code. It then either sends the bitmap to WeChat or saves it as a PNG and shares
 * that file path to QQ or Qzone.
 */
package com.ixnovel.browser.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;

import com.telretix.browser.download_refactor.util.HashUtil;
import com.telretix.browser.manager.ThreadManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnovel.browser.R;
import com.ixnovel.browser.wxapi.WXApiHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class ShareHelper {

    /**
     * type 0 routes to WeChat and type 1 to QQ. target 0 picks the WeChat session or QQ, and
     * target 1 picks the WeChat timeline or Qzone. A null targetUrl sends thumbPath as the image
     * itself; otherwise a link card is sent with thumbPath as its picture. Unknown type or target
     * values do nothing.
     */
    public static void share(Context c, int type, int target, String title, String desc, String thumbPath, String targetUrl) {
        switch (type) {
            case 0:
                if (targetUrl == null)
                    dispatchWxImageUrl(c, target, thumbPath);
                else
                    dispatchWxWebpage(c, target, thumbPath, targetUrl, title, desc);
                break;
            case 1:
                if (targetUrl == null)
                    dispatchQqImage(c, target, thumbPath);
                else
                    dispatchQqNews(c, target, thumbPath, targetUrl, title, desc);
                break;
        }
    }
    /**
     * target 1 sends to the WeChat timeline scene and target 0 to the session scene; other values
     * send nothing.
     */
    private static void dispatchWxImageUrl (Context c, int target, String urlpath) {
        switch (target) {
            case 1:
                sendWxImageUrl(c, SendMessageToWX.Req.WXSceneTimeline, urlpath);
                break;
            case 0:
                sendWxImageUrl(c, SendMessageToWX.Req.WXSceneSession, urlpath);
                break;
        }
    }
    /**
     * Sends an in-memory bitmap as a WeChat image message with a 192×192 thumbnail compressed
     * toward 32 KB.
     */
    private static void sendWxBitmap (Context c, int type, Bitmap b){
        // The image object wraps b as passed; the launcher-icon fallback below affects only the
        // thumbnail.
        WXImageObject imageObj = new WXImageObject(b);
        //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        if (b == null) {
            b = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_launcher);
        }
        // Scaling to a fixed 192×192 ignores the aspect ratio, so non-square images are stretched.
        Bitmap thumb = Bitmap.createScaledBitmap(b,192, 192, true);
        // The source bitmap is recycled unless scaling returned it, so callers must not use it
        // afterwards.
        if (thumb != b) {
            b.recycle();
        }
        msg.thumbData = compressThumbnail(thumb, 32 * 1024);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Two requests made in the same millisecond get the same transaction string.
        req.transaction = appendTimestamp("img");
        req.message = msg;
        req.scene = type;
        //调用api接口发送数据到微信
        WXApiHelper.getInstance(c).sendRequest(req);
    }
    /**
     * Downloads urlpath on the calling thread, so this method blocks. A failed download leaves b
     * null, and the thumbnail then uses the launcher icon.
     */
    private static void sendWxImageUrl (Context c, int type, String urlpath){
        // 获取网络图片
        Bitmap b = downloadBitmap(urlpath);
        WXImageObject imageObj = new WXImageObject(b);
        //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imageObj;
        if (b == null) {
            b = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_launcher);
        }
        Bitmap thumb = Bitmap.createScaledBitmap(b,192, 192, true);
        if (thumb != b) {
            b.recycle();
        }
        msg.thumbData = compressThumbnail(thumb, 32 * 1024);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("img");
        req.message = msg;
        req.scene = type;
        //调用api接口发送数据到微信
        WXApiHelper.getInstance(c).sendRequest(req);
    }
    /**
     * args must hold the image URL, page URL, title and description in that order. Fewer than four
     * entries throws ArrayIndexOutOfBoundsException.
     */
    private static void dispatchWxWebpage (Context c, int target, String... args) {
        switch (target) {
            case 1:
                sendWxWebpage(c, SendMessageToWX.Req.WXSceneTimeline, args[0], args[1], args[2], args[3]);
                break;
            case 0:
                sendWxWebpage(c, SendMessageToWX.Req.WXSceneSession, args[0], args[1], args[2], args[3]);
                break;
        }
    }
    /**
     * Sends a WeChat link card. args[1] is the page and args[2] and args[3] are the title and
     * description. args[0] is downloaded, blocking, to make the thumbnail, with the launcher icon
     * as fallback.
     */
    private static void sendWxWebpage (Context c, int type, String... args){
        WXWebpageObject webpage = new WXWebpageObject();
        String imgUrl = args[0];
        webpage.webpageUrl = args[1];

        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = args[2];
        msg.description = args[3];
        Bitmap thumb = downloadBitmap(imgUrl);
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_launcher);
        }
        Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb,192, 192, true);
        if (scaledThumb != thumb) {
            thumb.recycle();
        }
        msg.thumbData = compressThumbnail(scaledThumb, 32 * 1024);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = type;
        WXApiHelper.getInstance(c).sendRequest(req);
    }
    /**
     * target 1 shares the image to Qzone and target 0 to QQ; other values do nothing.
     */
    private static void dispatchQqImage (Context c, int target, String imagepath) {
        switch (target) {
            case 1:
                shareQzoneImage(c, imagepath);
                break;
            case 0:
                shareQqImage(c, imagepath);
                break;
        }
    }
    /**
     * The path goes under imageLocalUrl; showCharge passes a freshly saved PNG path here. The SDK
     * call happens only when ThreadManager runs the task.
     */
    private static void shareQqImage(Context c, String imagepath){
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagepath);
        ThreadManager.runOnUiThread(new QqShareTask(c, params));
    }
    /**
     * Qzone receives the image as a one-element list under imageUrl, with the app name as summary.
     */
    private static void shareQzoneImage (Context c, String imagepath){
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", c.getString(R.string.app_name));
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(imagepath);
        params.putStringArrayList("imageUrl", arrayList);
        ThreadManager.runOnUiThread(new QzoneShareTask(c, params));
    }
    /**
     * args arrive as image URL, target URL, title and description, matching the order in which
     * share passes them.
     */
    private static void dispatchQqNews (Context c, int target, String... args) {
        switch (target) {
            case 1:
                shareQzoneNews(c, args);
                break;
            case 0:
                shareQqNews(c, args);
                break;
        }
    }
    /**
     * Maps args into the Bundle: args[0] to imageUrl, args[1] to targetUrl, args[2] to title and
     * args[3] to summary.
     */
    private static void shareQqNews(Context c, String... args) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", args[2]);
        params.putString("summary", args[3]);
        params.putString("targetUrl", args[1]);
        params.putString("imageUrl", args[0]);
        ThreadManager.runOnUiThread(new QqNewsTask( c, params));
    }
    /**
     * Same mapping as shareQqNews, except that imageUrl is a one-element list.
     */
    private static void shareQzoneNews(Context c, String... args){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", args[2]);
        params.putString("summary", args[3]);
        params.putString("targetUrl", args[1]);
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(args[0]);
        params.putStringArrayList("imageUrl", arrayList);

        ThreadManager.runOnUiThread(new QzoneNewsTask(c, params));
    }
    /**
     * Returns the PNG bytes if they already fit within size. Otherwise the image is re-encoded as
     * JPEG at quality 100, 90 and so on down to 20 until it fits. The loop stops once quality
     * reaches 10, so 20 is the lowest quality tried and the result may still exceed size. For
     * example, an image still at 40 KB after JPEG 20 is returned at 40 KB.
     */
    public static byte[] compressThumbnail(Bitmap bitmap, int size){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 100;
        while (output.toByteArray().length > size && quality != 10){
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        return output.toByteArray();
    }
    /**
     * Appends the current epoch milliseconds to tag; for example, tag img at 12345 ms gives
     * img12345. A null tag gives just the digits.
     */
    public static String appendTimestamp(String tag){
        if (tag == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return tag+System.currentTimeMillis();
        }
    }

    /**
     * Returns null when the URL is malformed, the connection or read fails, memory runs out, or
     * the data isn't a decodable image. The return in finally also discards any other exception.
     */
    private static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();
                // The stream and the connection are closed in nested finally blocks, so each is
                // released even if decoding throws.
                InputStream is = conn.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            return bitmap;
        }
    }
    /**
     * Returns null for null or empty content or when encoding fails. Otherwise it returns an
     * opaque black-on-white QR bitmap of exactly width×height.
     */
    private static Bitmap createQrBitmap(String content, int width, int height) {
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, String> hints = null;
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放.
            hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are row-major, so module (x, y) goes to index y*width + x; for example, x=3,
            // y=2 at width 148 is index 299.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法,逐个生成二维码的图片
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * The file name is the first nine characters of the content hash, so the same content reuses
     * one file. Any existing file is deleted first. Null is returned if opening or writing the file fails.
     */
    private static String saveBitmapToFile(String content, Bitmap b) {
        // content must be non-null, and the hash string must have at least nine characters or
        // substring throws. Both checks run outside any try.
        File file = new File(Environment.getExternalStorageDirectory(),
                HashUtil.hash(content.getBytes()).substring(0, 9)+".png");
        if(file.exists()){
            file.delete();
        }
        String path = file.getAbsolutePath();
        try {
            try {
                FileOutputStream out = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        } catch (Throwable e) {
        }
        // Any other throwable from writing, such as a runtime exception from compress, is
        // swallowed by the outer catch, and this path is still returned.
        return path;
    }
    /**
     * Draws the invite card in this order: the raw background, the amount line centered in red at
     * size 50, the code line centered in black at size 40, and a 148×148 QR code of inviteUrl at
     * (246, 710). All positions are fixed pixel coordinates that don't depend on the background's
     * size.
     */
    private static Bitmap composeInviteImage (Context c, String mount, String code, String inviteUrl) {
        InputStream bgStream = c.getResources().openRawResource(R.raw.charge_share_bg);
        // If the raw resource fails to decode, background is null and getWidth below throws.
        Bitmap background = BitmapFactory.decodeStream(bgStream);
        try {
            bgStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new mutable ARGB bitmap sized to the background is needed so the canvas can draw onto
        // it.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        canvas.save();
        canvas.drawBitmap(background, 0, 0, paint);
        canvas.restore();
        canvas.save();

        paint.setColor(0xffff0000);
        paint.setTextSize(50);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the offset from the vertical center to the baseline, which centers the text in
        // the rect. For example, top -50 and bottom 12 give 62/2 - 12 = 19, so a center at y 208
        // puts the baseline at 227.
        float baselinePadding = (fm.bottom - fm.top) / 2 - fm.bottom;
        // With Align.CENTER, x is the rect's center, which is 320 for a span of 0 to 640.
        RectF amountRectF = new RectF(0,198,640,218);
        float baseline = baselinePadding + amountRectF.centerY();
        canvas.drawText(c.getString(R.string.charge_mount,""+mount), amountRectF.centerX(), baseline, paint);
        canvas.restore();
        canvas.save();
        paint.setColor(0xff000000);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        fm = paint.getFontMetrics();
        baselinePadding = (fm.bottom - fm.top) / 2 - fm.bottom;
        RectF codeRect = new RectF(0, 358, 640, 378);
        baseline = baselinePadding + codeRect.centerY();
        canvas.drawText(c.getString(R.string.invite_number,""+code), codeRect.centerX(), baseline, paint);
        canvas.restore();
        // A null QR code, from empty inviteUrl or an encoding error, is simply left out of the
        // image.
        Bitmap qrCode = createQrBitmap(inviteUrl, 148, 148);
        if (qrCode != null) {
            canvas.drawBitmap(qrCode, 246, 710, paint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return result;
    }
    /**
     * type 0 sends the bitmap to WeChat, to the session for target 0 and the timeline for target
     * 1. type 1 saves it as a PNG named from inviteUrl's hash and shares that file to QQ for
     * target 0 or Qzone for target 1. The share is skipped if saving fails.
     */
    public static void showCharge (Context c, int type, int target, String mount, String code, String inviteUrl) {
        Bitmap b;
        if ((b = composeInviteImage(c, mount, code, inviteUrl)) != null) {
            switch (type) {
                case 1:
                    // Saving hashes inviteUrl, so inviteUrl must be non-null here, even though a
                    // null one only omits the QR code when composing.
                    String pathname = saveBitmapToFile(inviteUrl, b);
                    if (pathname != null)
                        switch (target) {
                            case 0:
                                shareQqImage(c, pathname);
                                break;

                            case 1:
                                shareQzoneImage(c, pathname);
                                break;
                        }
                    break;
                case 0:
                    switch (target) {
                        case 0:
                            sendWxBitmap(c, SendMessageToWX.Req.WXSceneSession, b);
                            break;
                        case 1:
                            sendWxBitmap(c, SendMessageToWX.Req.WXSceneTimeline, b);
                            break;
                    }
                    break;
            }

        }

    }
}
