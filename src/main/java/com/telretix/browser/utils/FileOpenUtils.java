package com.telretix.browser.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.ixnovel.browser.R;

import java.io.File;
import java.util.Locale;

/**
 * Opening downloaded files with the app that handles their type, and their list icons.
 */
public class FileOpenUtils {

    private static String getExtension(String fileName) {
        // lastIndexOf finds the last dot, so "a.tar.gz" gives "gz", and a name ending in a dot
        // gives "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static int getFileIconRes(String fileName) {
        String ext = getExtension(fileName);
        if (ext.equals("apk")) {
            return R.drawable.file_icon_apk;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Web and archive extensions are matched by name before the MIME type is checked, so they
        // take their own icons even when MimeTypeMap knows their type.
        if (ext.equals("htm") || ext.equals("html") || ext.equals("mht") || ext.equals("mhtml")) {
            return R.drawable.file_icon_web;
        } else if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z") || ext.equals("gz")
                || ext.equals("tar")) {
            return R.drawable.file_icon_zip;
        } else if (mime == null) {
            return R.drawable.file_icon_default;
        } else if (mime.startsWith("image/")) {
            return R.drawable.file_icon_image;
        } else if (mime.startsWith("audio/")) {
            return R.drawable.file_icon_music;
        } else if (mime.startsWith("video/")) {
            return R.drawable.file_icon_video;
        } else if (mime.startsWith("text/") || mime.startsWith("application/pdf")
                || mime.startsWith("application/msword") || mime.contains("officedocument")
                || mime.startsWith("application/vnd.ms-")) {
            return R.drawable.file_icon_doc;
        }
        return R.drawable.file_icon_default;
    }

    /**
     * Starts the viewer for the file's MIME type (from its extension; unknown types as any file).
     * A file:// uri may only go to this app's own viewer; other apps get a content:// uri of the
     * app's file provider.
     */
    public static void openFile(File file, Context context) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A copy of the intent limited to this package checks whether the app has its own viewer
        // for the type, and only then is the real intent given that package.
        if (context.getPackageManager().resolveActivity(new Intent(intent).setPackage(context.getPackageName()), 0) != null) {
            intent.setPackage(context.getPackageName());
        } else {
            // The provider authority is the package name plus ".fileprovider"; getUriForFile
            // throws IllegalArgumentException if the file lies outside the paths the provider
            // declares.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                    intent.getType());
            // Without this read grant, the receiving app cannot open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }
}
