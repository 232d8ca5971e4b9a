/*
 * Runs a panel over the editor for saving or sharing the edited image. show asks the hosting
 * CropEditActivity to write share_shot.png into the image directory. Each share button checks that
 * one of the listed client packages is installed, then passes a content Uri for that same file to
 * ShareUtils; otherwise it shows a toast. Every accepted click first sets
 * CropEditActivity.skipExitConfirm, so leaving the editor later skips the exit dialog. Save writes
 * a separate timestamped copy, and hide resets the save row and starts a background task.
 */
package com.telretix.browser.cropedit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.RepeatGuard;
import com.telretix.browser.utils.ShareUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CropShareView extends RelativeLayout implements View.OnClickListener {

    private View saveButton;
    TextView saveText;
    TextView saveDescText;

    /**
     * Kept for package lookups and the file provider Uri; the toasts use the app context instead.
     */
    private Context context;

    public CropShareView(Context context) {
        this(context, null);
    }

    public CropShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_crop_share, this);
        bindViews();
    }

    /**
     * Collects every installed package name and checks membership. If the package manager returns
     * null, the list stays empty and the result is false.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> packageInfo;
        List<String> pName = new ArrayList<String>();
        packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {

            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    private void bindViews() {
        saveButton = findViewById(R.id.btn_save);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveDescText = (TextView) findViewById(R.id.tv_save_des);

        saveButton.setOnClickListener(this);
        findViewById(R.id.btn_share_back).setOnClickListener(this);
        findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.btn_share_sina_weibo).setOnClickListener(this);
        findViewById(R.id.btn_share_qq).setOnClickListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);

        // Only an editor host can save. Null path and callback make saveImage use the default
        // share_shot.png and report nothing back.
        if(getContext() instanceof CropEditActivity){
            ((CropEditActivity)getContext()).saveImage(null,null);
        }
    }

    @Override
    public void onClick(View v) {
        // A second tap that RepeatGuard treats as a repeat is dropped before the flag or any
        // action is touched.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }

        // Set before the switch, so even the back button inside the panel counts.
        CropEditActivity.skipExitConfirm = true;

        switch (v.getId()) {
            case R.id.btn_save:
                saveScreenshot();
                break;

            case R.id.btn_share_back:
                hide();
                break;

            case R.id.btn_share_wechat:
                shareToWechat();
                break;

            case R.id.btn_share_wechat_moments:
                shareToMoments();
                break;

            case R.id.btn_share_sina_weibo:
                shareToWeibo();
                break;

            case R.id.btn_share_qq:
                shareToQq();
                break;
        }
    }

    private Uri getUri() {
        // Same name that saveImage uses as its default, so this points at the file written when
        // the panel opened.
        File file = new File(JuziApp.getInstance().getImageDir(), "share_shot.png");
        // A content:// uri of the app's file provider; a file:// uri may not leave the app.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private void shareToQq() {
        // Any one of three package names counts as installed.
        if (isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.qqlite")
                || isAppInstalled(context, "com.tencent.mobileqqi")) {
            ShareUtils.shareToQq(context, getUri());
        } else {
            showToast(R.string.qq_client_not_installed);
        }
    }

    private void shareToWeibo() {
        if (isAppInstalled(context, "com.sina.weibo") || isAppInstalled(context, "com.sina.weibog3")
                || isAppInstalled(context, "com.sina.weibotab")) {
            ShareUtils.shareToWeibo(context, getUri());
        } else {
            showToast(R.string.weibo_client_not_installed);
        }
    }

    private void shareToMoments() {
        // Friend and moments sharing both depend on the same single package.
        if (isAppInstalled(context, "com.tencent.mm")) {
            ShareUtils.shareToWeChatMoments(context, getUri());
        } else {
            showToast(R.string.wechat_client_not_installed);
        }
    }

    private void shareToWechat() {
        if (isAppInstalled(context, "com.tencent.mm")) {
            ShareUtils.shareToWeChatFriend(context, getUri());
        } else {
            showToast(R.string.wechat_client_not_installed);
        }
    }

    private void showToast(int resId) {
        CustomToast.getInstance().show(JuziApp.getAppContext().getString(resId));
    }

    /**
     * Puts the save row back to its first state: the label and album icon, an empty hidden
     * description, and the button enabled again after saveScreenshot disabled it. It also starts
     * DeleteShareShotRunnable in the background.
     */
    public void hide() {
        setVisibility(GONE);
        saveDescText.setText("");
        saveDescText.setVisibility(INVISIBLE);
        saveText.setText(R.string.save_into_album);
        saveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_album, 0, 0, 0);
        saveToAlbum();
        saveButton.setEnabled(true);
    }

    private void saveToAlbum() {
        ThreadManager.runInBackground(new DeleteShareShotRunnable(this));
    }

    private void saveScreenshot() {
        // A millisecond timestamp name makes each save a new file, separate from share_shot.png.
        String dst_path = JuziApp.getInstance().getImageDir() + System.currentTimeMillis() + ".png";
        if (getContext() instanceof CropEditActivity) {
            ((CropEditActivity) getContext()).saveImage(dst_path, new ShareSavedCallback(this, dst_path));
            // Stays disabled while the write runs so the image is not saved twice; hide enables it
            // again.
            saveButton.setEnabled(false);
        }
    }

}
