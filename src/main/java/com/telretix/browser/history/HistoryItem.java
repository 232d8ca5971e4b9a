/*
 * One row of the history list, showing the title, display url, favicon and a selection checkbox.
 * Touches on the row go to a GestureDetector driven by ItemGestureListener. onItemClick either
 * opens the entry's url through HistoryItemListener or, in select mode, toggles the checkbox, and
 * showPopup opens the long-press menu. setCallbacks and bind must run before those handlers,
 * because they read listener, source and entry.
 */
package com.telretix.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.common.ui.CommonCheckBox1;
import com.telretix.browser.callback.HistoryActionListener;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.browser.view.HistoryLongClickMenu;
import com.ixnovel.browser.R;

public class HistoryItem extends LinearLayout implements View.OnTouchListener {

    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    private CommonCheckBox1 checkBox;

    // 是否为选择模式
    private boolean selectMode = false;
    /**
     * The long-press menu is offered only when this is set.
     */
    private HistoryActionListener source;
    HistoryEntry entry;
    // HistoryItemListener回调
    HistoryItemListener listener;
    GestureDetector gestureDetector;

    public HistoryItem(Context context) {
        this(context, null);
    }

    public HistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built before setOnTouchListener, so onTouch always has a detector.
        gestureDetector = new GestureDetector(context, new ItemGestureListener(this));
        // 为本View设置手势触摸监听事件
        setOnTouchListener(this);
        initViews();
    }

    // 设置点击回调和长按菜单所需的监听
    public void setCallbacks(HistoryItemListener listener, HistoryActionListener source) {
        this.listener = listener;
        this.source = source;
    }

    private void initViews() {
        // Inflated with this view as parent, so the row layout's views become children of this
        // LinearLayout and the lookups below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.history_list_row, this);

        titleView = (TextView) findViewById(R.id.common_tv_title);
        summaryView = (TextView) findViewById(R.id.common_tv_summary);
        iconView = (ImageView) findViewById(R.id.common_img_icon);
        checkBox = (CommonCheckBox1) findViewById(R.id.common_check);

        // 设置CheckChanged监听(对外)
        checkBox.setOnCheckedChangedListener(new ItemCheckListener(this));
    }

    public void bind(HistoryEntry entry) {
        this.entry = entry;

        summaryView.setText(UrlUtils.formatForDisplay(entry.url));
        titleView.setText(entry.title);

        // 加载图标
        Bitmap favicon = FileUtils.decodeBitmap(String.format("%s/%s/%s", getContext().getFilesDir().toString(), "icon", UrlUtils.getIconFileName(entry.url)));
        if (favicon != null) {
            iconView.setImageBitmap(favicon);
        } else {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
        }

        // The checkbox mirrors entry.selected, so a rebound row shows the state kept on its entry.
        checkBox.setChecked(entry.selected);
        findViewById(R.id.common_ll_root).setBackgroundResource(R.drawable.common_list_row1);
        titleView.setTextColor(getResources().getColorStateList(R.color.common_font_color_selector_2));
        summaryView.setTextColor(getResources().getColor(R.color.common_font_color_10));
    }

    public void onItemClick() {
        // Outside select mode a tap opens the url, and the a13 statistic is recorded only when a
        // listener is set. In select mode the tap flips the checkbox instead.
        if (!selectMode) {
            if (listener != null) {
                listener.onClick(entry.url);
                StatisticsReporter.recordNavClick("a13");
            }
            return;
        }
        boolean selected = checkBox.isChecked();
        checkBox.setChecked(!selected);
    }

    /**
     * Works on the item and entry passed in, not on this row's fields. Returning true tells the
     * caller the long press was handled.
     */
    public boolean showPopup(HistoryItem item, HistoryEntry entry) {
        if (!selectMode && source != null) {
            // Menu placement uses the static HistoryView.lastMode, which all rows share.
            new HistoryLongClickMenu(getContext(), entry, item).showAt(HistoryView.lastMode);
            return true;
        }
        return false;
    }

    // 此View的onTouch事件， 由gestureDetector处理
    @Override
    public boolean onTouch(View v, MotionEvent e){
        // Returns the detector's verdict on whether the event was consumed.
        return gestureDetector.onTouchEvent(e);
    }
}
