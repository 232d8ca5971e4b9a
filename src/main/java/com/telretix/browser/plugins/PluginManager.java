/*
 * Keeps one process-wide registry of page-injected script plugins and answers the JavaScript
 * bridge calls those plugins make. initWithBrowser must run first: it creates the lookup maps and
 * starts LoadPluginsTask, whose folder scan passes each vc- config through constructPluginMaps to
 * fill extConfigs, extIdMap, scriptMap and hostPatterns under the shared lock. On each page load,
 * injectScripts reads those maps and joins the scripts whose timing and host patterns fit the URL.
 * The JSON file calls (move, list, delete, copy, rename) first require the random superCode token,
 * then map the extId to a plugin folder and confine every path to it with isInsideDir, replying
 * through answerPage. Scripts run from here go through runScript onto the UI thread.
 */
package com.telretix.browser.plugins;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.download.DownloadHelper;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.net.DataCleaner;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.plugins.listener.InstallListener;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PluginManager instance = null;

    /**
     * Assigned in initWithBrowser; the reader-mode methods use it to switch the browser's
     * reader-mode button and to report that reader mode opened.
     */
    BrowserActivity mBrowserActivity;
    /**
     * Install listeners. addPlugin adds them on the UI thread through AddPluginTask, while
     * removePlugin(InstallListener) removes them on the calling thread.
     */
    List<InstallListener> plugins = new ArrayList<InstallListener>();
    /**
     * Weak, so the manager does not keep a finished activity alive. closePluginMarket and
     * notifyMarket both expect the referent to be a PluginsMarketActivity.
     */
    WeakReference<Activity> mActivityRef;
    /**
     * Name of the page function that takes the reader-mode state. setReadModeAvailable stores it,
     * and the page is then called as name(1) or name(0).
     */
    String readerCallback;
    /**
     * Reader script text, read once from the reader-mode plugin folder with its first placeholder
     * already replaced by the token. It is static, and clearCaches resets it to null so the next
     * loadReaderScript reads the file again.
     */
    private static String readerModeScript;

    public static final String pluginsDir = JuziApp.getInstance().getFilesDir() + "/plugins";
    public static final String pluginsTmpDir = JuziApp.getInstance().getFilesDir() + "/pluginstmp";
    private static final String libraryDir = pluginsDir + "/" +"library";
    private static final String extensionRoot = AppConfig.extensionUrl;
    /**
     * Random token fixed once per process: a constant prefix followed by a number from 0 to 49999.
     * Scripts receive it where "#supercode#" is replaced, and the bridge file calls go ahead only
     * when the JSON sent back carries the same value in "supercode".
     */
    public static final String superCode = "China"+String.valueOf(new SecureRandom().nextInt(50000));
    /**
     * Zero-length array used only as a monitor. injectScripts, removePlugin and
     * constructPluginMaps hold it while they read or change the plugin maps.
     */
    private byte[] lock = new byte[0];

    /**
     * Library configs keyed by their extId, taken from the libconfiglist array by loadLibConfigs.
     */
    private ArrayMap<String,JSONObject> libConfigs = new ArrayMap<String, JSONObject>();
    /**
     * The value is the whole parsed vc-injectList.json of the plugin. initWithBrowser recreates
     * this map and clearCaches sets it to null.
     */
    private ArrayMap<String,JSONObject> extConfigs;//={vc-readerMode:JSONObject..}
    private ArrayMap<String,String> extIdMap;//={vc-readerMode:readerMode103}
    /**
     * Maps extName to the hook script text as read from disk. The placeholder is still unreplaced
     * here; each use replaces it on its own copy.
     */
    private ArrayMap<String,String> scriptMap;
    /**
     * Maps extName to the regex strings of its host field. A null value stands for an empty list,
     * and injectScripts treats null or empty as "match every URL".
     */
    private ArrayMap<String,ArrayList> hostPatterns;

    /**
     * Last URL passed to injectScripts. constructPluginMaps runs a plugin it has just loaded only
     * when that plugin's host patterns match this page.
     */
    private String currentUrl;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    public void setActivity(Activity activity){
        mActivityRef = new WeakReference<Activity>(activity);
    }

    //保存更新的插件列表
    public void saveMainConfig(final JSONObject jsonObject){
        // Keeps one earlier copy: an existing plugin_json_new is renamed to plugin_json_last
        // before the new JSON is written under the old name. The plugins folder is created first
        // if it is missing, and any failure is only logged.
        try{
            File pluginFile=new File(pluginsDir+ File.separator+"plugin_json_new");
            File pluginFileOld=new File(pluginsDir+ File.separator+"plugin_json_last");
            File installPath=new File(pluginsDir);
            if(!installPath.exists()){
                installPath.mkdir();
            }
            if(pluginFile.exists()){
                pluginFile.renameTo(pluginFileOld);
            }else{
                pluginFile.createNewFile();
            }
            FileUtils.writeFile(pluginFile,jsonObject.toString(),"UTF-8");
        }  catch (Throwable t){
            LogUtils.logDebug("PluginManager","saveMainConfig fail:"+t.toString());
        }
    }

    /**
     * Finishes the market screen only when the referenced activity is a PluginsMarketActivity. The
     * reference is cleared only in that case, so any other activity stays registered.
     */
    public void closePluginMarket(){
        try{
            if (mActivityRef.get() != null && mActivityRef.get() instanceof PluginsMarketActivity){
                PluginsMarketActivity activity = (PluginsMarketActivity)(mActivityRef.get());
                activity.finish();
                mActivityRef = null;
            }
        }catch(Throwable e){
        }
    }

    /**
     * True once a plugin named vc-readerMode has been registered by constructPluginMaps.
     */
    public boolean hasReaderMode(){
        return extConfigs.containsKey("vc-readerMode");
    }

    //reader mode switch state
    public void setReadModeAvailable(String content, WebView page){
        try {
            // The content is JSON from the page. If "available" is anything but "1", the stored
            // flag and the button are switched off. With "1", the callback name is stored and,
            // when "supercode" matches the token, ReaderModeScrollTask is posted. Example:
            // {"available":"1","callback":"cb","supercode":token} leads to cb(1) or cb(0) on the
            // page.
            JSONObject jsonObject = new JSONObject(content);
            String value = jsonObject.getString("available");
            if (!value.equals("1")) {//当前网页不可以使用阅读模式
                ConfigManager.getInstance().setReadModeEnabled(false);
                mBrowserActivity.setReaderModeAvailable(false);
            } else {
                readerCallback = jsonObject.getString("callback");
                if(jsonObject.getString("supercode").equals(superCode)) {
                    if (mBrowserActivity != null) {
                        notifyReaderMode(page);
                    }
                }
            }
        }catch (Throwable t){

        }
    }

    /**
     * Posted to the UI thread because the task runs a script and changes the WebView's scroll
     * bars.
     */
    private void notifyReaderMode(WebView page){
        ThreadManager.runOnUiThread(new ReaderModeScrollTask(this, page));
    }

    /**
     * Replaces every lookup map with a new empty one, so calling this again drops all plugins
     * loaded before. The disk scan then runs in the background, and an injectScripts call that
     * comes before it finishes sees only the plugins registered so far.
     */
    public void initWithBrowser(BrowserActivity browserActivity){
        extConfigs = new ArrayMap<String,JSONObject>();
        extIdMap = new ArrayMap<String, String>();
        scriptMap = new ArrayMap<String, String>();
        hostPatterns = new ArrayMap<String, ArrayList>();
        libConfigs = new ArrayMap<String, JSONObject>();
        mBrowserActivity = browserActivity;

        ThreadManager.runInBackground(new LoadPluginsTask(this));
    }

    /**
     * The reader script is read lazily on the first toggle. Turning reader mode off calls
     * readerCallback(0) on the current tab and hides the button. Turning it on runs the whole
     * reader script and tells the browser that reader mode opened. Both paths report a statistics
     * event.
     */
    public void toggleReaderMode(boolean enabled){
        loadReaderScript();
        // Targets the current tab: the view inside its WebView holder is cast to WebView.
        WebView webView = (WebView)(TabViewManager.getInstance().getCurrentTab().getTabView().getWebViewHolder()).getView();
        if (!enabled){
            // This branch runs only when enabled is false, so param is always "0".
            String param = enabled ? "1" : "0";
            String script = readerCallback + "(" + param + ");";
            runScript(webView, script);
            Map<String,String> eventParamsMap1=new HashMap<>();
            eventParamsMap1.put("key_reade_mode_switch","阅读模式按钮关闭");
            StatisticsReporter.reportEventWithParams("address_menu", eventParamsMap1);
            mBrowserActivity.setReaderModeAvailable(false);
        }else{
            Map<String,String> eventParamsMap2=new HashMap<>();
            eventParamsMap2.put("key_reade_mode_switch","阅读模式按钮开启");
            StatisticsReporter.reportEventWithParams("address_menu", eventParamsMap2);
            runScript(webView, readerModeScript);
            mBrowserActivity.onReaderModeOpened();
        }

    }

    /**
     * Does something only while reader mode is stored as on: it sends readerCallback(0) to the
     * current tab's page.
     */
    public void refreshReaderMode() {
        boolean enabled = ConfigManager.getInstance().isReadModeEnabled();
        if (enabled){
            WebView webView = (WebView)(TabViewManager.getInstance().getCurrentTab().getTabView().getWebViewHolder()).getView();
            String script = readerCallback + "(0);";
            runScript(webView, script);
        }
    }

    private void loadReaderScript(){
        // Reads the file only while no script is cached. It loads vc-readerMode.js from the folder
        // PluginFiles.getPluginDir("vc-readerMode", "ext103") gives and replaces only the first
        // "#supercode#" with the token. Read errors are printed and leave the cache empty, so the
        // next call tries again.
        if (TextUtils.isEmpty(readerModeScript)){
            try {
                String dirName = PluginFiles.getPluginDir("vc-readerMode", "ext103").toString();
                File pFile = new File(dirName + File.separator + "vc-readerMode.js");
                String scriptContent = FileUtils.readFile(pFile, "UTF-8");
                if (scriptContent != null){
                    readerModeScript = new String(scriptContent);
                    if (!TextUtils.isEmpty(readerModeScript))
                        readerModeScript = readerModeScript.replaceFirst("#supercode#", superCode);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //ensure run script in UI thread
    public static void runScript(final WebView webView, final String script){
        // An empty script or a missing WebView is dropped silently, so callers can pass an empty
        // result without checking.
        if (TextUtils.isEmpty(script) || webView == null) return;

        ThreadManager.runOnUiThread(new EvaluateScriptTask(webView,script));
    }

    //answer the page that called the bridge: callback(content)
    public static void answerPage(WebView page, String callback, String content){
        // The content goes in unquoted as the JavaScript argument, so callers pass either a JSON
        // text or a bare number. Example: callback "cb" with content "1" runs cb(1); with
        // {"opcode":"0"} it runs cb({"opcode":"0"}).
        runScript(page, callback + "(" + content + ")");
    }

    //检查是否符合某插件的hookPattern
    public void injectScripts(final WebView aWebView,String url, String timing){
        // Recorded before the scan so that plugins loaded later by constructPluginMaps can be
        // matched against the page that is open now.
        currentUrl = url;
        // Scripts of all plugins that qualify are joined here and run as one call after the lock
        // is released.
        String script = "";
        synchronized(lock){
            for(int i=0;i<extConfigs.size();i++){
                String mainName = extConfigs.keyAt(i);

                // A plugin is skipped unless its default flag in ConfigManager is on. It must also
                // pass its ConfigWrapper toggle, which counts as on when nothing is stored.
                if(!ConfigManager.getInstance().isFlagOnByDefault(mainName)) {
                    continue;
                }

                try {
                    if(!ConfigWrapper.getBoolean(mainName,true)) {
                        continue;
                    }

                    JSONObject jsonObject = extConfigs.valueAt(i);
                    JSONObject jsonInject = jsonObject.getJSONObject("vc-injectList");
                    String injectTiming = jsonInject.getString("injectTiming");
                    // The timing test is a substring check. For example, if injectTiming held
                    // "start,end", a call with timing "end" would match.
                    if (injectTiming.contains(timing)){
                        ArrayList patternLst = hostPatterns.get(mainName);
                        // With no pattern list, or an empty one, the plugin is injected on every
                        // URL. Otherwise at least one regex must be found somewhere in the URL
                        // (find, not a full match), so the pattern "news" matches any URL that
                        // contains news.
                        if (patternLst!=null && patternLst.size()>0){
                            boolean matched = false;
                            for (int index = 0;index<patternLst.size();index++){
                                Pattern pattern = Pattern.compile((String)patternLst.get(index));
                                Matcher matcher = pattern.matcher(url);
                                if (matcher.find()){
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched){
                                if(mainName.equalsIgnoreCase("vc-readerMode")){
                                }
                                continue;
                            }
                        }

                        //此处主要是为了屏蔽白天黑夜模式和广告过滤的修改
                        if (mainName.equalsIgnoreCase("vc-nightMode")){
                            // vc-nightMode is never injected by this method, and vc-blockHelper is
                            // injected only while ad blocking is on.
                            continue;
                        }else if (mainName.equalsIgnoreCase("vc-blockHelper")){
                            if (!ConfigManager.getInstance().isAdBlockEnabled()){
                                continue;
                            }
                        }

                        // Each plugin's script copy has its first placeholder replaced with the
                        // token before it is added to the combined script.
                        String childurl = scriptMap.get(mainName);
                        if (!TextUtils.isEmpty(childurl)){
                            childurl = childurl.replaceFirst("#supercode#",superCode);
                        }
                        script += childurl;
                    }
                }catch(JSONException e){

                }
            }
        }
        // If no plugin qualified, the script is empty and runScript does nothing.
        runScript(aWebView,script);
    }


    /**
     * Removes the plugin by extName from the three maps that decide injection. extIdMap is not
     * changed, so file calls that use the plugin's id still map to its folder.
     */
    public void removePlugin(String aAppName){
        synchronized(lock){
            extConfigs.remove(aAppName);
            hostPatterns.remove(aAppName);
            scriptMap.remove(aAppName);
        }
    }

    /**
     * This method and the next three only hand the request to a background task. Nothing is
     * returned here; any reply to the page comes from the task.
     */
    public void createNewFile(String dirName,String fileName,String callbackId,WebView page){
        ThreadManager.runInBackground(new CreateFileTask(this,dirName,fileName,callbackId,page));
    }

    public void readFile(String dirName,String fileName,String callbackId,WebView page){
        ThreadManager.runInBackground(new ReadFileTask(this,dirName,fileName,callbackId,page));
    }

    public void writeFile(String dirName,String fileName,String content,String callbackId,WebView page){
        ThreadManager.runInBackground(new WriteFileTask(this,dirName,fileName,content,callbackId,page));
    }

    public void createNewFolder(String dirName,String callbackId,WebView page){
        ThreadManager.runInBackground(new MakeDirTask(this,dirName,callbackId,page));
    }

    /**
     * Returns without a reply if the JSON is malformed, a field is missing or the token differs.
     * On success no reply is sent either; only the error codes are answered.
     */
    public void moveFile(String aJson, WebView page){
        String extId;
        String inputPath;
        String outputPath;
        String filename;
        String callback;
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            extId = jsonObject.getString("extId");
            if(!superCode.equals(jsonObject.getString("supercode"))) return;
            inputPath = jsonObject.getString("sourcepath");
            outputPath = jsonObject.getString("destinpath");
            filename = jsonObject.getString("filename");
            callback = jsonObject.getString("callback");
        } catch (Throwable e) {
            return;
        }
        // The extId is mapped to a folder name through extIdMap. Example: extName vc-a, sourcepath
        // "data" and filename "x.txt" give plugins/vc-a/data/x.txt.
        String extName = extIdMap.get(extId);
        String extDir=pluginsDir+File.separator+extName;
        String sPath=extDir+File.separator;
        // A source that resolves outside the plugin folder gets the same answer "1" as a missing
        // file.
        File pluginFile=new File(sPath+inputPath+File.separator+filename);
        //返回码：1，源文件不存在；3，目标文件已存在
        if(!isInsideDir(extDir, pluginFile) || !pluginFile.exists()){
            answerPage(page, callback, "1");
        } else {
            File destinFile=new File(sPath+outputPath+File.separator+filename);
            // A destination outside the folder ends the call with no answer at all.
            if(!isInsideDir(extDir, destinFile)){
                return;
            }
            if(destinFile.exists()){
                answerPage(page, callback, "3");
            } else {
                // Parent folders are created, so destinpath may name a subfolder that does not
                // exist yet.
                destinFile.getParentFile().mkdirs();
                try {
                    // The move is a copy followed by a delete. The source is deleted only after
                    // the copy returns without throwing. If the copy fails, the source stays where
                    // it was and the error is only logged.
                    InputStream inputStream = new FileInputStream(pluginFile);
                    try {
                        FileUtils.copyToFile(inputStream, destinFile);
                    } finally {
                        inputStream.close();
                    }
                    pluginFile.delete();
                } catch (Throwable t) {
                    LogUtils.logDebug("PluginManager","moveFile fail:"+t.toString());
                }
            }
        }
    }

    public void listFiles(String aJson, WebView page){
        // The reply is opcode "0" with "filename" and "foldername" objects whose keys are running
        // indexes "0", "1", and so on. Example: a folder holding a.js and img/ gives
        // {"opcode":"0","filename":{"0":"a.js"},"foldername":{"0":"img"}}. An empty folder gives
        // just the opcode.
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            String extId = jsonObject.getString("extId");
            if(!superCode.equals(jsonObject.getString("supercode"))) return;
            String path = jsonObject.getString("path");
            String callback = jsonObject.getString("callback");
            JSONObject inner_file=new JSONObject();
            JSONObject inner_folder=new JSONObject();
            int file_i=0,folder_j=0;
            String extName = extIdMap.get(extId);
            JSONObject listJson=new JSONObject();
            // The path is appended with no separator, so it is expected to start with one, for
            // example "/data".
            File osFile=new File(pluginsDir+File.separator+extName+path);
            // Opcode "2" covers three cases alike: an unknown extId, a path that leaves the plugin
            // folder, and a target that is not a folder.
            if(TextUtils.isEmpty(extName)||!isInsideDir(pluginsDir+File.separator+extName, osFile)||!osFile.isDirectory()){
                listJson.accumulate("opcode","2");
                answerPage(page, callback, listJson.toString());
                return;
            }
            File[] listF=osFile.listFiles();
            for (int i=0;i<listF.length;i++){
                // Every entry that is not a regular file is listed as a folder.
                if(listF[i].isFile()){
                    inner_file.accumulate(String.valueOf(file_i),listF[i].getName());
                    file_i++;
                    continue;
                }
                inner_folder.accumulate(String.valueOf(folder_j),listF[i].getName());
                folder_j++;
            }
            listJson.accumulate("opcode","0");
            if(inner_file.length()>0){
                listJson.accumulate("filename",inner_file);
            }
            if(inner_folder.length()>0){
                listJson.accumulate("foldername",inner_folder);
            }
            answerPage(page, callback, listJson.toString());
        } catch (Throwable e2) {

        }
    }

    public void deleteFile(String aJson, WebView page){
        String extId;
        String path;
        String filename;
        String callback;
        // A successful delete answers {"opcode":"0"}, a missing file answers a bare "1", and a
        // path outside the plugin folder gets no answer.
        JSONObject deleJson=new JSONObject();
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            extId = jsonObject.getString("extId");
            if(!superCode.equals(jsonObject.getString("supercode"))) return;
            path = jsonObject.getString("sourcepath");
            filename = jsonObject.getString("filename");
            callback = jsonObject.getString("callback");
            // The success reply is built while parsing so it is ready after the delete; a failure
            // to build it is ignored.
            try {
                deleJson.accumulate("opcode","0");
            } catch (JSONException e) {
            }
        } catch (Throwable e2) {
            return;
        }

        String extName = extIdMap.get(extId);
        String sPath=pluginsDir+File.separator+extName+File.separator;
        File pluginFile=new File(sPath+path+File.separator+filename);
        if(!isInsideDir(pluginsDir+File.separator+extName, pluginFile)){
            return;
        }
        if(!pluginFile.exists()){
            answerPage(page, callback, "1");
        }else{
            FileUtils.deleteFile(pluginFile);
            // The success reply is sent after FileUtils.deleteFile without checking whether that
            // call removed anything.
            answerPage(page, callback, deleJson.toString());
        }
    }

    public void copyFile(String aJson, WebView page){
        // Opcode "1" means the source is missing or outside the folder. "0" means it was copied.
        // "10" means the target resolves outside the folder or the copy failed. An existing target
        // is overwritten, and the target's parent folders are not created.
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            String extId = jsonObject.getString("extId");
            if(!superCode.equals(jsonObject.getString("supercode"))) return;
            String inputPath = jsonObject.getString("sourcepath");
            String outputPath = jsonObject.getString("destinpath");
            String filename = jsonObject.getString("filename");
            String callback = jsonObject.getString("callback");
            JSONObject duplicateJson=new JSONObject();
            String extName = extIdMap.get(extId);
            String sPath=pluginsDir+File.separator+extName+File.separator+inputPath+File.separator+filename;
            File pluginFile=new File(sPath);
            String extDir=pluginsDir+File.separator+extName;
            if(!isInsideDir(extDir, pluginFile) || !pluginFile.exists()){
                duplicateJson.accumulate("opcode","1");
                answerPage(page, callback, duplicateJson.toString());
            }else{
                String targetPath=pluginsDir+File.separator+extName+File.separator+outputPath+File.separator+filename;
                boolean result=isInsideDir(extDir, new File(targetPath)) && copyFileContent(sPath, targetPath);
                if(result){
                    duplicateJson.accumulate("opcode","0");
                } else {
                    duplicateJson.accumulate("opcode","10");
                }
                answerPage(page, callback, duplicateJson.toString());
            }
        } catch (Throwable e2) {

        }
    }

    public void renameFile(String aJson, WebView page){
        String extId;
        String path;
        String oldName;
        String newName;
        String callback;
        JSONObject rename=new JSONObject();
        // Both the old and the new name must resolve inside the plugin folder, or the call ends
        // silently. A missing file answers "1", and a reply with opcode "0" is sent only when
        // renameTo succeeds.
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            extId = jsonObject.getString("extId");
            if(!superCode.equals(jsonObject.getString("supercode"))) return;
            path = jsonObject.getString("path");
            oldName = jsonObject.getString("filenameOld");
            newName = jsonObject.getString("filenameNew");
            callback = jsonObject.getString("callback");

            try {
                rename.accumulate("opcode","0");
            } catch (JSONException e) {
            }
        } catch (Throwable e2) {
            return;
        }

        String extName = extIdMap.get(extId);
        String sPath=pluginsDir+File.separator+extName+File.separator;
        File pluginFile=new File(sPath+path+File.separator+oldName);
        File newFile=new File(sPath+path+File.separator+newName);
        String extDir=pluginsDir+File.separator+extName;
        if(!isInsideDir(extDir, pluginFile) || !isInsideDir(extDir, newFile)){
            return;
        }
        if(!pluginFile.exists()){
            answerPage(page, callback, "1");
        }else if(pluginFile.renameTo(newFile)){
            answerPage(page, callback, rename.toString());
        }
    }

    private static boolean isInsideDir(String baseDir, File file){
        try {
            // Compares canonical paths, so ".." segments and symbolic links are resolved before
            // the test. Example: base /p/vc-a and file /p/vc-a/../vc-b/x resolve to /p/vc-b/x,
            // which is outside.
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the separator stops a sibling such as /p/vc-ab from passing as inside
            // /p/vc-a. An IOException while resolving counts as outside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void downloadFile(String aJson){
        // extId is read only so that it must be present. All six download fields must be there
        // too, or the JSONException is swallowed and no download starts.
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            jsonObject.getString("extId");
            if(!superCode.equals(jsonObject.getString("supercode"))) return;
            String url = jsonObject.getString("url");
            String refurl = jsonObject.getString("referer");
            String cookie = jsonObject.getString("cookie");
            String mime = jsonObject.getString("mimetype");
            String contentDisposition = jsonObject.getString("contentDisposition");
            String userAgent = jsonObject.getString("userAgent");

            DownloadHelper.startDownload(refurl, url, cookie, userAgent, contentDisposition, mime,0);
        } catch (Throwable e2) {

        }

    }

    public boolean isFullScreen(String aJson){
        // Returns the stored full-screen flag only when the JSON parses and has an extId;
        // otherwise it returns false.
        boolean isEnabled=false;
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            jsonObject.getString("extId");
            isEnabled = ConfigManager.getInstance().isFullScreen();
        } catch (Throwable e2) {

        }
        return isEnabled;
    }

    public void setFullScreen(String aJson){
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            jsonObject.getString("extId");
            boolean enable = jsonObject.getBoolean("enable");
            ConfigManager.getInstance().setFullScreen(enable);
        } catch (Throwable t) {

        }
    }

    public void navigateNewTab(String json){
        // extId and option must be present, but their values are not used. The URL is opened
        // through TabViewManager.
        try {
            JSONObject jsonObject=new JSONObject(json);
            jsonObject.getString("extId");
            String url = jsonObject.getString("url");
            jsonObject.getInt("option");
                TabViewManager.getInstance().openUrl(url,false,false);
        } catch (Throwable t) {
        }
    }

    public void playVideo(String json){
        // Requires an extId and reads the URL, which PlayVideoTask handles on the UI thread.
        try {
        JSONObject jsonObject=new JSONObject(json);
        jsonObject.getString("extId");
        String url = jsonObject.getString("url");
            ThreadManager.runOnUiThread(new PlayVideoTask(this, url));
        } catch (Throwable t) {

        }
    }

    public void requireFile(String json){
        // extId and url are read only to require them. When both exist, a NoopTask is posted to
        // the UI thread.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.getString("extId");
            jsonObject.getString("url");
            ThreadManager.runOnUiThread(new NoopTask(this));
        } catch (Throwable t) {

        }
    }

    public void installPlugin(String aJson){
        // The md5 value is passed as downloadZip's fourth argument. The statistics event is keyed
        // by the URL's base name and is sent after the download was started; any failure here is
        // only logged.
        try {
            JSONObject jsonObject=new JSONObject(aJson);
            String callback = jsonObject.getString("callback");
            String url = jsonObject.getString("url");
            String id = jsonObject.getString("extId");
            String md5 = jsonObject.getString("md5");
            downloadZip(url, callback, id, md5);
            Map<String,String> eventParamsMap1=new HashMap<>();
            eventParamsMap1.put(PluginFiles.getBaseName(url),"plugin_center_install");
            StatisticsReporter.reportEventWithParams("a64", eventParamsMap1);
        } catch (Throwable t) {
            LogUtils.logDebug("PluginManager","installPlugin failed:"+t);
        }
    }

    //call from LoadPluginsTask
    final void loadPluginDirs(){
        // Only subfolders whose names start with "vc-" are read, and each must contain
        // vc-injectList.json. The inner catch skips a broken folder without stopping the scan of
        // the rest.
        try{
            File parentDir = new File(pluginsDir);
            File[] files = parentDir.listFiles();
            for (File file : files) {
                String insideName=file.getName();
                if (file.isDirectory()&&insideName.startsWith("vc-")){
                    try{
                        String configFile=file.getAbsolutePath()+File.separator+"vc-injectList.json";
                        File pFile = new File(configFile);
                        String jsonContent=FileUtils.readFile(pFile,"utf-8");
                        JSONObject jsonObject=new JSONObject(jsonContent);
                        constructPluginMaps(jsonObject);
                    }catch(Throwable t){
                    }
                }
            }
        }catch(Throwable e){
        }
    }

    //call from LoadPluginsTask
    final void loadLibConfigs(){
        // libconfiglist holds a JSON array of objects, each with an extId. If two entries share an
        // extId, the later one wins. A missing or empty file leaves the map unchanged.
        String configFile = libraryDir + File.separator + "libconfiglist";
        try{
            File pFile = new File(configFile);
            String jsonArr = FileUtils.readFile(pFile,"utf-8");
            if (!TextUtils.isEmpty(jsonArr)){
                JSONArray jsonArray  = new JSONArray(jsonArr);
                for (int i = 0; i<jsonArray.length();i++){
                    libConfigs.put(jsonArray.getJSONObject(i).getString("extId"),jsonArray.getJSONObject(i));
                }
            }
        }catch(Throwable e){

        }
    }

    /**
     * Sets the maps and the reader script to null; the maps stay null until initWithBrowser
     * creates them again.
     */
    public void clearCaches(){
        extConfigs = null;
        hostPatterns=null;
        scriptMap=null;
        extIdMap=null;
        readerModeScript = null;
    }

    /**
     * mkdir creates only the last folder level, so the plugins folder must already exist for the
     * plugin folder to be made.
     */
    private String ensurePluginDir(String name){
        File dir = new File(pluginsDir + File.separator + name);
        if (!dir.exists()) dir.mkdir();
        return dir.toString();
    }

    final void notifyMarket(String aCallback, String aContent){
        // Passes the callback and content to the market page's runPageScript while that activity
        // is still alive. A wrong activity type ends in a caught cast error.
        try{
            if (mActivityRef.get() !=null){
                PluginsMarketActivity activity = (PluginsMarketActivity)(mActivityRef.get());
                activity.runPageScript(aCallback, aContent);
            }
        }catch(Throwable e){
      }
    }

    //call from loadPluginDirs
    final void constructPluginMaps(final JSONObject jsonObject){
        // Reads extId, extName and hook, then loads the hook script from the folder that
        // PluginFiles.getPluginDir(extName, extId) gives. It registers the plugin under the lock.
        // If the plugin is on and the page last seen by injectScripts matches its hosts, it also
        // runs the script in the current tab right away.
        try{
            JSONObject jsonInject = jsonObject.getJSONObject("vc-injectList");
            String extId = jsonInject.getString("extId");
            String extName = jsonInject.getString("extName");

            String hook = jsonInject.getString("hook");
            String path = PluginFiles.getPluginDir(extName, extId)+ File.separator+hook;
            File pFile = new File(path);
            String js = FileUtils.readFile(pFile,"utf-8");

            String hosts;
            //保存json和脚本的映射
            synchronized(lock){
                extConfigs.put(extName,jsonObject);
                extIdMap.put(extId,extName);
                scriptMap.put(extName,js);

                LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" , path:"+path+" ,js:"+js);

                //读hostPattern
                hosts=jsonInject.getString("host");
                // host is a JSON array stored as a string. It is parsed by dropping the brackets,
                // splitting on commas and removing quotes. Example: ["news","video"] becomes the
                // list news, video, while "[]" stores a null entry. A host value without the
                // brackets leaves no entry at all.
                if (hosts.charAt(0)=='[' && hosts.charAt(hosts.length()-1)==']'){
                    if (hosts.length() <= 2){//空host列表
                        hostPatterns.put(extName,null);
                    } else {
                        hosts=hosts.substring(1,hosts.length()-1);
                        String[] data = hosts.split(",");
                        ArrayList<String> list = new ArrayList<String>();
                        for(String datum : data) {
                            datum = datum.replaceAll("\"","");
                            if(!TextUtils.isEmpty(datum)) {
                                list.add(datum);
                            }
                        }
                        hostPatterns.put(extName,list);
                    }
                }
            }
            //检查插件是否开启且匹配当前url
            if(!ConfigWrapper.getBoolean(extName,true))  return;

            LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,2");
            if (TextUtils.isEmpty(hosts)){
                        LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,TextUtils.isEmpty(hosts)");
            }else{
                try{
                    // While no page has been recorded, nothing runs now; injectScripts will pick
                    // the plugin up on the next page load.
                    if (currentUrl == null){
                        LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,mCurrentUrl == null");
                        return;
                    }
                    ArrayList patternLst = hostPatterns.get(extName);
                    // A null or empty pattern list counts as a match, the same rule injectScripts
                    // uses.
                    if (patternLst!=null 	&& patternLst.size()>0){
                        boolean matched = false;
                        for (int index = 0;index<patternLst.size();index++){
                            Pattern pattern = Pattern.compile((String)patternLst.get(index));
                            Matcher matcher = pattern.matcher(currentUrl);
                            if (matcher.find()){
                                matched = true;
                                break;
                            }
                        }
                        //匹配失败！！
                        if (!matched){
                            LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,!match");
                            return;
                        }
                    }
                }catch(Throwable e){
                    LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,Throwable:"+e.getMessage());
                    return;
                }
            }

            //js生效;
            LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,3");
            // The token holds only letters and digits, so replaceFirst needs no escaping of $ or \
            // in it.
            if (!TextUtils.isEmpty(js)){
                js = js.replaceFirst("#supercode#",superCode);
            }
            LogUtils.logDebug("PluginManager","construt mExtIdMap:"+extName+",Id:"+extId+" ,4");
            // The script runs in the current tab, whatever page that is.
            WebView webView = (WebView)(TabViewManager.getInstance().getCurrentTab().getTabView().getWebViewHolder()).getView();
            runScript(webView,js);
        }catch(Throwable e){
            LogUtils.logDebug("PluginManager","constructPluginMaps:"+e.toString());
        }
    }

    /**
     * A null listener is ignored. Others are added on the UI thread, which is where the list
     * grows.
     */
    public void addPlugin(InstallListener plugin){
        if (plugin != null){
            ThreadManager.runOnUiThread(new AddPluginTask(this,plugin));
        }
    }

    /**
     * Removes on the calling thread, unlike addPlugin.
     */
    public void removePlugin(InstallListener plugin){
        plugins.remove(plugin);
    }

    private void downloadZip(String url,String callback,String extId,String superCode){
        // The fourth parameter hides the static token of the same name; installPlugin passes the
        // md5 value in it. Any earlier zip of the same base name is deleted before the download
        // starts. The download is then given a PluginDownloadCallback that carries the name, page
        // callback, extId and this value.
        try {
            File dir = new File(pluginsTmpDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            String name = PluginFiles.getBaseName(url);
            File downloadFile = new File(PluginFiles.getZipDir().toString() + File.separator + name + ".zip");
            if(downloadFile.exists()) {
                FileUtils.deleteFile(downloadFile);
            }
            PluginDownloadCallback cb = new PluginDownloadCallback(this,name,callback,extId,superCode);
            DataCleaner.getInstance().download(JuziApp.getAppContext(), url, downloadFile, cb);
        } catch (Throwable t) {
        }
    }

    private boolean copyFileContent(String sourceFilePath,String outputFilePath){
        // Returns false for a missing source or any error, and true only after all bytes are
        // written and flushed.
        try {
            File sourceFile = new File(sourceFilePath);
            if(!sourceFile.exists()){
                return false;
            }
            FileInputStream fis = new FileInputStream(sourceFile);
            FileOutputStream fos = null;
            try {
                File destinFile=new File(outputFilePath);
                // An existing target is deleted and created again, so the copy replaces it
                // completely. The parent folder must already exist, or the stream fails and the
                // method returns false.
                if(!destinFile.exists()){
                    destinFile.createNewFile();
                }else{
                    destinFile.delete();
                    destinFile.createNewFile();
                }
                fos = new FileOutputStream(destinFile);
                int cnt;
                // Copies in chunks of 80 * 1024 = 81920 bytes, writing only the count each read
                // returned.
                byte[] cache = new byte[80*1024];
                while((cnt = fis.read(cache))!= -1){
                    fos.write(cache, 0, cnt);
                }
                fos.flush();
            } finally {
                // The nested finally closes the output stream even if closing the input stream
                // throws.
                try {
                    fis.close();
                } finally {
                    if (fos != null) fos.close();
                }
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    //ensurePluginDir,createMainJs,createConfigJson
    public boolean createPluginFiles(String aName, String aScript, String aPattern, String aInjectTime) {
        // Writes main.js and vc-injectList.json into plugins/<aName>, using aName as both extId
        // and extName. aPattern is wrapped in brackets, so "\"news\"" is stored as ["news"], which
        // constructPluginMaps later parses back to news. loadPluginDirs reads only folders whose
        // names start with "vc-", so aName needs that prefix to be loaded.
        String pluginDir;
        File mainJs;
        File configJson;
        boolean result=false;
        try {
            //创建路径
            pluginDir = ensurePluginDir(aName);
            mainJs = new File(pluginDir+ File.separator+"main.js");
            //写入main脚本内容
            if(mainJs!=null) {
                FileUtils.writeFile(mainJs,aScript,"utf-8");
                configJson = new File(pluginDir+ File.separator+"vc-injectList.json");
                //写入Json内容
                if(configJson!=null) {
                    JSONObject mainJson = new JSONObject();
                    JSONObject configJObj = new JSONObject();
                    configJObj.put("extId", aName);
                    configJObj.put("extName", aName);
                    configJObj.put("hook", "main.js");
                    configJObj.put("host", "["+aPattern+"]");
                    configJObj.put("injectTiming", aInjectTime);
                    mainJson.put("vc-injectList",configJObj);
                    FileUtils.writeFile(configJson,mainJson.toString(),"utf-8");
                    //创建配置文件
                    String configPath = pluginsDir + File.separator + "plugin_json_new";
                    File configJsonNew = new File(configPath);
                    // plugin_json_new is created with an empty "extensions" array only if it is
                    // absent; an existing file is never changed here.
                    if(!configJsonNew.exists()) {
                        JSONObject newObj = new JSONObject();
                        JSONArray newArry = new JSONArray();
                        newObj.put("extensions", newArry);
                        FileUtils.writeFile(configJsonNew, newObj.toString(), "utf-8");
                    }
                    result=true;
                }
            }
        } catch (IOException e) {
            e.getCause();
        } catch (JSONException e) {
            e.getCause();
        } catch (Exception e) {
            e.getCause();
        }
        // True only after all files were written. Any exception leaves it false and is otherwise
        // ignored.
        return result;
    }
}
