/*
 * Popup menu for a single bookmark with four items: open in a background tab, delete, edit and
 * share. onClick dismisses the popup and then dispatches on the tapped view's id. Background open
 * adds a tab and then switches to the tab at the manager's current index, so the visible page
 * stays put. Delete goes through a confirmation dialog handled by CancelBookmarkDeleteListener and
 * ConfirmBookmarkDeleteListener. Edit starts EditBookmarkActivity with the bookmark's fields as
 * extras, and share sends the url as plain text through a chooser.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telretix.browser.bookmark.BookmarkInfo;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.bookmark.EditBookmarkActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.TabItem;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 长按书签显示的弹框：后台打开、删除、修改、分享
 */
public class BookmarkMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Bookmark the menu acts on; its parentId, id, name, type and url feed the edit, delete and
     * share actions.
     */
    private final BookmarkInfo bookmark;
    private Context context;
    private View anchor;

    @Override
    public void onClick(final View v) {

        dismiss();
        switch (v.getId()) {
            // After addTab, switchToCurrentTab switches to the tab at the manager's current index,
            // so the page the user is on stays in front.
            case R.id.item_open_back:
                // 后台打开新标签页
                TabViewManager.getInstance().addTab(bookmark.url, false, false);
                // 当前页面 不能变
                switchToCurrentTab();
                break;
            case R.id.item_delete_bookmark:
                // 删除书签
                ArrayList<BookmarkInfo> delList = new ArrayList<BookmarkInfo>();
                delList.add(bookmark);
                confirmDeleteBookmark(delList);
                break;
            case R.id.item_modify:
                // Sends the parent folder record as info plus the bookmark's id, name, type and
                // url as separate extras, then plays a slide-from-right transition; the cast means
                // the context must be an Activity.
                Intent intent = new Intent(context, EditBookmarkActivity.class);
                intent.putExtra("info", BookmarkManager.getInstance().queryBookmarkInfoById(bookmark.parentId));
                intent.putExtra("id", bookmark.id);
                intent.putExtra("name", bookmark.name);
                intent.putExtra("type", bookmark.type);
                intent.putExtra("url", bookmark.url);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.item_share:
                shareBookmark();
                break;
        }
    }

    /**
     * Switches to the tab at the current index, using tab 0 when the index is -1; for example,
     * three tabs with index -1 select the first tab. Nothing happens when the tab list is null or
     * empty.
     */
    private void switchToCurrentTab() {
        List<TabItem> tabItems = TabViewManager.getInstance().getTabList();
        int tabIndex = TabViewManager.getInstance().getCurrentIndex();
        if (tabItems != null && tabItems.size() > 0) {
            // 没有当前标签时选中第一个
            if (tabIndex == -1) {
                tabIndex = 0;
            }
            TabViewManager.getInstance().switchToTab(tabItems.get(tabIndex).tabView);
        }
    }

    public BookmarkMenu(Context context, BookmarkInfo bookmarkInfo, View anchor) {
        this.context = context;
        this.bookmark = bookmarkInfo;
        this.anchor = anchor;
        initMenu(context);
    }

    private void initMenu(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_longclick_bookmark, null);
        contentView.findViewById(R.id.item_open_back).setOnClickListener(this);
        contentView.findViewById(R.id.item_delete_bookmark).setOnClickListener(this);
        contentView.findViewById(R.id.item_modify).setOnClickListener(this);
        contentView.findViewById(R.id.item_share).setOnClickListener(this);
        setWidth(DisplayUtils.dp2px(context, 120));
        // The height is twice the folder menu's 92 dp, so 184 dp, to fit four items instead of
        // two.
        setHeight(DisplayUtils.dp2px(context, 92 * 2));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        setContentView(contentView);
    }

    /**
     * desc: 分享弹框
     */
    private void shareBookmark() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The text is the share prefix, then the url, a space, the share-from string and the app
        // name; it is sent as text/plain through a chooser titled with the share string.
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_bookmark)
                + bookmark.url + " " + context.getResources().getString(R.string.share_from) + context.getResources().getString(R.string.app_name));
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));

    }

    /**
     * Same prompt as the folder menu but without the warning and tip lines. Confirming deletes
     * delList through ConfirmBookmarkDeleteListener, and cancelling only dismisses the dialog.
     */
    private void confirmDeleteBookmark(List<BookmarkInfo> delList) {
        CommonDialog dialog = new CommonDialog(context, context.getString(R.string.tips), context.getString(R.string.bookmark_delete_content));
        dialog.setNegativeButton(context.getString(R.string.cancel), new CancelBookmarkDeleteListener(this, dialog));
        dialog.setPositiveButton(context.getString(R.string.ok), new ConfirmBookmarkDeleteListener(this, dialog, delList));
        dialog.show();
    }

    public void showAt(int x) {
        // Same placement as the folder menu: x pixels sideways, raised by a third of the anchor's
        // measured height.
        showAsDropDown(anchor, x, -anchor.getMeasuredHeight() / 3);
    }
}
