/*
 * One tile of the home page logo grid. It shows a logo's icon and title and opens the logo's url
 * when tapped. A long press, or a tap on the tile whose title matches the fixed string in onClick,
 * instead passes the grid's offset within the scroll view to the edit callback. bind must run
 * before any click, because both click handlers read the info, scroll view and list it stores, and
 * the edit paths also need a callback from setEditLogoDelegate. A long press also flags the owning
 * LogoListLayout, which tells the callback when the finger lifts.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.callback.ScrollViewCallback;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.AvatarUtils;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.TextHelper;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.browser.view.ObservableScrollView;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

public class LogoItem extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private CustomLogoInfo logoInfo;
    private TextView titleView;
    /**
     * Receives the grid offset on a long press or an edit tile tap; LogoListLayout sets it on each
     * tile it builds.
     */
    private ScrollViewCallback editLogoDelegate;
    private TextView logoView;
    private ObservableScrollView gridView;
    private LogoListLayout logoListView;

    public LogoItem(Context context) {
        this(context, null);
    }

    public LogoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_logo_home, this);
        logoView = (TextView) findViewById(R.id.real_logo);
        titleView = (TextView) findViewById(R.id.tv_logo);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Shows the bitmap as the top compound drawable, bounded to a 53dp square, so every tile's
     * icon has the same size whatever the bitmap's own size.
     */
    private void setBitmapToLogoView(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        int d = DisplayUtils.dp2px(getContext(), 53.0F);
        bd.setBounds(0, 0, d, d);
        logoView.setCompoundDrawables(null, bd, null, null);
    }

    protected void setDefaultLogo(String drawPath) {
        // The avatar is drawn from the title's initial, so logoInfo must already be set by bind.
        Bitmap bitmap = AvatarUtils.createAvatar(TextHelper.getInitial(logoInfo.title));
        CustomLogoPath.getPath("logo_draw", drawPath, TextHelper.getInitial(logoInfo.title), bitmap);
        setBitmapToLogoView(bitmap);

    }

    /**
     * Shows the logo with its saved icon: named after its site, the md5 of its url, or the md5 of
     * its title for a drawn initial (drawn and saved when none exists). The add tile has no url
     * and shows the add icon.
     */
    public void bind(CustomLogoInfo info, ObservableScrollView gridView, LogoListLayout logoListView) {
        this.logoInfo = info;
        this.gridView = gridView;
        this.logoListView = logoListView;
        titleView.setText(info.title);
        // A tile with an empty url is the add tile, so the saved icon lookup below is skipped.
        if (TextUtils.isEmpty(info.url)) {
            setBitmapToLogoView(BitmapFactory.decodeResource(getResources(), R.drawable.edit_logo_add));
            return;
        }
        String[] names = {UrlUtils.filterUrl(info.url), SecurityUtil.getMD5(info.url), SecurityUtil.getMD5(info.title)};
        // Names are tried in order and the first readable bitmap wins; e.g. with no site-named
        // file but a file named by the url's md5, the second name is shown.
        for (String name : names) {
            Bitmap bitmap = FileUtils.loadBitmap(CustomLogoPath.getPath(name));
            if (bitmap != null) {
                setBitmapToLogoView(bitmap);
                return;
            }
        }
        // With no saved icon under any name, the drawn initial goes to the title's md5 path, which
        // is the same path the third lookup uses.
        setDefaultLogo(CustomLogoPath.getPath(names[2]));
    }

    public void setEditLogoDelegate(ScrollViewCallback delegate) {
        editLogoDelegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Only the tile whose title equals this fixed string opens the editor; every other tile
        // opens its url.
        if (logoInfo.title.equals("\u6dfb\u52a0")) {
            // One array is reused: it first holds the list's screen position and then the scroll
            // view's, so gridHeight must be read between the two calls.
            int location[] = new int[2];
            logoListView.getLocationOnScreen(location);
            int gridHeight = location[1];
            gridView.getLocationOnScreen(location);
            LogUtils.logInfo("TEST", "grid height:" + String.valueOf(gridHeight));
            LogUtils.logInfo("TEST", "mEditLogoDelegate:" + (editLogoDelegate == null));
            if (LogoManager.getInstance().getLogoCount() == 20) {
                // The first argument is the list's offset inside the scroll view, e.g. list top at
                // 600 and scroll view top at 150 gives 450. At 20 logos the last flag is false,
                // otherwise it is true.
                editLogoDelegate.onScrollStateChanged(gridHeight - location[1], location[1], gridView, false,
                        false);
            } else {
                editLogoDelegate.onScrollStateChanged(gridHeight - location[1], location[1], gridView, false, true);
            }
        } else {
            TabViewManager.getInstance().openUrl(logoInfo.url, null);
            recordNavId(logoInfo);
            ConfigManager.getInstance().notifyAFlag();
        }
    }

    /**
     * The nav id is the logo's own id when positive, otherwise one derived from its url.
     */
    private void recordNavId(CustomLogoInfo logoInfo) {
        Map<String, String> data = new HashMap<String, String>();
        if (logoInfo.id > 0) { // 有的nav_id = 0
            data.put("nav_id", String.valueOf(logoInfo.id));
        } else {
            data.put("nav_id", StatisticsReporter.getNavId(logoInfo.url));
            LogUtils.logInfo("zurl", "nav_id=" + StatisticsReporter.getNavId(logoInfo.url));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int location[] = new int[2];
        logoListView.getLocationOnScreen(location);
        int gridHeight = location[1];
        gridView.getLocationOnScreen(location);
        LogUtils.logInfo("TEST", "grid height:" + String.valueOf(gridHeight));
        LogUtils.logInfo("TEST", "mEditLogoDelegate:" + (editLogoDelegate == null));
        // A long press always passes false for both flags, unlike the edit tile tap, which passes
        // true below 20 logos.
        editLogoDelegate.onScrollStateChanged(gridHeight - location[1], location[1], gridView, false, false);
        // Flags the list so that its onInterceptTouchEvent calls onFlingEnd when this press ends.
        logoListView.setIsLogoLongClick(true);
        // Returning true consumes the long press, so onClick does not also fire.
        return true;
    }
}
