/*
 * Adapts HistoryEntry rows to a sticky-header list. Each row is a HistoryItem built in
 * createItemView and filled in bindItemView, and entries whose timestamps share a day share a
 * header. Headers are read from the list given to setItems, while rows and selection use the base
 * class's mData, so both must hold the same entries in the same order for headers to match rows.
 * Selection lives in each entry's selected flag, which the select-all, query and click methods
 * read and write.
 */
package com.telretix.browser.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.telretix.browser.base.BaseListAdapter;
import com.telretix.browser.callback.HistoryActionListener;
import com.telretix.browser.utils.DateUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.util.List;

public class HistoryAdapter extends BaseListAdapter<HistoryEntry> implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    /**
     * The day keys are computed once in the constructor, so they reflect the day the adapter was
     * built and are compared with the first ten characters of each timestamp.
     */
    private String todayKey;
    private String yesterdayKey;
    private boolean selectAll;
    private Context context;

    /**
     * Header dates come from this list; setItems must be called before the list asks for headers,
     * because getHeaderView and getHeaderId read it without a null check.
     */
    private List<HistoryEntry> items;
    private HistoryItemListener listener;
    private HistoryActionListener callback;

    @Override
    public void bindView(View view, int position, HistoryEntry data) {
        this.bindItemView(view, position, data);
    }

    @Override
    public View newView(Context context, HistoryEntry data, ViewGroup parent, int position) {
        return this.createItemView(context, data, parent, position);
    }

    public HistoryAdapter(Context context, HistoryActionListener callback) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.todayKey = DateUtils.getTodayKey();
        this.yesterdayKey = DateUtils.getYesterdayKey();
        this.selectAll = false;
        this.callback = callback;
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<HistoryEntry> items) {
        this.items = items;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // A null convertView means there is no recycled header. The holder is stored as the tag so
        // that later calls skip findViewById.
        if(convertView == null) {
            holder = new HeaderHolder(this);
            convertView = inflater.inflate(R.layout.view_history_header, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Keeps only the yyyy-MM-dd day part of a yyyy-MM-dd HH:mm:ss timestamp; a string shorter
        // than ten characters throws StringIndexOutOfBoundsException.
        String date = this.items.get(position).timestamp.substring(0, 10);
        LogUtils.logInfo("HistoryItemAdapter", "date=" + date + " url=" + this.items.get(position).url);
        // Today and yesterday show a localized word, four spaces and the formatted date; other
        // days show only the formatted date.
        if(date.equals(this.todayKey)) {
            holder.titleView.setText(this.context.getString(R.string.today) + "    " + this.formatDate(DateUtils.getTodayKey()));
        } else if(date.equals(this.yesterdayKey)) {
            holder.titleView.setText(this.context.getString(R.string.yesterday) + "    " + this.formatDate(DateUtils.getYesterdayKey()));
        } else {
            holder.titleView.setText(this.formatDate(date));
        }
        // Background and text colour are set on every call, so new and recycled headers look the
        // same.
        convertView.findViewById(R.id.root_header).setBackgroundResource(R.drawable.history_header_view_item);
        holder.titleView.setTextColor(convertView.getResources().getColorStateList(R.color.common_font_color_selector_2));

        return convertView;
    }

    /**
     * Splits a dash-separated key and appends the second part, the month label, the third part and
     * the day label, so a year-month-day key shows month and day with leading zeros kept. A key
     * with no dash, or without exactly three parts, gives an empty string.
     */
    private String formatDate(String date) {
        StringBuilder builder = new StringBuilder();
        String[] parts = null;
        if(date.contains("-")) {
            parts = date.split("-");
            if(parts.length == 3) {
                builder.append(parts[1]).append(this.context.getString(R.string.month)).append(parts[2]).append(this.context.getString(R.string.day));
            }
        }

        return builder.toString();
    }

    /**
     * The id groups rows under one header: 0 for today, 1 for yesterday, and the String hash of
     * the day key otherwise, so every row of an earlier day gets the same id.
     */
    @Override
    public long getHeaderId(int position) {
        String date = this.items.get(position).timestamp.substring(0, 10);

        return date.equals(this.todayKey) ? 0 : (date.equals(this.yesterdayKey) ? 1L : (long) date.hashCode());
    }

    /**
     * The row takes the item and action listeners current when it is created, so a later
     * setListener call reaches only rows created after it.
     */
    public View createItemView(Context context, HistoryEntry entry, ViewGroup parent, int position) {
        HistoryItem item = new HistoryItem(context);
        item.setCallbacks(listener, callback);
        return item;
    }

    /**
     * Recycled rows are rebound to a new entry through HistoryItem.bind; the cast relies on
     * createItemView having built every row.
     */
    public void bindItemView(View view, int position, HistoryEntry entry) {
        HistoryItem item = (HistoryItem) view;
        item.bind(entry);
    }

    /**
     * Sets every entry's flag and redraws the list; while mData is null nothing happens.
     */
    public void selectAll(boolean selectAll) {
        if(mData != null) {
            for(int i = 0; i < mData.size(); ++i) {
                mData.get(i).selected = selectAll;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false at the first unselected entry; an empty list returns true.
     */
    public boolean isAllSelected() {
        boolean result = false;
        for(int i = 0; i < mData.size(); i++) {
            if(!mData.get(i).selected) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Stops at the first selected entry; an empty list returns false.
     */
    public boolean hasSelected() {
        boolean result = false;
        for(int i = 0; i < mData.size(); i++) {
            if(mData.get(i).selected) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * ItemClickListener unwraps sticky-header wrappers before calling this, and
     * HistoryItem.onItemClick performs the toggle.
     */
    public void toggleItem(View view) {
        ((HistoryItem) view).onItemClick();
    }

    /**
     * Opens the row's popup for the entry at this position in the base class's data.
     */
    public void bindItem(View view, int position) {
        HistoryItem item = (HistoryItem) view;
        item.showPopup(item, (HistoryEntry) this.getData().get(position));
    }
}
