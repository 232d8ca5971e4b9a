/*
 * Shows the stored search history in a list, with a trash button that opens a dialog to confirm
 * clearing it. setup() must run after construction. It inflates the layout, wires the views and
 * issues a history query whose result comes back through HistoryCallback and HistoryUpdateTask.
 * The view also registers itself with HistoryManager, and reload() repeats the same query.
 */
package com.telretix.business.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.history.Reloadable;
import com.telretix.browser.utils.RepeatGuard;
import com.telretix.business.search.HistoryDataListener;
import com.telretix.business.search.QueryListener;
import com.telretix.business.search.adapter.HistorySearchAdapter;
import com.ixnovel.browser.R;

public class SearchHistoryView extends LinearLayout implements View.OnClickListener, Reloadable {

    /**
     * Package-private, like trashButton and titleView, because HistoryUpdateTask updates these
     * fields directly.
     */
    HistorySearchAdapter adapter;
    private ListView listView;
    View trashButton;
    TextView titleView;
    private QueryListener historyListener;

    public SearchHistoryView(Context context) {
        super(context);
    }

    public void setup(QueryListener listener){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_search_history, this);

        // Must be stored before initList runs, because initList hands it to the adapter.
        historyListener = listener;

        // initViews must run first because initList uses listView.
        initViews();
        initList();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        trashButton = findViewById(R.id.trash);
        titleView = (TextView) findViewById(R.id.title);

        trashButton.setOnClickListener(this);

        findViewById(R.id.search_history_bg);
    }

    private void initList() {
        adapter = new HistorySearchAdapter(getContext());
        adapter.setListener(historyListener);

        listView.setAdapter(adapter);
        listView.setDividerHeight(1);


        HistoryDataListener listener = new HistoryCallback(this);
        // The list is filled when the listener is called, through HistoryCallback and
        // HistoryUpdateTask, not by this call's return.
        HistoryManager.getInstance().querySearchHistoryAsync(2000, listener);
        HistoryManager.getInstance().addListener(this);
    }

    /**
     * Builds a dialog whose cancel button only closes it and whose OK button closes it and then
     * deletes all search history.
     */
    private void showClearDialog() {
        CommonDialog dialog = new CommonDialog(getContext(), getContext().getString(R.string.tips),
                getContext().getString(R.string.history_clean_searched));
        dialog.setNegativeButton(getContext().getString(R.string.cancel), new CancelClickListener(this, dialog));
        dialog.setPositiveButton(getContext().getString(R.string.ok), new ConfirmClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void reload() {
        // Issues the same query as initList with a fresh HistoryCallback, so the list, trash
        // button and title are refreshed the same way.
        HistoryDataListener listener = new HistoryCallback(this);
        HistoryManager.getInstance().querySearchHistoryAsync(2000, listener);
    }

    @Override
    public void onClick(View view) {

        // Clicks flagged by RepeatGuard.isRepeatedCall() are ignored before the id is checked.
        // Only the trash button's id opens the clear dialog.
        if (RepeatGuard.isRepeatedCall())
            return;

        int id = view.getId();

        if (id == R.id.trash) {
            showClearDialog();
        }
    }
}
