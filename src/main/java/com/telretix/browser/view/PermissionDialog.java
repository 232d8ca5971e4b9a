/*
 * Dialog that names missing runtime permissions and sends the user to the app's settings page. The
 * permission list decides which rows appear. Storage write shows the first row, makes the dialog
 * non-cancelable and makes cancel finish the activity. Coarse location shows the second row. OK
 * opens settings and closes the dialog; cancel closes it and ends the activity only when storage
 * was in the list.
 */
package com.telretix.browser.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.common.ui.BaseDialog;
import com.telretix.browser.utils.PermissionsHelper;
import com.ixnovel.browser.R;

import java.util.ArrayList;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {

    private View p1Layout;
    private View p2Layout;
    private View contentView;
    private Context context;
    private ArrayList<String> permissions;
    private boolean storageRequired;

    public PermissionDialog(Context context, int theme, ArrayList<String> permissions) {
        super(context, theme);
        this.context = context;
        this.permissions = permissions;
        setUpViews();
    }

    private void setUpViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_permission, null);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        p1Layout = contentView.findViewById(R.id.ll_p1);
        p2Layout = contentView.findViewById(R.id.ll_p2);

        // This loop only makes rows visible and never hides them; permissions other than these two
        // are ignored.
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                p1Layout.setVisibility(View.VISIBLE);
                storageRequired = true;
            } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                p2Layout.setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        if (storageRequired) {
            // With storage required, back-press cannot close the dialog, so the only ways out are
            // the two buttons.
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                PermissionsHelper.openAppSettings(context);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                if (storageRequired) {
                    ((Activity) context).finish();
                }
                break;
        }
    }
}
