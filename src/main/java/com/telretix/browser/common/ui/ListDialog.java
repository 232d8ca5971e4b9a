/*
 * A dialog that shows a string array as a single-choice list, marks the checked row and closes
 * once a row is tapped. ListDialogAdapter reads items and calls back into createRowView for each
 * row. Data should therefore change only through setItemsAndSelection, which also refreshes the
 * adapter. The gravity and check-mode constructors only adjust the window and whether the check
 * mark appears.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

/**
 * 列表弹出框
 * 
 *
 */
public class ListDialog extends BaseDialog implements OnItemClickListener {
    protected String[] items;
    protected ListView listView;
    /**
     * 不要直接操作该listView的adapter，应该用ListDialog中提供的方法
     */
    protected ListDialogAdapter adapter;

    protected OnItemClickListener itemClickListener;
    protected int checkedPosition;//当前选中项

    protected boolean enabled = false;
    protected TextUtils.TruncateAt ellipsize = null;

    public ListDialog(Context context) {
        super(context, R.style.common_dialog);

        initList();
    }

    /**
     * Gravity is kept as a field as well as applied to the window, because createRowView centers
     * titles when it is Gravity.BOTTOM.
     */
    public ListDialog(Context context, int gravity) {
        this(context);
        this.gravity = gravity;
        if(getWindow() != null){
            getWindow().setGravity(gravity);
        }
    }
    private int checkMode = 0;
    /**
     * Any checkmode other than 0 hides the check mark on every row, and this constructor also
     * stretches the dialog to the full display width.
     */
    public ListDialog(Context context, int gravity, int checkmode){
        this(context, gravity);
        this.checkMode = checkmode;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        
    }
    
    private int gravity;
    
    /**
     * Runs from the constructor, so listView and adapter exist before any setter is called.
     */
    protected void initList() {
        listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setSelector(R.drawable.empty_selector);
        adapter = new ListDialogAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before checkedPosition is updated, so reading that field from the
        // callback still gives the previous selection.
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
     * The array is kept as given and the list redraws at once; a null array shows no rows.
     */
    public void setItemsAndSelection(String[] items, int checkedPosition) {
        this.items = items;
        this.checkedPosition = checkedPosition;
        adapter.notifyDataSetChanged();
    }

    // 列表项
    // 你可以覆写该方法，替换行view，一定要保留iv_check的id，充当选中标志
    
    //自定义行view 
    protected View createRowView(int row, View view, ViewGroup parent) {
        // A fresh row is inflated on every call, so the recycled view argument is never reused.
        view = getLayoutInflater().inflate(R.layout.common_dialog_list_row, null);
        View root = view.findViewById(R.id.root);
        View line = view.findViewById(R.id.line);
        //修改背景
        if(items.length == 1){
            root.setBackgroundResource(R.drawable.list_row_one_selector);
            line.setVisibility(View.GONE);
        }else if(items.length == 2){
            if(row == 0){
                root.setBackgroundResource(R.drawable.list_row_top_selector);
                line.setVisibility(View.VISIBLE);
            }else if(row == 1){
                root.setBackgroundResource(R.drawable.list_row_bottom_selector);
                line.setVisibility(View.GONE);
            }
            
        }else{
            if(row == 0){
                root.setBackgroundResource(R.drawable.list_row_top_selector);
                line.setVisibility(View.VISIBLE);
            }else if(row == items.length - 1){
                root.setBackgroundResource(R.drawable.list_row_bottom_selector);
                line.setVisibility(View.INVISIBLE);
            }else{
                root.setBackgroundResource(R.drawable.common_list_row1);
                line.setVisibility(View.VISIBLE);
            }
        }
        
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        // addRule changes only this freshly inflated row's own layout params.
        if (gravity == Gravity.BOTTOM) params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setText(items[row]);

        // For example, checkedPosition 1 with items A, B, C shows the mark on B only.
        if (checkedPosition == row && checkMode == 0) {
            view.findViewById(R.id.iv_check).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
        tvTitle.setTextColor(view.getResources().getColorStateList(R.color.common_font_color_selector_2));
        return view;
    }
}
