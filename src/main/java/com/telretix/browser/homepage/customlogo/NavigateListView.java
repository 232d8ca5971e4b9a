/*
 * Panel with a title bar over a RecommendView, which lists either a category's logos or the
 * history or bookmarks shown as logos. loadClassify shows a category under its title. loadType
 * shows history or bookmarks and shows an empty image when that list is empty. The back button
 * only hides the panel and leaves its list as loaded.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telretix.browser.common.ui.CommonTitleBar;
import com.ixnovel.browser.R;

/**
 * 显示分类和推荐列表
 *
 */

public class NavigateListView extends RelativeLayout implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private RecommendView recommendView;
    private LogoRecord classifyInfo;
    private ImageView emptyView;
    View importBookmarkLayout;

    public NavigateListView(Context context) {
        this(context, null);
    }

    public NavigateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_navigate_list, this);
        titleBar = (CommonTitleBar) findViewById(R.id.navi_list_title_bar);
        titleBar.setOnBackListener(this);
        recommendView = (RecommendView) findViewById(R.id.classify_recommend_list);
        importBookmarkLayout = findViewById(R.id.import_bookmark_rl);
        emptyView = (ImageView) findViewById(R.id.list_empty_view);
        // The list reports through this listener when it has loaded or closed.
        recommendView.setComplete(new NavigateListVisibilityListener(this));

        setBackgroundColor(this.getResources().getColor(R.color.session_line_bg));
    }

    public void loadClassify(LogoRecord classifyInfo) {
        // A category is never flagged empty here, so any empty image left from an earlier loadType
        // is hidden first.
        emptyView.setVisibility(View.GONE);
        this.classifyInfo = classifyInfo;
        // A null category or an empty title leaves the title blank; a null category still loads,
        // and RecommendView then fetches recommendations.
        if (classifyInfo != null && !TextUtils.isEmpty(classifyInfo.title)) {
            titleBar.setTitle(classifyInfo.title);
        } else {
            titleBar.setTitle("");
        }

        recommendView.loadClassify(this.classifyInfo);
    }

    /**
     * Type 1 is history and 2 is bookmarks; any other type leaves the title unchanged and, because
     * loadMode then returns false, hides the empty image.
     */
    public void loadType(int type) {
        if (type == 1) {
            titleBar.setTitle(getResources().getString(R.string.history));
        } else if (type == 2) {
            titleBar.setTitle(getResources().getString(R.string.favorite));
        }
        // loadMode returns true when the list came back null or empty.
        boolean flag = recommendView.loadMode(type);
        if (flag) {
            if (type == 2) {
                emptyView.setImageResource(R.drawable.empty_icon_bookmark);
            } else {
                emptyView.setImageResource(R.drawable.empty_icon_history);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back hides the panel without clearing its list.
            case R.id.common_img_back:
                setVisibility(View.GONE);
                break;
        }
    }

    public void setTitleBarVisible(boolean showStatusBar) {
        titleBar.updateStatusBarHeight(showStatusBar);
    }
}
