/*
 * A dialog listing SearchEngine entries by icon and name, which marks the checked engine and
 * closes once one is tapped. Unlike ListDialog, it inflates a popup layout and finds the ListView
 * inside it, and every row uses one layout with no position-based background. SearchEngineAdapter
 * reads engines and builds rows through createRowView, so data should change only through
 * setEnginesAndSelection.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索引擎列表弹出框
 * 
 *
 */
public class SearchEngineDialog extends BaseDialog implements OnItemClickListener {
    protected List<SearchEngine> engines;
    protected ListView listView;
    /**
     * 不要直接操作该listView的adapter，应该用SearchEngineDialog中提供的方法
     */
    protected SearchEngineAdapter adapter;

    protected OnItemClickListener itemClickListener;
    protected int checkedPosition;//当前选中项

    protected boolean enabled = false;
    protected TextUtils.TruncateAt ellipsize = null;

    public SearchEngineDialog(Context context) {
        super(context, R.style.common_dialog);

        initList();
    }
    
    /**
     * The list comes from the inflated layout, and the whole layout, not just the list, becomes
     * the content view.
     */
    protected void initList() {
        View view = View.inflate(getContext(), R.layout.search_engine_popup, null);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setDivider(null);
        listView.setSelector(R.drawable.empty_selector);
        adapter = new SearchEngineAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // checkedPosition changes only after the listener returns, so the callback still sees the
        // old value.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        
        checkedPosition = position;

        dismiss();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The list reference itself is stored, so later changes to it appear after the next adapter
     * refresh.
     */
    public void setEnginesAndSelection(ArrayList<SearchEngine> engines, int checkedPosition) {
        this.engines = engines;
        this.checkedPosition = checkedPosition;
        adapter.notifyDataSetChanged();
    }

    // 列表项
    // 你可以覆写该方法，替换行view，一定要保留iv_check的id，充当选中标志
    
    //自定义行view 
    protected View createRowView(int row, View view, ViewGroup parent) {
        // Every call inflates a new row, and the view passed in is ignored.
        view = getLayoutInflater().inflate(R.layout.select_engin_item_layout, null);
        view.findViewById(R.id.root);
        view.findViewById(R.id.line);
        
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView iconIV = (ImageView)view.findViewById(R.id.search_engine_icon);
        
        tvTitle.setText(engines.get(row).name);
        iconIV.setImageResource(engines.get(row).iconResId);

        // Only the row at checkedPosition shows the check mark; a position outside the list marks
        // no row.
        if (checkedPosition == row) {
            view.findViewById(R.id.iv_check).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
        
        final ImageView checkIV = (ImageView)view.findViewById(R.id.iv_check);
        checkIV.setImageResource(R.drawable.list_check);
        
        tvTitle.setTextColor(view.getResources().getColorStateList(R.color.common_font_color_selector_2));
        
        
        return view;
    }
}
