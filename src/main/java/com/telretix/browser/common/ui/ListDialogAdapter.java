/*
 * Adapts ListDialog's items array to its ListView, reporting zero rows while items is null and
 * handing each row view to the dialog's overridable createRowView.
 */
package com.telretix.browser.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ListDialogAdapter extends BaseAdapter {
    final ListDialog dialog;
    
    ListDialogAdapter(ListDialog listDialog) {
        dialog = listDialog;
    }

    @Override
    public int getCount() {
        return dialog.items == null ? 0 : dialog.items.length;
    }

    @Override
    public Object getItem(int row) {
        return dialog.items == null ? null : dialog.items[row];
    }

    @Override
    public long getItemId(int row) {
        // The row position doubles as the id.
        return row;
    }

    @Override
    public View getView(int row, View view, ViewGroup parent) {
        return dialog.createRowView(row, view, parent);
    }
}
