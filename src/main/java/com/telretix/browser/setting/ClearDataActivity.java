/*
 * Settings screen for clearing browsing data. It adds up the sizes of the cache directory entries,
 * the big and small news directories, the custom-logo directory and the welcome file, and shows
 * the total. The cookie, cache, history and clear-all rows share one confirmation dialog: each
 * click records its row id in pendingClearId, and performClear dispatches on that id. The download
 * row builds its own dialog each time, and clearData runs the file work on ThreadManager through
 * ClearFilesTask. The exit-clear switch is stored in ConfigManager.
 */
package com.telretix.browser.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.common.ui.DialogContentView;
import com.telretix.browser.homepage.customlogo.CustomLogoInfo;
import com.telretix.browser.homepage.customlogo.CustomLogoPath;
import com.telretix.browser.homepage.customlogo.LogoManager;
import com.telretix.browser.homepage.customlogo.LogoStorage;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.CookieUtils;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 清除缓存数据页面
 * */
public class ClearDataActivity extends LemonBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private TextView cacheSizeText;
    private SwitchButton exitBrowserSwitch;
    
    /**
     * These size fields are filled by the compute methods and summed by computeTotalSize.
     */
    private long cacheDirSize;
    private long bigNewsSize;
    private long smallNewsSize;
    private long customLogoSize;
    private long welcomeFileSize;
    private int pendingClearId;//弹框之前暂存当前按钮的id，确定之后判断
    CommonDialog confirmDialog;
    
    /**
     * Each getter method rebuilds and reassigns its File field.
     */
    private File customLogoDir;
    private File bigNewsDir;
    private File smallNewsDir;
    private File welcomeFile;
    private File[] cacheFiles;
    
    private LogoStorage customLogoHelper;
    private List<CustomLogoInfo> customLogoItems;//自定义快捷方式
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_data);
        // The view is looked up before initData, because refreshCacheSizeText writes into it.
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        initData();
        initDialogAndSwitch();
        bindClickListeners();
    }
    
    private void initData(){
        refreshCacheSizeText();
        customLogoHelper = new LogoStorage();
    }
    
    private void initDialogAndSwitch(){
        //初始化弹框
        confirmDialog = new CommonDialog(this, R.string.tips, R.string.recover_setting_content);
        // One dialog instance is reused by four rows. onClick replaces its message each time
        // before showing it.
        confirmDialog.setNegativeButton(getString(R.string.cancel), new ClearDataDismissListener(this));
        confirmDialog.setPositiveButton(getString(R.string.ok), new ClearDataConfirmListener(this));
        
        boolean exitClear =  ConfigManager.getInstance().isExitClear();
        exitBrowserSwitch = (SwitchButton)findViewById(R.id.sb_clear_data_exit_browser);
        // The stored flag is applied before the listener is attached, so this initial setChecked
        // does not trigger a write back to ConfigManager.
        exitBrowserSwitch.setChecked(exitClear);
        exitBrowserSwitch.setOnCheckedChangeListener(this);
    }
    
    private void bindClickListeners() {
        findViewById(R.id.line_clear_cookie).setOnClickListener(this);
        findViewById(R.id.line_clear_cache).setOnClickListener(this);
        findViewById(R.id.line_clear_history).setOnClickListener(this);
        findViewById(R.id.line_clear_download).setOnClickListener(this);
        findViewById(R.id.line_clear_all).setOnClickListener(this);
        findViewById(R.id.line_exit_clear).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the exit-clear row sets reportKey. It stays null for every other row, so nothing is
        // reported for them.
        String reportKey = null;
        switch (v.getId()) {
            case R.id.line_clear_cookie:
                // The id is stored before the dialog opens so that performClear knows which row
                // was confirmed. The message fills clear_to_confirm with the row's label.
                pendingClearId = v.getId();
                confirmDialog.setMessage(getString(R.string.clear_to_confirm, getString(R.string.clear_cookie)));
                confirmDialog.show();
                break;
            case R.id.line_clear_cache:
                pendingClearId = v.getId();
                confirmDialog.setMessage(getString(R.string.clear_to_confirm, getString(R.string.clear_cache)));
                confirmDialog.show();
                break;
            case R.id.line_clear_history:
                pendingClearId = v.getId();
                confirmDialog.setMessage(getString(R.string.clear_to_confirm, getString(R.string.clear_history)));
                confirmDialog.show();
                break;
            case R.id.line_clear_all:
                pendingClearId = v.getId();
                confirmDialog.setMessage(getString(R.string.clear_to_confirm, getString(R.string.clear_all)));
                confirmDialog.show();
                break;
            case R.id.line_clear_download: 
                // Unlike the other rows, downloads get a fresh dialog with a DialogContentView.
                // The confirm listener receives the dialog and that view.
                final CommonDialog dialog = new CommonDialog(this, getString(R.string.tips), getString(R.string.clear_to_confirm, getString(R.string.clear_download)));
                final DialogContentView contentView = new DialogContentView(this);
                dialog.setCustomView(contentView);
                dialog.setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this, dialog));
                dialog.setPositiveButton(getString(R.string.ok), new ClearConfirmListener(this, dialog, contentView));
                dialog.show();
                break;
            case R.id.line_exit_clear:
                // The row toggles the switch only while the switch is on screen. The on or off key
                // is then chosen from the new state, for example Setting_empty_on after switching
                // it on.
                if(exitBrowserSwitch.isShown()){
                    exitBrowserSwitch.setCheckedAnimated(!exitBrowserSwitch.isChecked());
                    if(exitBrowserSwitch.isChecked()){
                        reportKey = "Setting_empty_on";
                    }else{
                        reportKey = "Setting_empty_off";
                    }
                }
                break;
            default:
                break;
        }
        if(reportKey != null){
            reportEvent("Setting_empty", reportKey);
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.sb_clear_data_exit_browser:
            // The setting is written only when it differs from the stored value.
            if(isChecked != ConfigManager.getInstance().isExitClear()){
                ConfigManager.getInstance().setExitClear(isChecked);
            }
            break;
        }
    }
    
    final void clearData(final boolean clearFile) {
        // The toast and the statistics event fire immediately. The deletion itself runs later on
        // ThreadManager, with clearFile passed through to ClearFilesTask.
        CustomToast.getInstance().show(R.string.clear_download);
        reportEvent("Setting_empty", "Setting_emptydownload_ok");
        
        ThreadManager.execute(new ClearFilesTask(this, clearFile));
    }
    
    /**
     * 执行清除操作
     * */
    final void performClear(){
        // With no row recorded, pendingClearId is 0, which matches no case, so nothing is cleared.
        switch(pendingClearId){
        case R.id.line_clear_cookie:
            CustomToast.getInstance().show(R.string.clear_cookie);
            reportEvent("Setting_empty", "Setting_emptycookie_ok");
            CookieUtils.clearCookies(getApplicationContext());
            break;
        case R.id.line_clear_cache:
            CustomToast.getInstance().show(R.string.clear_cache);
            reportEvent("Setting_empty", "Setting_emptycache_ok");
            TabViewManager.getInstance().clearCache();
            clearAllCaches();
            break;
        case R.id.line_clear_history:
            CustomToast.getInstance().show(R.string.clear_history);
            reportEvent("Setting_empty", "Setting_emptyhistory_ok");
            HistoryManager.getInstance().clearAllData();
            break;
        case R.id.line_clear_all:
            CustomToast.getInstance().show(R.string.clear_all);
            // Clear-all performs the cookie, cache and history steps, and also deletes the search
            // history.
            reportEvent("Setting_empty", "Setting_emptyall_ok");
            CookieUtils.clearCookies(getApplicationContext());
            TabViewManager.getInstance().clearCache();
            clearAllCaches();
            HistoryManager.getInstance().clearAllData();
            HistoryManager.getInstance().deleteAllSearchHistory();
            break;
        default:
            break;
        }
    }
    
    /**
     * The label is set straight to "0B" rather than being recomputed from disk.
     */
    private void clearAllCaches(){
        clearCustomLogos();
        clearCacheDir();
        clearNewsFiles();
        clearWelcomeFile();
        clearAppDataDir();
        cacheSizeText.setText("0B");
    }
    
    private void clearAppDataDir(){
        // The directory path comes from JuziApp, and the whole directory tree is deleted.
        String dirName = JuziApp.getInstance().getAppDataDir();
        File root = new File(dirName);
        FileUtils.deleteDir(root);
    }
    
    private void clearCacheDir(){
        // getCacheFiles returns null for an empty cache directory, which skips the loop.
        File[] cacheFiles = getCacheFiles();
        if(cacheFiles != null){
            for (int i = 0; i < cacheFiles.length; i++) {
                FileUtils.deleteDir(cacheFiles[i]);
            }
        }
    }
    
    private void clearWelcomeFile(){
        File welcomeFile = getWelcomeFile();
        if(welcomeFile != null)
            FileUtils.deleteDir(welcomeFile);
    }
    
    private File getWelcomeFile() {
        // The path is a fixed name under getFilesDir.
        welcomeFile = new File(getFilesDir() + File.separator + "welcome_file");
        return welcomeFile;
    }
    
    private void clearNewsFiles(){
        File smallNews = getSmallNewsFile();
        File bigNews = getBigNewsFile();
        deleteSmallNews(smallNews);
        deleteBigNews(bigNews);
    }
    
    private void deleteSmallNews(File smallNews) {
        FileUtils.deleteDir(smallNews);
    }

    private void deleteBigNews(File bigNews) {
        FileUtils.deleteDir(bigNews);
    }
    
    /**
     * Keeps the files of saved shortcuts and deletes the other non-empty-named files in the
     * custom-logo directory. A null listing returns early. The current logos are loaded before the
     * loop, because isCustomLogoName reads customLogoItems.
     */
    private void clearCustomLogos(){
        File[] logoFiles = listCustomLogoFiles();
        if(logoFiles == null){
            return;
        }
        //转化成list
        List<File> list = new ArrayList<File>();
        for (File file : logoFiles) {
            list.add(file);
        }
        loadCustomLogos();
        //删除不属于自定义logo的文件
        ListIterator<File> it = list.listIterator();
        while(it.hasNext()){
            File file = it.next();
            String fileName = file.getName();
            if(!TextUtils.isEmpty(fileName) && !isCustomLogoName(fileName)){
                FileUtils.deleteFile(file);
            }
        }
    }
    
    /**
     * For each saved logo, it compares fileName with four candidates: the MD5 of the URL, the MD5
     * of the title, the MD5 of the filtered URL, and the filtered URL itself. The result is true
     * if any logo matches any candidate. The loop does not stop early. For example, a file named
     * with the MD5 of a saved shortcut's URL matches and is kept.
     */
    private boolean isCustomLogoName(String fileName){
        boolean matched = false;
        for(int i = 0; i < customLogoItems.size(); i++){
            CustomLogoInfo item = customLogoItems.get(i);
            String url = item.url;
            String filterUrl = UrlUtils.filterUrl(url);
            String title = item.title;
            String md5Path = SecurityUtil.getMD5(url);
            String md5FilterPath = SecurityUtil.getMD5(filterUrl);
            String md5Title = SecurityUtil.getMD5(title);
            if(TextUtils.equals(fileName, md5Path)){
                matched = true;
            }else if(TextUtils.equals(fileName, md5Title)){
                matched = true;
            }else if(TextUtils.equals(fileName, md5FilterPath)){
                matched = true;
            }else if(TextUtils.equals(fileName, filterUrl)){
                matched = true;
            }
        }
        return matched;
    }
    
    private void loadCustomLogos(){
        customLogoItems = LogoManager.getInstance().getCustomLogos();
    }
    
    private File[] listCustomLogoFiles(){
        File dir = getCustomLogoDir();
        return dir.listFiles();
    }
    
    /**
     * An empty directory yields null rather than an empty array, so callers test for null.
     */
    private File[] getCacheFiles(){
        File root = getCacheDir();
        cacheFiles = root.listFiles();
        if(cacheFiles.length > 0 ){
            return cacheFiles;
        }
        return null;
    }
    
    private File getCustomLogoDir() {
        String path = CustomLogoPath.getPath();
        customLogoDir = new File(path);
        return customLogoDir;
    }
    
    private File getBigNewsFile(){
        bigNewsDir = new File(getFilesDir() + File.separator + "big_news");
        return bigNewsDir;
    }
    
    private File getSmallNewsFile(){
        smallNewsDir = new File(getFilesDir() + File.separator + "small_news");
        return smallNewsDir;
    }
    
    private void refreshCacheSizeText(){
        long total = computeTotalSize();
        String sizeText = FileUtils.formatSize(total);
        cacheSizeText.setText(sizeText);
    }
    
    private long computeTotalSize(){
        // Each step refreshes one size field, and the five fields are then added together. For
        // example, 2 MB of cache plus 1 MB of logos with the other sources empty gives 3 MB.
        computeCacheDirSize();
        computeBigNewsSize();
        computeCustomLogoSize();
        computeSmallNewsSize();
        computeWelcomeSize();
        
        return cacheDirSize + bigNewsSize + customLogoSize + smallNewsSize + welcomeFileSize;
    }
    
    private void computeWelcomeSize(){
        welcomeFileSize = FileUtils.getSize(getWelcomeFile());
    }
    
    private void computeSmallNewsSize(){
        smallNewsSize = FileUtils.getSize(getSmallNewsFile());
    }
    
    private void computeCustomLogoSize(){
         customLogoSize = FileUtils.getSize(getCustomLogoDir());
    }
    
    private void computeBigNewsSize(){
        bigNewsSize = FileUtils.getSize(getBigNewsFile());
    }
    
    private void computeCacheDirSize(){
        File[] cacheFiles = getCacheFiles();
        if(cacheFiles != null){
            for (int i = 0; i < cacheFiles.length; i++) {
                long size = FileUtils.getSize(cacheFiles[i]);
                // The size of each top-level cache entry is added to the field, whatever value the
                // field already holds.
                cacheDirSize += size;
            }
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }
    
    private void reportEvent(String eventName,String eventValue){
        // A single key and value are wrapped in a map and reported under the "Setting" event.
        Map<String, String> map = new HashMap<String, String>();
        map.put(eventName, eventValue);
        StatisticsReporter.reportEventWithParams("Setting", map);
    }
}
