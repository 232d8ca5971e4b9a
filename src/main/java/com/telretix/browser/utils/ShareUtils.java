/*
 * Builds ACTION_SEND intents and starts them. Text goes through a system chooser titled with the
 * share string, and images go to a fixed package or component. shareText and both WeChat methods
 * start their intent directly. sendImage tries its candidate packages in order and starts the
 * first that resolves; when none does, nothing happens.
 */
package com.telretix.browser.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnovel.browser.R;

/**
 * Shares through plain ACTION_SEND intents: a page as text through the system chooser, a picture
 * straight to QQ, Weibo or WeChat (the installed variant of the app).
 */
public class ShareUtils {

    public static void shareText(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title goes in the subject and again in the body, followed by one space and the URL.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void shareToQq(Context context, Uri imageUri) {
        sendImage(context, imageUri, "com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.mobileqqi");
    }

    public static void shareToWeibo(Context context, Uri imageUri) {
        sendImage(context, imageUri, "com.sina.weibo", "com.sina.weibog3", "com.sina.weibotab");
    }

    public static void shareToWeChatFriend(Context context, Uri imageUri) {
        Intent intent = imageIntent(imageUri);
        // With an explicit component no resolve check runs, so if that activity is absent
        // startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        context.startActivity(intent);
    }

    public static void shareToWeChatMoments(Context context, Uri imageUri) {
        Intent intent = imageIntent(imageUri);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        context.startActivity(intent);
    }

    private static Intent imageIntent(Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The read grant lets the receiving app open a content URI for the image that it could not
        // read otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Sends to the first of the packages that can take the picture.
     */
    private static void sendImage(Context context, Uri imageUri, String... packages) {
        Intent intent = imageIntent(imageUri);
        for (String pkg : packages) {
            // One intent is reused, and each pass replaces the package set in the pass before.
            intent.setPackage(pkg);
            // resolveActivity is null when that package is not installed or cannot take an image
            // send, so the next candidate is tried.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
    }
}
