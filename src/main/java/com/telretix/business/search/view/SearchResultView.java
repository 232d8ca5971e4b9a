/*
 * Shows search suggestions as tags in a list header, with result entries in the list below, both
 * for the current keyword. search() stores the keyword and posts delayed suggestion and result
 * requests, replacing any that are still pending. Responses come back through FirstResultCallback
 * and SecondResultCallback, move to the UI handler as tasks, and re-enter through the static entry
 * points to be parsed and displayed. clear() empties the keyword, cancels pending requests and
 * empties both parts.
 */
package com.telretix.business.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telretix.browser.history.HistoryItemListener;
import com.telretix.browser.callback.Finishable;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.HideIMListView;
import com.telretix.business.search.HistoryRemover;
import com.telretix.business.search.ResultRequestTask;
import com.telretix.business.search.SearchResultCallback;
import com.telretix.business.search.SuggestRequestTask;
import com.telretix.business.search.adapter.RecommendAdapter;
import com.telretix.business.search.suggestion.Suggestion;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultView extends RelativeLayout {

    private RecommendAdapter resultAdapter;
    private HistoryItemListener searchSource;
    private HistoryRemover searchOptions;
    private AutoLinefeedView linefeedView;
    private ListView resultList;
    private ItemClickListener itemClickListener;
    /**
     * One callback of each kind serves every search, so a response is not tied to the keyword it
     * was requested for. The only check the tasks make is that keyword is non-empty.
     */
    private SearchResultCallback suggestCallback = new FirstResultCallback(this);
    private SearchResultCallback resultCallback = new SecondResultCallback(this);
    /**
     * Package-private so that FirstResultTask and SecondResultTask can read it. When it is null or
     * empty, those tasks clear the view instead of parsing.
     */
    String keyword;
    /**
     * Kept so that the next search() or clear() can remove a request that is still waiting on its
     * handler.
     */
    private Runnable pendingSuggestTask;
    private Runnable pendingResultTask;
    private LayoutInflater inflater;

    // Entry points for the result tasks, which live outside this class
    static void handleSuggestions(SearchResultView view, String content){
        view.parseSuggestions(content);
    }

    static void applySuggestions(SearchResultView view, List<String> items){
        view.showSuggestions(items);
    }

    static void handleResults(SearchResultView view, String content){
        view.parseResults(content);
    }

    static void applyResults(SearchResultView view, List<Suggestion> items){
        view.showResults(items);
    }

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
        initAdapter();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        inflater.inflate(R.layout.view_search_result, this);
        // The header is inflated with a null root and then added as a list header, so the
        // suggestion tags scroll with the results. SuppressLint silences the warning about the
        // null root.
        View part1View = inflater.inflate(R.layout.view_search_result_part1, null);
        // Looked up on part1View itself, since the header layout was not inflated into this view.
        linefeedView = (AutoLinefeedView) part1View.findViewById(R.id.view_result_part1);
        resultList = (ListView) findViewById(R.id.lv_result_part2);
        resultList.addHeaderView(part1View);
    }

    private void initAdapter(){
        resultAdapter = new RecommendAdapter(getContext());
        resultList.setAdapter(resultAdapter);
    }

    public void setSource(HistoryItemListener source, HistoryRemover options){
        searchSource = source;
        searchOptions = options;
        // Both handlers are passed on to resultAdapter as well as being kept in the fields.
        resultAdapter.setHandlers(searchSource, searchOptions);
    }

    public void setItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
        // Forwarded to linefeedView, whose tags report clicks through TagClickListener.
        linefeedView.setItemClickListener(itemClickListener);
    }

    public void setHideImListener(Finishable listener){
        // Ignored unless the inflated list is a HideIMListView.
        if(resultList instanceof HideIMListView){
            ((HideIMListView)resultList).setHideImListener(listener);
        }
    }

    private void showSuggestions(List<String> items){
        // A null list is replaced by an empty one, so the tags are cleared rather than left as
        // they were.
        if(items == null){
            items = new ArrayList<>();
        }
        linefeedView.setItems(items);
    }

    private void showResults(List<Suggestion> items){
        if(items == null){
            items = new ArrayList<>();
        }
        // The current keyword reaches the adapter before the new items do.
        resultAdapter.setQuery(keyword);
        resultAdapter.updateData(items);
    }

    public void clear(){
        // Clearing the keyword makes any response that still arrives clear the view rather than be
        // parsed, since both tasks check it.
        keyword = null;
        // Each pending request is removed from the handler it was posted to: suggestions from the
        // background handler and results from the network handler.
        if(pendingSuggestTask != null){
            ThreadManager.getBackgroundHandler().removeCallbacks(pendingSuggestTask);
        }
        if(pendingResultTask != null){
            ThreadManager.getNetworkHandler().removeCallbacks(pendingResultTask);
        }
        showSuggestions(null);
        showResults(null);
    }

    public void search(String key, boolean voice){
        keyword = key;
        // An empty or null key is still stored, so late responses clear the view, but no new
        // request is posted.
        if(TextUtils.isEmpty(keyword)){
            return;
        }

        final int MAX_LENGTH = 1024 * 2;
        if(keyword.length() > MAX_LENGTH){
            keyword = keyword.substring(0, 50);
        }

        // Removing the previous task before posting a new one with a 200 ms delay means that calls
        // arriving faster than that leave only the latest keyword's request queued.
        if(pendingSuggestTask != null){
            ThreadManager.getBackgroundHandler().removeCallbacks(pendingSuggestTask);
        }
        // Voice input skips the suggestion request and clears the tags; results are requested
        // either way.
        if(voice){
            showSuggestions(null);
        }else {
            pendingSuggestTask = new SuggestRequestTask(keyword, suggestCallback);
            ThreadManager.getBackgroundHandler().postDelayed(pendingSuggestTask, 200);
        }

        if(pendingResultTask != null){
            ThreadManager.getNetworkHandler().removeCallbacks(pendingResultTask);
        }
        pendingResultTask = new ResultRequestTask(keyword, resultCallback);
        ThreadManager.getNetworkHandler().postDelayed(pendingResultTask, 200);
    }

    private void parseSuggestions(String content){
        LogUtils.logInfo("SearchResultView", "Result1 = " + content);
        List<String> suggestions = new ArrayList<>();
        // Response looks like ["keyword",["suggestion1","suggestion2",...]]
        int begin = content.indexOf("[\"");
        // Trace for ["abc",["x","y"]]: begin is 0 and end is 6, and 5 >= 2 holds, so the logged
        // text is abc.
        int end = content.indexOf(",[");
        if(begin >= 0 && end >= 0 && end - 1 >= begin + 2) {
            LogUtils.logInfo("SearchResultView", "searchStr = " + content.substring(begin + 2, end - 1));

            LogUtils.logInfo("SearchResultView", "mKey = " + keyword);

            // The first entry is the search label followed by the quoted current keyword, not the
            // text found in the response. It is added only when that first part is present.
            suggestions.add(String.format("%s\"%s\"", getContext().getResources().getString(R.string.search), keyword));
        }
        // In the same sample, ,[" starts at 6 and "]] at 14, so substring(9, 14) is x","y, which
        // splits into x and y. An empty inner list has no ,[" and adds nothing.
        begin = content.indexOf(",[\"");
        end = content.indexOf("\"]]");
        if(begin >= 0 && end >= 0 && end >= begin + 3) {
            String[] searchStrSeries = content.substring(begin + 3, end).split("\",\"");
            LogUtils.logInfo("SearchResultView", searchStrSeries.toString());
            LogUtils.logInfo("SearchResultView", searchStrSeries.length + "");

            if (searchStrSeries.length != 0) {
                for (int i = 0; i < searchStrSeries.length; ++i) {
                    suggestions.add(searchStrSeries[i]);
                }
            }
        }
        showSuggestions(suggestions);
        // Any response that reaches this point makes the view visible, even when no suggestions
        // were found.
        this.setVisibility(View.VISIBLE);
    }

    private void parseResults(String content){
        LogUtils.logInfo("SearchResultView", "Result2 = " + content);
        List<Suggestion> results = new ArrayList<>();
        try{
            // The body must be a JSON array of objects, each with string fields title and url.
            JSONArray suggestionList = new JSONArray(content);
            for(int i = 0; i< suggestionList.length(); ++i){
                JSONObject suggestion = suggestionList.getJSONObject(i);
                String title = suggestion.getString("title");
                String url = suggestion.getString("url");
                Suggestion sug = new Suggestion();
                sug.title = title;
                sug.url = url;
                results.add(sug);
            }
        }catch(JSONException e){
            // On a malformed entry the loop stops, but the results already parsed before it are
            // still shown.
            LogUtils.logException(e);
        }
        showResults(results);
        this.setVisibility(View.VISIBLE);
    }
}
