/*
 * A search overlay built on RelativeLayout: it inflates its layout, then wires an edit field,
 * search and clear buttons, an engine icon, a two-page pager of search and visit history, and a
 * result view. onViewReady is the entry point: it chooses between new clipboard text and the given
 * URL, shows the frame, fills the field and opens the keyboard. Every submission ends in doSearch,
 * which reports to the ItemCallback controller and then hides the frame. attach must run before
 * any search, hide or layout pass, because browserController and quickInputView stay null until
 * then. A global layout listener keeps the quick-input toolbar's top margin in step and stores it
 * per orientation.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.common.ui.SearchEngine;
import com.telretix.browser.common.ui.SearchEngineDialog;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.Confirmable;
import com.telretix.browser.callback.Finishable;
import com.telretix.browser.callback.ItemCallback;
import com.telretix.browser.callback.ToolbarView;
import com.telretix.browser.callback.ViewCallback;
import com.telretix.browser.history.HistoryItemListener;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.history.HistoryView;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SearchUtils;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.business.search.HistoryRemover;
import com.telretix.business.search.QueryListener;
import com.telretix.business.search.view.ItemClickListener;
import com.telretix.business.search.view.SearchHistoryView;
import com.telretix.business.search.view.SearchResultView;
import com.telretix.business.search.view.SearchTextListener;
import com.ixnovel.browser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchFrame extends RelativeLayout implements View.OnClickListener, ViewCallback {
    private SearchHistoryView suggestionView;
    private HistoryView historyView;

    /**
     * These listener objects hold this frame and are built by field initializers, which run before
     * the constructor body calls init, so initViews can hand them to the views.
     */
    private HistoryItemListener historyCallback = new HistoryClickListener(this);
    private HistoryRemover searchResultCallback = new SearchTextSetter(this);
    private ItemClickListener pageItemListener = new SearchSubmitListener(this);

    RelativeLayout rootLayout;
    private HideIMTabViewPager viewPager;
    SearchResultView searchResultView;
    private ImageView engineIconView;

    SearchEngineDialog engineDialog;
    ToolbarView quickInputView;
    String searchKey;
    private String currentUrl;
    private InputMethodManager inputMethodManager;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Preference keys for the quick-input top margin, read in init and written by updateTopMargin,
     * kept apart for landscape and portrait.
     */
    private static String horizontalMarginKey = "HORIZONTAL_TOP_MARGIN";
    private static String verticalMarginKey = "VERTICAL_TOP_MARGIN";

    private int horizontalTopMargin;
    private int verticalTopMargin;

    EditText editText;
    /**
     * Set to true by show; it is package-private so the listener classes of this package can reach
     * it.
     */
    boolean visible;
    private View anchorView;
    TextView searchButton;
    View clearButton;
    /**
     * Read by hideQuickInput and updateTopMargin and reset to false by hideSelf.
     */
    boolean quickInputShown;
    Confirmable hideListener;

    private QueryListener suggestionCallback = new SearchQueryListener(this);

    private SearchTextListener quickInputListener = new SuggestionInserter(this);
    private ItemCallback browserController;
    /**
     * hideQuickInput posts this one second after hiding the toolbar.
     */
    private Runnable hideRunnable = new ShowSearchTask(this);

    // Entry points for the listener classes of this package
    static void callSaveAndSearch(SearchFrame frame, String url, String query) {
        frame.saveAndSearch(url, query);
    }

    /**
     * isQuery picks the code that doSearch sends: 5 when true, 2 otherwise.
     */
    static void callDoSearch(SearchFrame frame, String url, boolean isQuery) {
        frame.doSearch(url, isQuery);
    }

    static void callSearch(SearchFrame frame, String url) {
        frame.search(url);
    }

    /**
     * The constructor used for XML inflation; all setup happens in init.
     */
    public SearchFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchFrame(Context context) {
        this(context, null);
    }

    /**
     * Stores the controller that receives searches and the toolbar that receives typed
     * suggestions. doSearch, hideSelf, hideQuickInput and updateTopMargin dereference these
     * fields.
     */
    public void attach(ItemCallback controller, ToolbarView quickInput) {
        browserController = controller;
        quickInputView = quickInput;
        quickInputView.setSearchTextListener(quickInputListener);
    }

    private void init() {
        // Inflating with this frame as root attaches the children to it, which is what lets
        // initViews find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_search, this);
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both margins default to 0 when nothing has been stored yet.
        horizontalTopMargin = ConfigWrapper.getInt(horizontalMarginKey, 0);
        verticalTopMargin = ConfigWrapper.getInt(verticalMarginKey , 0);
        // initViews must come first, because registerListeners uses searchButton, viewPager and
        // searchResultView, which initViews assigns.
        initViews();
        registerListeners();
    }

    /**
     * Called from initViews after editText is assigned.
     */
    private void bindListeners() {
        SearchTextWatcher textWatcher = new SearchTextWatcher(this);
        editText.addTextChangedListener(textWatcher);
        TextView.OnEditorActionListener onEditorActionListener =
                new SearchEditorActionListener(this);
        editText.setOnEditorActionListener(onEditorActionListener);

        // At construction currentUrl is still null, so this clears the field and hides the clear
        // button.
        refreshInput();
    }

    /**
     * Rewrites the field only for the two hosts checked below. Otherwise fillInput's raw URL
     * stays. Branch order matters because the first matching pattern wins. The shared indexes are
     * taken once against the whole URL.
     */
    private void fillUrlFromRedirect() {
        if (!(TextUtils.isEmpty(currentUrl))) {
            String host = UrlUtils.getHost(currentUrl);
            if ("m.baidu.com".equals(host) || "m.hao123.com".equals(host)) {
                LogUtils.logInfo("zurl", "real=" + currentUrl);
                // Each index is -1 when its marker is absent, and the branches below test for
                // that.
                int baidu_index = currentUrl.indexOf(SearchUrls.HAO_URL_MARKER);
                int hao_index = currentUrl.indexOf(SearchUrls.QUERY_PARAM);
                int baidu_index2 = currentUrl.indexOf(SearchUrls.BAIDU_TAIL);
                int url_c_pos = currentUrl.indexOf("&");
                int url_c = currentUrl.indexOf(SearchUrls.URL_C_PARAM);
                String baidu_url = null;
                // The first branch keeps only the part of the URL before HAO_URL_MARKER.
                if (baidu_index >= 0) {
                    baidu_url = currentUrl.substring(0, baidu_index);
                    editText.setText(baidu_url);
                    LogUtils.logInfo("zurl", "hao_url=" + baidu_url);
                } else if (currentUrl.contains(SearchUrls.URL_C_PARAM)) {
                    if (url_c >= 0 && currentUrl.length() > url_c + SearchUrls.URL_C_PARAM.length()) {
                        // url_c_end is the first "&" after the marker. Without one, nothing is
                        // extracted and the raw URL stays in the field.
                        int url_c_end = currentUrl.indexOf("&", url_c + SearchUrls.URL_C_PARAM.length());
                        if (url_c_end > url_c) {
                            baidu_url = currentUrl.substring(url_c + SearchUrls.URL_C_PARAM.length(), url_c_end);
                            try {
                                // URLDecoder also turns "+" into a space. It throws
                                // IllegalArgumentException on a malformed percent escape, which is
                                // not caught here; when reached through onViewReady, that method's
                                // catch handles it.
                                String url_c_decode = URLDecoder.decode(baidu_url, "UTF-8");
                                editText.setText(url_c_decode);
                                LogUtils.logInfo("zurl", "url_c=" + url_c_decode);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if ((currentUrl.contains(SearchUrls.BAIDU_SEARCH_PATH)
                        || currentUrl.contains(SearchUrls.BAIDU_SEARCH_PATH_ALT))
                        && currentUrl.contains(SearchUrls.QUERY_PARAM)) {
                    // Takes everything from five characters past QUERY_PARAM's index to the end of
                    // the URL. If hao_index is 10, decoding starts at character 15.
                    if (hao_index >= 0 && currentUrl.length() > hao_index + 5) {
                        baidu_url = currentUrl.substring(hao_index + 5, currentUrl.length());
                        try {
                            String hao_url_decode = URLDecoder.decode(baidu_url, "UTF-8");
                            editText.setText(hao_url_decode);
                            LogUtils.logInfo("zurl", "url_c=" + hao_url_decode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ((currentUrl.contains(SearchUrls.BAIDU_LOGO_PATH)
                        || currentUrl.contains(SearchUrls.BAIDU_LOGO_PATH_ALT))
                        && currentUrl.contains(SearchUrls.QUERY_PARAM)) {
                    // The end is the first "&" anywhere in the URL, so it must fall after
                    // hao_index + 5 or the field keeps the raw URL.
                    if (hao_index >= 0 && url_c_pos > (hao_index + 5)) {
                        baidu_url = currentUrl.substring(hao_index + 5, url_c_pos);
                        try {
                            String hao_url_decode = URLDecoder.decode(baidu_url, "UTF-8");
                            editText.setText(hao_url_decode);
                            LogUtils.logInfo("zurl", "baidulogo=" + hao_url_decode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (baidu_index2 >= 0 && currentUrl.length() > baidu_index2) {
                    // Keeps the part of the URL before BAIDU_TAIL.
                    baidu_url = currentUrl.substring(0, baidu_index2);
                    editText.setText(baidu_url);
                    LogUtils.logInfo("zurl", "baidu_2=" + baidu_url);
                } else if (currentUrl.contains(SearchUrls.BAIDU_URL_PREFIX)) {
                    // replaceAll treats both constants as regular expressions, not as literal
                    // text.
                    String url_baidu = currentUrl.replaceAll(SearchUrls.BAIDU_URL_PREFIX, "");
                    if (currentUrl.contains(SearchUrls.BAIDU_URL_EXTRA)) {
                        String url_baidu1 = url_baidu.replaceAll(SearchUrls.BAIDU_URL_EXTRA, "");
                        editText.setText(url_baidu1);
                        LogUtils.logInfo("zurl", "baidu_url2=" + url_baidu1);
                    } else {
                        editText.setText(url_baidu);
                        LogUtils.logInfo("zurl", "baidu_url2a=" + url_baidu);
                    }
                } else {
                    // No pattern matched, so the field keeps the full URL that fillInput already
                    // set.
                    editText.setText(currentUrl);
                }
            }
        }
    }


    final void searchFromInput() {
        // Only this path trims. The search-button path in onClick builds its URL from the
        // untrimmed text.
        String query = editText.getText().toString().trim();
        if (!(query.contains("//"))) {
            query = "http://" + query;
        }
        search(query);
    }

    private void saveAndSearch(String url, String query) {
        // The query is saved to search history before the controller is told, and the URL is then
        // sent as a query.
        HistoryManager.getInstance().addSearchHistory(query);
        doSearch(url, true);
    }

    private void search(String url) {
        doSearch(url, false);
    }

    /**
     * Passes false to hideSelf, so after a search the anchor view stays hidden.
     */
    private void doSearch(String url, boolean isQuery) {
        if (isQuery) {
            browserController.onItemChanged(5, url, isQuery);
        } else {
            browserController.onItemChanged(2, url, isQuery);
        }
        hideSelf(false);
    }

    /**
     * pasted skips the redirect rewriting, so clipboard text is shown exactly as copied.
     */
    private void fillInput(boolean pasted) {
        if (currentUrl != null) {
            editText.setText(currentUrl);
            if (!pasted) {
                fillUrlFromRedirect();
            }

            // Selecting everything lets the first keystroke replace the prefilled text.
            editText.selectAll();
            // The clear button follows currentUrl, not the text in the field after any rewriting.
            if (currentUrl.isEmpty()) {
                clearButton.setVisibility(GONE);
            } else {
                clearButton.setVisibility(VISIBLE);
            }
        } else {
            editText.setText("");
            clearButton.setVisibility(GONE);
        }
    }

    private void refreshInput() {
        fillInput(false);
    }

    /**
     * currentUrl has to be set before fillInput, which reads it.
     */
    private void show(String url, boolean pasted) {
        if (anchorView != null) {
            anchorView.setVisibility(GONE);
        }
        currentUrl = url;
        visible = true;
        fillInput(pasted);
        showKeyboard();
    }

    private void initViews() {
        rootLayout = this;
        viewPager = (HideIMTabViewPager) findViewById(R.id.viewpager);
        searchResultView = (SearchResultView) findViewById(R.id.search_result_view);
        searchResultView.setSource(historyCallback, searchResultCallback);
        searchResultView.setItemClickListener(pageItemListener);
        engineIconView = (ImageView) findViewById(R.id.icon_change_search_engine);
        // The icon shows the engine currently stored in the config.
        setEngineIcon(ConfigManager.getInstance().getSearchEngine());
        engineIconView.setOnClickListener(this);
        List<String> titles = new ArrayList<>();
        titles.add(getContext().getString(R.string.history_search));
        titles.add(getContext().getString(R.string.history_visit));
        suggestionView = new SearchHistoryView(getContext());
        suggestionView.setup(suggestionCallback);
        historyView = new HistoryView(getContext());
        historyView.setup(historyCallback, null, null, 2);
        // Page order has to match the titles list: index 0 is search history and index 1 is visit
        // history.
        List<View> pageViews = new ArrayList<View>();
        pageViews.add(suggestionView);
        pageViews.add(historyView);
        viewPager.setPageViews(pageViews);
        viewPager.setTitles(titles);
        // Reopens the pager on the page index stored in ConfigManager.
        viewPager.setSelectedPage(ConfigManager.getInstance().getSearchViewPagerIndex());
        viewPager.setOnPageChangedListener(new PageChangeListener(this));
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.btn_search);
        // editText must be assigned before bindListeners, which attaches its watchers.
        editText = (EditText)findViewById(R.id.edit_text);
        bindListeners();
        adjustStatusBarHeight(AppConfig.fullScreen);
    }

    /**
     * Each call builds a new dialog, with the stored engine preselected. That engine and firstTab
     * also go to the item click listener.
     */
    public void showEnginePicker(final boolean firstTab) {
        // The field must be set before buildEngineList, whose requireNonNull calls would throw
        // NullPointerException on a null dialog.
        engineDialog = new SearchEngineDialog(getContext());
        final int current = ConfigManager.getInstance().getSearchEngine();
        engineDialog.setEnginesAndSelection(buildEngineList(), current);
        engineDialog.setItemClickListener(new SearchItemClickListener(this, current, firstTab));
        engineDialog.show();
    }

    /**
     * The list order, from 0 to 5, matches the index-to-drawable mapping in setEngineIcon, so a
     * list position and an engine index mean the same engine.
     */
    private ArrayList<SearchEngine> buildEngineList() {
        ArrayList<SearchEngine> engineList = new ArrayList<>();
        engineList.add(new SearchEngine(Objects.requireNonNull(engineDialog),
                getContext().getResources().getString(R.string.setting_search_engine_baidu),
                R.drawable.baidu));
        engineList.add(new SearchEngine(Objects.requireNonNull(engineDialog),
                getContext().getResources().getString(R.string.setting_search_engine_haosou),
                R.drawable.haosou));
        engineList.add(new SearchEngine(Objects.requireNonNull(engineDialog),
                getContext().getResources().getString(R.string.setting_search_engine_sougou),
                R.drawable.sougou));
        engineList.add(new SearchEngine(Objects.requireNonNull(engineDialog),
                getContext().getResources().getString(R.string.setting_search_engine_shenma),
                R.drawable.shenma));
        engineList.add(new SearchEngine(Objects.requireNonNull(engineDialog),
                getContext().getResources().getString(R.string.setting_search_engine_google),
                R.drawable.google_icon));
        engineList.add(new SearchEngine(Objects.requireNonNull(engineDialog),
                getContext().getResources().getString(R.string.setting_search_engine_bing),
                R.drawable.bing));
        return engineList;
    }

    /**
     * Height is resolved once, only above SDK 18 and only while statusBarHeight is 0. Sources are
     * tried in order: the visible frame top, the stored value, then DeviceInfo. Zero means unknown
     * and is never stored. The context must be an Activity.
     */
    public void adjustStatusBarHeight(boolean isGone) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && AppConfig.statusBarHeight == 0) {
            Rect frame = new Rect();
            ((Activity)rootLayout.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            // Uses the top of the decor view's visible frame. A value of 0 is treated as unknown
            // and falls through to the stored and DeviceInfo values.
            if (frame.top != 0) {
                AppConfig.statusBarHeight = frame.top;
                ConfigWrapper.putInt("STATUS_BAR_HEIGHT", AppConfig.statusBarHeight);
                ConfigWrapper.commit();
            } else {
                int height = ConfigWrapper.getInt("STATUS_BAR_HEIGHT", 0);
                if (height != 0) {
                    AppConfig.statusBarHeight = height;
                } else {
                    height = DeviceInfo.getStatusBarHeight((Activity) rootLayout.getContext());
                    if (height != 0) {
                        AppConfig.statusBarHeight = height;
                        ConfigWrapper.putInt("STATUS_BAR_HEIGHT", AppConfig.statusBarHeight);
                        ConfigWrapper.commit();
                    }
                }
            }
        }

        // When hidden, the spacer collapses to 1 pixel, not 0. Otherwise it takes statusBarHeight,
        // which stays 0 if every source failed or the SDK check was false.
        if (isGone) {
            View statusBar = findViewById(R.id.search_frame_status_bar);
            LayoutParams statusBarLayoutParams = (LayoutParams) statusBar.getLayoutParams();
            statusBarLayoutParams.height = 1;
            statusBar.setLayoutParams(statusBarLayoutParams);
        } else {
            View statusBar = findViewById(R.id.search_frame_status_bar);
            LayoutParams statusBarLayoutParams = (LayoutParams) statusBar.getLayoutParams();
            statusBarLayoutParams.height = AppConfig.statusBarHeight;
            statusBar.setLayoutParams(statusBarLayoutParams);
        }
    }

    /**
     * The clear button uses this to swap the result list back to the history pager.
     */
    final void showHistoryPage() {
        searchResultView.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
    }

    private Finishable hideImListener = new SearchHideListener(this);

    /**
     * The global layout listener fires on every layout pass of the root, including when the
     * keyboard opens or closes.
     */
    private void registerListeners() {
        globalLayoutListener = new KeyboardLayoutListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        searchButton.setOnClickListener(this);
        viewPager.setHideImListener(hideImListener);
        searchResultView.setHideImListener(hideImListener);
    }

    final void updateTopMargin() {
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        Rect frame = new Rect();
        ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int y = frame.top;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            y = 0;
        }

        // The margin places the 40dp toolbar just above the bottom of the visible frame. With
        // r.bottom 1200, y 0 and a density of 2 (h = 80), the margin is 1120.
        int h = DisplayUtils.dpToPx(getContext(), 40.0F);
        int topMargin = r.bottom - y - h;
        LogUtils.logDebug("OnGlobalLayoutListener", "mQuickInputIsShown == " + quickInputShown);
        LogUtils.logDebug("OnGlobalLayoutListener", "topMargin == " + topMargin );
        LogUtils.logDebug("OnGlobalLayoutListener", "mQuickInputView.getTopMargin() == " + quickInputView.getTopMargin());
        // The margin is applied when the toolbar is not showing, or when it has moved by 10 pixels
        // or more. A current margin of 1115 against 1120 differs by 5, so nothing is applied.
        if (!quickInputShown || Math.abs(quickInputView.getTopMargin() - topMargin) >= 10) {
            quickInputView.setTopMargin(topMargin);
            quickInputView.init();
            // A square screen is neither portrait nor landscape, so its margin is applied but not
            // stored.
            if (isPortraitLayout()) {
                ConfigWrapper.putInt(verticalMarginKey, topMargin);
                ConfigWrapper.commit();
                verticalTopMargin = topMargin;
            } else if (isLandscapeLayout()) {
                ConfigWrapper.putInt(horizontalMarginKey, topMargin);
                ConfigWrapper.commit();
                horizontalTopMargin = topMargin;
            }
        }
    }

    public void hideQuickInput() {
        // Any pending run of hideRunnable is removed before posting again, so only one delayed run
        // is queued at a time.
        if (quickInputShown) {
            quickInputView.setVisibility(GONE);
            ThreadManager.getUiHandler().removeCallbacks(hideRunnable);
            ThreadManager.getUiHandler().postDelayed(hideRunnable, 1000L);
        }
        // quickInputView.hide() runs whether or not the toolbar was marked as shown.
        quickInputView.hide();
    }

    @Override
    public void onClick(View v) {
        // The search button's label picks its action: search, cancel or go. Whatever sets that
        // label decides what a tap does.
        if (v.getId() == R.id.btn_search) {
            String scheme = searchButton.getText().toString();
            if (scheme.equals(getContext().getString(R.string.search))) {
                String text = editText.getText().toString();
                LogUtils.logInfo("zcontent", "content=" + text);
                // The search URL is built from the raw field text, and the same untrimmed text
                // goes into history.
                String url = SearchUtils.buildSearchUrl(text, JuziApp.getAppContext());
                saveAndSearch(url, text);
            } else if (scheme.equals(getContext().getString(R.string.cancel))) {
                // Cancel passes true, so the anchor view hidden by show becomes visible again.
                hideSelf(true);
            } else if (scheme.equals(getContext().getString(R.string.go))) {
                searchFromInput();
            }
        } else if (v.getId() == R.id.btn_clear) {
            // Clearing the field also brings the history pager back in place of the results.
            editText.setText("");
            showHistoryPage();
        } else if (v.getId() == R.id.icon_change_search_engine) {
            showEnginePicker(false);
        }
    }

    private void showKeyboard() {
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only when it is
        // currently hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
        setVisibility(VISIBLE);
    }

    public void hideSelf(boolean found) {
        LogUtils.logDebug("showSelf", " === hideSelf---- ");
        // Only a cancel, which passes true, restores the anchor. Searches pass false.
        if (found && anchorView != null) {
            anchorView.setVisibility(VISIBLE);
        }
        hideKeyboard();
        setVisibility(GONE);
        searchResultView.clear();
        quickInputView.setVisibility(GONE);
        quickInputShown = false;
        // NotifySearchTask is handed to ThreadManager.execute after the frame has been reset.
        ThreadManager.execute(new NotifySearchTask(this));
    }

    public void setHideListener(Confirmable listener) {
        hideListener = listener;
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onViewReady(String url, View anchorView) {
        try {
            boolean pasted = false;
            // Stored so that show can hide this view and a cancel can restore it.
            this.anchorView = anchorView;
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String clipUrl = null;
            // Only clips that advertise plain text, HTML or a URI list are read, and only their
            // first item is used.
            if (clipboard != null && clipboard.hasPrimaryClip() &&
                    (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                            || clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)
                            || clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST))) {
                clipUrl = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext()).toString();
            }

            String proUrl =  clipUrl;
            // A null result from normalizeUrl skips all clipboard bookkeeping, and the given url
            // is shown.
            clipUrl = UrlUtils.normalizeUrl(proUrl);
            if (clipUrl != null) {
                // Each clipboard value is offered only once. With nothing stored, clip X is saved
                // and shown with pasted false, so the redirect rewriting still applies. A later
                // call with X again nulls clipUrl and shows url. A new clip Y is saved and shown
                // with pasted true.
                String lastClipboardUrl = ConfigWrapper.getString("LAST_CLIPBOARD_TEXT", "");
                if (!TextUtils.isEmpty(lastClipboardUrl)) {
                    if (!TextUtils.equals(clipUrl, lastClipboardUrl)) {
                        ConfigWrapper.putString("LAST_CLIPBOARD_TEXT", clipUrl);
                        ConfigWrapper.commit();
                        pasted = true;
                    } else {
                        clipUrl = null;
                    }
                } else {
                    ConfigWrapper.putString("LAST_CLIPBOARD_TEXT", clipUrl);
                    ConfigWrapper.commit();
                }

            }

            /**
             * 将剪贴板上的内容能当作链接插入地址栏,否则就插入 url
             */
            String displayUrl = !(TextUtils.isEmpty(clipUrl)) ? clipUrl : url;
            show(displayUrl, pasted);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Equal width and height count as neither landscape nor portrait.
     */
    private boolean isLandscapeLayout() {
        return AppConfig.screenWidth > AppConfig.screenHeight;
    }

    private boolean isPortraitLayout() {
        return AppConfig.screenWidth < AppConfig.screenHeight;
    }

    /**
     * Indices 0 to 5 follow the order of buildEngineList. Any other value leaves the current icon
     * unchanged.
     */
    public void setEngineIcon(int engine) {
        switch (engine) {
            case 0:
                engineIconView.setImageResource(R.drawable.baidu);
                break;

            case 1:
                engineIconView.setImageResource(R.drawable.haosou);
                break;

            case 2:
                engineIconView.setImageResource(R.drawable.sougou);
                break;

            case 3:
                engineIconView.setImageResource(R.drawable.shenma);
                break;

            case 4:
                engineIconView.setImageResource(R.drawable.google_icon);
                break;

            case 5:
                engineIconView.setImageResource(R.drawable.bing);
                break;

            default:
                break;
        }
    }

    /**
     * Stored in a package-private field that the listener classes can read.
     */
    public void setSearchKey(String line) {
        searchKey = line;
    }
}
