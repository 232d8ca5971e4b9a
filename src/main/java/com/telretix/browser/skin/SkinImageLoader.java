package com.telretix.browser.skin;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.telretix.browser.JuziApp;
import com.telretix.browser.callback.ImageHolder;
import com.telretix.browser.network.VolleyHolder;
import com.telretix.browser.utils.FileUtils;

import java.io.File;

/**
 * Finds and fetches skin images. Local loads decode a file under skinDir named by the skin id: the
 * bare id for a thumbnail, or the id plus "pre" for a preview. If the id's file is missing, they
 * use the mapping id's file instead. Remote fetches queue a Volley ImageRequest sized to the
 * holder in RGB_565. Its listeners hand the bitmap to the holder and save it under the id name for
 * later local loads.
 */
public class SkinImageLoader {

    /**
     * The internal files dir plus "skin" and a trailing separator, so callers append bare file
     * names. It is computed once, when the class loads.
     */
    public static final String skinDir = JuziApp.getAppContext()
            .getFilesDir().toString() + File.separator + "skin" + File.separator;

    public static Bitmap loadSkinBitmap(SkinInfo skin, int width) {
        String fileName = String.valueOf(skin.getId());
        String filePath = skinDir + fileName;
        File file = new File(filePath);
        // 本地没有该 id 的文件时改用映射 id 的文件
        if (file != null && !file.exists()) {
            String sameSkinFileName = String.valueOf(skin.getMappingId());
            filePath = skinDir + sameSkinFileName;
        }
        return FileUtils.decodeBitmap(filePath, width);

    }

    public static Bitmap loadPreviewBitmap(SkinInfo skin, int width) {
        // For example, id 12 reads skinDir + "12pre"; if that file is absent and the mapping id is
        // 5, it reads "5pre".
        String fileName = String.valueOf(skin.getId()) + "pre";
        String filePath = skinDir + fileName;
        File file = new File(filePath);
        if (file != null && !file.exists()) {
            String sameFileName = String.valueOf(skin.getMappingId()) + "pre";
            filePath = skinDir + sameFileName;
        }
        // SkinPreviewActivity treats a null result here as its cue to fetch the preview from the
        // network.
        return FileUtils.decodeBitmap(filePath, width);
    }

    public static void fetchSkinImage(SkinInfo skin, ImageHolder holder) {
        ImageRequest request = new ImageRequest(skin.getImg(), new SkinImageListener(holder, skin),
                holder.getImageWidth(), holder.getImageHeight(), Bitmap.Config.RGB_565, new SkinImageErrorListener());
        // Tagged with its holder, which cancels it when it is bound to another skin.
        request.setTag(holder);
        RequestQueue requestQueue = VolleyHolder.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Unlike fetchSkinImage, this request carries no tag, so it can't be cancelled by holder.
     */
    public static void fetchPreviewImage(SkinInfo skin, ImageHolder holder) {
        ImageRequest request = new ImageRequest(skin.getImgPreview(), new SkinPreviewListener(holder, skin),
                holder.getImageWidth(), holder.getImageHeight(), Bitmap.Config.RGB_565,  new SkinPreviewErrorListener());
        RequestQueue requestQueue = VolleyHolder.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

}
