/*
 * Popup for a history entry with two actions: reopen the entry in a new tab, or confirm clearing
 * history. The constructor inflates the content and sets size, focus and background, and showAt
 * then drops the popup from the anchor row. Every click dismisses the popup before acting. The
 * clear action opens a dialog whose buttons are handled by separate listener classes that receive
 * this menu and the dialog.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.history.HistoryEntry;
import com.telretix.browser.manager.TabItem;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.ScreenUtils;
import com.ixnovel.browser.R;

import java.util.List;

public class HistoryLongClickMenu extends PopupWindow
        implements View.OnClickListener {

    HistoryEntry historyItem;
    private Context context;
    private View anchorView;

    public HistoryLongClickMenu(Context context,
                                HistoryEntry historyItem,
                                View anchorView) {

        this.context = context;
        this.historyItem = historyItem;
        this.anchorView = anchorView;

        initContent(this.context);
    }

    private void initContent(Context context) {

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.menu_longclick_history, null);

        contentView.findViewById(R.id.menu_bg);

        contentView.findViewById(R.id.item_open_back).setOnClickListener(
                this);

        contentView.findViewById(R.id.item_delete_history).setOnClickListener(
                this);

        // A fixed 120 x 92 dp size, converted to pixels for the current screen.
        setWidth(ScreenUtils.dpToPx(context , 120.0F));
        setHeight(ScreenUtils.dpToPx(context , 92.0F));
        // A focusable popup with a background takes key input and closes on back or on a touch
        // outside.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        this.setContentView(contentView);
    }

    public void showAt(int x) {
        // The negative y offset lifts the popup over the anchor's lower third: a row measured at
        // 150 px gives -50. The offset is zero until the anchor has been measured.
        showAsDropDown(anchorView, x, - anchorView.getMeasuredHeight() / 3);
    }

    @Override
    public void onClick(View btn) {

        // Dismissed first so the popup is gone before a new tab or dialog appears.
        this.dismiss();

        switch (btn.getId()) {
            case R.id.item_open_back:
                // The entry opens in a new tab, then openHistoryTab switches to whichever index
                // TabViewManager reports as current.
                TabViewManager.getInstance().openInNewTab(historyItem.url, false, false);
                openHistoryTab();
                break;
            case R.id.item_delete_history:
                confirmClearHistory();
                break;
            default:
                break;
        }
    }

    private void openHistoryTab(){
        List<TabItem> items = TabViewManager.getInstance().getTabs();
        int currIndex = TabViewManager.getInstance().getCurrentIndex();
        if(items != null && items.size() > 0){
            // A current index of -1 falls back to the first tab; a null or empty list switches
            // nothing.
            TabViewManager.getInstance().switchToTab(items.get(currIndex == -1 ? 0:currIndex).tabView);
        }
    }

    private void confirmClearHistory() {

        CommonDialog dialog = new CommonDialog(
                context,
                context.getString(R.string.tips),
                context.getString(R.string.history_clean_content)
        );

        dialog.setNegativeButton(context.getString(R.string.cancel), new HistoryDeleteCancelListener(this, dialog));

        // The confirm button gets FavDialogClickListener with this menu and the dialog.
        dialog.setPositiveButton(context.getString(R.string.ok), new FavDialogClickListener(this, dialog));
        dialog.show();
    }
}
