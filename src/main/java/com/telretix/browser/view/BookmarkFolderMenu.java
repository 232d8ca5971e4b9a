/*
 * Popup menu shown for a bookmark folder, with a delete item and a modify item. The constructor
 * builds a fixed-size popup from a layout and routes both items to onClick, which dismisses the
 * popup before acting. Delete wraps the folder in a one-element list and asks for confirmation in
 * a dialog; the dialog's buttons are handled by CancelFolderDeleteListener and
 * ConfirmFolderDeleteListener. Modify starts BookmarkCreateNewFolderActivity in modify mode,
 * passing the parent folder and the folder itself.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telretix.browser.bookmark.BookmarkCreateNewFolderActivity;
import com.telretix.browser.bookmark.BookmarkInfo;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 长按书签文件夹显示的弹框：删除、修改
 */
public class BookmarkFolderMenu extends PopupWindow implements View.OnClickListener {

    private final BookmarkInfo bookmark;
    private Context context;
    private View anchor;

    public BookmarkFolderMenu(Context context, BookmarkInfo bookmarkInfo, View anchor) {
        this.context = context;
        this.bookmark = bookmarkInfo;
        this.anchor = anchor;
        initMenu(context);
    }

    private void initMenu(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_longclick_bookmarl_folder, null);
        contentView.findViewById(R.id.item_delete_folder).setOnClickListener(this);
        contentView.findViewById(R.id.item_modify_folder).setOnClickListener(this);
        // The popup is a fixed 120 x 92 dp box, converted to pixels for the screen density, so the
        // inflated layout has to fit inside it.
        setWidth(DisplayUtils.dp2px(context, 120));
        setHeight(DisplayUtils.dp2px(context, 92));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        setContentView(contentView);
    }

    public void showAt(int x) {
        // Drops down below the anchor, shifted x pixels sideways and raised by a third of the
        // anchor's measured height, so it overlaps the anchor's lower part; for example, a 90 px
        // anchor gives a y offset of -30 px.
        showAsDropDown(anchor, x, -anchor.getMeasuredHeight() / 3);
    }

    @Override
    public void onClick(View v) {
        // The popup closes whichever item was tapped, before the dialog or the activity is
        // started.
        dismiss();
        Intent intent;
        switch (v.getId()) {
            case R.id.item_delete_folder:
                // 删除书签
                ArrayList<BookmarkInfo> delList = new ArrayList<>();
                // Even a single folder is wrapped in a list, because the confirm listener hands
                // the list to BookmarkManager.deleteBookmark.
                delList.add(bookmark);
                confirmDeleteFolder(delList);
                break;
            case R.id.item_modify_folder:
                // 修改文件夹名字和位置
                intent = new Intent(context, BookmarkCreateNewFolderActivity.class);
                intent.putExtra("key_type", "modify_folder");
                // The parent folder is looked up by parentId and sent as info, and the folder
                // being edited is sent as modify_folder_info.
                intent.putExtra("info", BookmarkManager.getInstance().queryBookmarkInfoById(bookmark.parentId));
                intent.putExtra("modify_folder_info", bookmark);
                context.startActivity(intent);
                break;
        }
    }

    private void confirmDeleteFolder(List<BookmarkInfo> delList) {
        // Unlike the plain bookmark prompt, this dialog adds a warning line in the SSL description
        // colour and a tip line. Confirming hands delList to ConfirmFolderDeleteListener, which
        // deletes it and reports stats; cancelling only dismisses the dialog.
        CommonDialog dialog = new CommonDialog(context, context.getString(R.string.tips), context.getString(R.string.bookmark_delete_content));
        dialog.setWarnText(context.getResources().getString(R.string.delete_folder_warn));
        dialog.setWarnTextColor(context.getResources().getColor(R.color.dialog_ssl_description_text_color));
        dialog.setTipText(context.getString(R.string.delete_folder_tip));
        dialog.setNegativeButton(context.getString(R.string.cancel), new CancelFolderDeleteListener(this, dialog));

        dialog.setPositiveButton(context.getString(R.string.ok), new ConfirmFolderDeleteListener(this, dialog, delList));
        dialog.show();
    }
}
