/*
 * Bridges page script and the browser: each @JavascriptInterface method is called from JavaScript
 * in the WebView, many with a JSON string, and passes the work to PluginManager, PluginActions,
 * ShareHelper, the default EventBus or Android APIs. Answers go back to mWebView through
 * PluginManager.answerPage under a callback name the page supplied or a fixed one. The create,
 * read and write file calls go ahead only when the request's supercode equals
 * PluginManager.superCode. Login, share and charge register this object on the EventBus before
 * starting, and onAnswer unregisters it after one known result. Private helpers sum the sizes of
 * several app storage locations for getCacheTip.
 */
package com.telretix.browser.plugins.controller;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.NativeResponse;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.tagged.TaggedValue;
import com.telretix.browser.homepage.customlogo.CustomLogoPath;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.usercenter.UserToken;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SharedPrefsUtils;
import com.ixnovel.browser.R;
import com.ixnovel.browser.wxapi.WXApiHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCExtensionCommunicateController {

	static final String TAG = "VCExtensionCommunicateController";

	private static final String EXTID = "extId";

	/**
	 * Left null by the no-argument constructor, in which case the methods that show toasts, play
	 * sound, measure the cache or start activities cannot work.
	 */
	Context mContext;
	// the page that carries this bridge, where its answers go
	WebView mWebView;

	/**
	 * Leaves both the context and the page null; the one-argument form sets only the context, so
	 * answers then have no page to go to.
	 */
	public VCExtensionCommunicateController(){

	}

	public VCExtensionCommunicateController(Context context){
		mContext = context;
	}

	public VCExtensionCommunicateController(Context context, WebView webView){
		mContext = context;
		mWebView = webView;
	}

	/**
	 * Requires extId, supercode, string and callback; getString throws on a missing key, which is
	 * logged, and the page then gets no answer. On success the page is answered at once with an
	 * opcode of "0", before the values are logged.
	 */
	@JavascriptInterface
	public void vcTransmitSend(String json) {
		String extid = null;
		String supercode = null;
		String content = null;

		try{
			JSONObject object = new JSONObject(json);
			extid = object.getString(EXTID);
			supercode = object.getString("supercode");
			content = object.getString("string");
			String callback = object.getString("callback");

			JSONObject retObj = new JSONObject();
			retObj.accumulate("opcode", "0");
			PluginManager.answerPage(mWebView, callback, retObj.toString());

		}catch (Throwable t){
			LogUtils.logDebug(TAG, "vcTransmitSend parse json string failed:" + t);
			return;
		}



		LogUtils.logDebug(TAG, "vcTransmitSend:" + extid + ":" + supercode + ":" + content);
	}

	/**
	 * Parsing and answering share one try block, so a missing key and a failure inside answerPage
	 * both end the call with only the debug log.
	 */
	@JavascriptInterface
	public void vcCrossDomainSend(String json) {
		String extid = null;
		String supercode = null;
		String url = null;
		String callback = null;

		try{
			JSONObject object = new JSONObject(json);
			extid = object.getString(EXTID);
			supercode = object.getString("supercode");
			url = object.getString("url");
			callback = object.getString("callback");

			JSONObject retObj = new JSONObject();
			retObj.accumulate("url", "http://abc.com/abc.html");
			PluginManager.answerPage(mWebView, callback, retObj.toString());
		}catch (Throwable t){
			LogUtils.logDebug(TAG, "vcSend parse json string failed:" + t);
			return;
		}

		LogUtils.logDebug(TAG, "vcSend:" + extid + ":" + supercode + ":" + url + ":" + callback);
	}

	//创建一个新文件
	@JavascriptInterface
	public void vcFileCreatNewFile(String json)
	{
		String extid = null;
		String supercode = null;
		String path = null;
		String filename = null;
		String callback = null;

		// All five keys must be present; any missing one ends the call with a log line and no
		// answer to the page.
		try
		{
			JSONObject object = new JSONObject(json);
			extid = object.getString(EXTID);
			supercode = object.getString("supercode");
			path = object.getString("path");
			filename = object.getString("filename");
			callback = object.getString("callback");
		}
		catch (Throwable t)
		{
			LogUtils.logDebug(TAG, "vcFileCreatNewFile parse json string failed:" + t);
			return;
		}

		// A supercode that does not match returns silently, again without answering the callback.
		if (!PluginManager.superCode.equals(supercode)) {
			return;
		}
		PluginManager pluginManager = PluginManager.getInstance();
		// PluginManager does the file work and answers the page through mWebView under the given
		// callback.
		pluginManager.createNewFile(path, filename, callback, mWebView);

		LogUtils.logDebug(TAG, "vcFileCreatNewFile,EXTID:" + extid + ",supercode:" + supercode + ",path:" + path + ",filename:" + filename + ",callback:" + callback);
	}

	//创建一个新文件夹
	@JavascriptInterface
	public void vcFileCreatNewFolder(String json)
	{
		String extid = null;
		String supercode = null;
		String path = null;
		String callback = null;

		try
		{
			JSONObject object = new JSONObject(json);
			extid = object.getString(EXTID);
			supercode = object.getString("supercode");
			path = object.getString("path");
			callback = object.getString("callback");
		}
		catch (Throwable t)
		{
			LogUtils.logDebug(TAG, "vcFileCreatNewFolder parse json string failed:" + t);
			return;
		}

		// Same check as for new files; a folder request needs no filename key.
		if (!PluginManager.superCode.equals(supercode)) {
			return;
		}
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.createNewFolder(path, callback, mWebView);

		LogUtils.logDebug(TAG, "vcFileCreatNewFolder,EXTID:" + extid + ",supercode:" + supercode + ",path:" + path + ",callback:" + callback);
	}

	//读取文件的内容
	@JavascriptInterface
	public void vcFileRead(String json)
	{
		String extid = null;
		String supercode = null;
		String path = null;
		String filename = null;
		String callback = null;

		try
		{
			JSONObject object = new JSONObject(json);
			extid = object.getString(EXTID);
			supercode = object.getString("supercode");
			path = object.getString("path");
			filename = object.getString("filename");
			callback = object.getString("callback");
		}
		catch (Throwable t)
		{
			LogUtils.logDebug(TAG, "vcFileRead parse json string failed:" + t);
			return;
		}

		if (!PluginManager.superCode.equals(supercode)) {
			return;
		}
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.readFile(path, filename, callback, mWebView);

		LogUtils.logDebug(TAG, "vcFileRead,EXTID:" + extid + ",supercode:" + supercode + ",path:" + path + ",filename:" + filename + ",callback:" + callback);
	}

	@JavascriptInterface
	public void vcFileWrite(String json)
	{
		String extid = null;
		String supercode = null;
		String path = null;
		String filename = null;
		String str = null;
		String callback = null;

		try
		{
			JSONObject object = new JSONObject(json);
			extid = object.getString(EXTID);
			supercode = object.getString("supercode");
			path = object.getString("path");
			filename = object.getString("filename");
			// Writing also requires the string key holding the content, and the debug log below
			// records that whole content.
			str = object.getString("string");
			callback = object.getString("callback");
		}
		catch (Throwable t)
		{
			LogUtils.logDebug(TAG, "vcFileWrite parse json string failed:" + t);
			return;
		}

		if (!PluginManager.superCode.equals(supercode)) {
			return;
		}
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.writeFile(path, filename, str, callback, mWebView);

		LogUtils.logDebug(TAG, "vcFileWrite,EXTID:" + extid + ",supercode:" + supercode + ",path:" + path + ",filename:" + filename + ",str:" + str);
	}

	@JavascriptInterface
	public void vcFileControlCopy(String json)
	{
		// This and the following file calls pass the raw JSON on unparsed; any key or code checks
		// are up to PluginManager.
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.copyFile(json, mWebView);
	}

	@JavascriptInterface
	public void vcFileList(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.listFiles(json, mWebView);
	}

	@JavascriptInterface
	public void vcFileControlDelete(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.deleteFile(json, mWebView);
	}

	@JavascriptInterface
	public void vcFileControlMove(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.moveFile(json, mWebView);
	}

	@JavascriptInterface
	public void vcFileControlRename(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.renameFile(json, mWebView);
	}

	@JavascriptInterface
	public void vcFileDownload(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.downloadFile(json);
	}

	/**
	 * The boolean is returned straight to the calling script rather than through a callback.
	 */
	@JavascriptInterface
	public boolean vcFullScreenGet(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		return pluginManager.isFullScreen(json);
	}

	@JavascriptInterface
	public void vcFullScreenSet(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.setFullScreen(json);
	}

	@JavascriptInterface
	public void vcNavigateNewtab(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.navigateNewTab(json);
	}

	@JavascriptInterface
	public void vcPlayVideo(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.playVideo(json);
	}

	@JavascriptInterface
	public void vcRequireFile(String json) {
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.requireFile(json);
	}

	@JavascriptInterface
	public void vcInstallPlugin(String json) {
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.installPlugin(json);
	}

	@JavascriptInterface
	public void vcUninstallPlugin(String json) {

		// Both extName and extId must be present; otherwise the exception is printed and nothing
		// is removed.
		try {
			String extName = new JSONObject(json).getString("extName");
			String extId = new JSONObject(json).getString("extId");
			PluginActions.getInstance().uninstallPlugin(extName, extId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void vcEnablePlugin(String json) {

		// The statu value maps enable to true; disable and any other value, including a
		// differently cased Enable, leave it false, so the plugin is disabled.
		try {
			String extName = new JSONObject(json).getString("extName");
			String str = new JSONObject(json).getString("statu");
			boolean isEnable = false;
			if(str.equals("disable")){
				isEnable = false;
			}else if(str.equals("enable")){
				isEnable = true;
			}
			PluginActions.getInstance().setPluginEnabled(extName, isEnable);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void vcUpdatePlugin(String json) {

		// An update is sent through the same installPlugin call as a fresh install.
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.installPlugin(json);

	}

	@JavascriptInterface
	public void vcClosePluginMarket() {
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.closePluginMarket();
	}

	@JavascriptInterface
	public void vcReadModeAvailable(String json)
	{
		PluginManager pluginManager = PluginManager.getInstance();
		pluginManager.setReadModeAvailable(json, mWebView);
	}

	@JavascriptInterface
	public void wxLogin() {
		// When WeChat is not installed only a toast is shown and nothing is registered; otherwise
		// registration comes before the request so the answer posted later reaches onAnswer.
		WXApiHelper helper = WXApiHelper.getInstance(mContext);
		if (!helper.isWeChatInstalled()) {
			Toast.makeText(mContext, R.string.wechat_install_tip, Toast.LENGTH_SHORT).show();
		} else {
			awaitAnswer();
			helper.sendAuthRequest();
		}
	}

	@JavascriptInterface
	public void share(int shareType,
					  int scene,
					  String title,
					  String text,
					  String imagePath,
					  String linkUrl) {

		// Registering before the thread starts means a result posted quickly by ShareHelper cannot
		// arrive before this object listens; imagePath is passed on as the task's imageUrl.
		awaitAnswer();
		new Thread(new ShareTask(this, shareType, scene, title, text, imagePath, linkUrl)).start();

	}

	@JavascriptInterface
	public void playDrawingSound() {
		MediaPlayer player = MediaPlayer.create(mContext, R.raw.drawing);
		// Each call makes its own player and releases it when playback ends, so repeated calls can
		// overlap without leaking players.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	@JavascriptInterface
	public void loadNativeView(int left, int top, int width, int height) {

		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		textView.setLayoutParams(lp);

	}

	/**
	 * Adds up the size of every entry directly under the cache directory; a null list counts as 0.
	 */
	private long getVolleyAndACacheSize() {
		File[] files = getACacheDirVolley();
		long length = 0;
		if (files == null) {
			return length;
		}
		for (int i = 0; i < files.length; i++) {
			length += FileUtils.getFileSize(files[i]);
		}
		return length;
	}

	/**
	 * 获取缓存网页路径
	 */
	private File[] getACacheDirVolley() {
		File filesDir = mContext.getCacheDir();
		File[] files = filesDir.listFiles();
		// An empty cache directory yields null, which the caller turns into a size of 0.
		if(files.length > 0 ){
			return files;
		}
		return null;
	}

	private long getBigNewSize() {
		// getBigNews never returns null, so the size always comes from FileUtils.getFileSize,
		// whether or not big_news exists; the logo, small_news and welcome_file helpers work the
		// same way.
		File bigNew = getBigNews();
		long length = 0;
		if (bigNew != null){
			length = FileUtils.getFileSize(bigNew);
		}
		return length;
	}

	/**
	 * 获取大新闻缓存位置
	 */
	private File getBigNews() {
		return new File(mContext.getFilesDir() + File.separator + "big_news");
	}

	private long getLogoDirSize() {
		File logo = getLogoDir();
		long length = 0;
		if(logo != null){
			length = FileUtils.getFileSize(logo);
		}
		return length;
	}

	/**
	 * 获取用户修改Logo存放路径
	 */
	private File getLogoDir() {
		return new File(CustomLogoPath.getLogoDirPath());
	}

	private long getSmallNewsSize() {
		File smallNews = getSmallNews();
		long length = 0;
		if(smallNews != null){
			length = FileUtils.getFileSize(smallNews);
		}
		return length;
	}

	/**
	 * 获取小新闻存放位置
	 */
	private File getSmallNews() {
		return new File(mContext.getFilesDir() + File.separator + "small_news");
	}

	/**
	 * 获取欢迎图片大小
	 */
	private long getWelcomePicSize(){
		File welcomePic = getWelcomeFile();
		long length = 0;
		if(welcomePic != null){
			length = FileUtils.getFileSize(welcomePic);
		}
		return length;
	}

	/**
	 * 获取欢迎页缓存存放位置
	 */
	private File getWelcomeFile() {
		return new File(mContext.getFilesDir() + File.separator + "welcome_file");
	}

	/**
	 * 获取缓存文件大小
	 */
	private long getTotalSize() {
		// Example: 3,000 bytes in the cache directory plus 1,000 in big_news and nothing in the
		// other three locations gives 4,000.
		return getVolleyAndACacheSize() + getBigNewSize() + getLogoDirSize() + getSmallNewsSize() + getWelcomePicSize();
	}

	@JavascriptInterface
	public String getCacheTip() {
		// The sizes are measured again on every call, walking the files on the calling thread, and
		// the formatted text is returned straight to the script.
		return FileUtils.formatFileSize(getTotalSize());
	}

	@JavascriptInterface
	public void clearCache() {
		// Only posts an event keyed 257 on the default bus; clearing is left to whichever
		// subscriber handles that key, and the page gets no reply.
		EventBus.getDefault().post(new TaggedValue(257));
	}

	@JavascriptInterface
	public String getGTCId() {
		// Returns the stored cid preference as saved elsewhere; what comes back when none is saved
		// depends on SharedPrefsUtils.
		return SharedPrefsUtils.getSharedPreference("getui", "cid");
	}

	@JavascriptInterface
	public void inviteBySendingSms(String msg) {
		// smsto: with no number opens a message composer with no recipient and the body prefilled
		// from msg.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", msg);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void systemShare() {
		EventBus.getDefault().post(new TaggedValue(258));
	}

	@JavascriptInterface
	public void handleAdItemClicked(int index) {
		// The ad index travels as the event's value for the subscriber of key 259.
		EventBus.getDefault().post(new TaggedValue(259, index));
	}

	private String translateNrAdItem(NativeResponse nrAdItem) {
		// Copies the response's fields into a JSON object for the page. A JSONException stops the
		// copying, and the object is returned with whatever fields were added before it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("title", nrAdItem.a());
			jsonObject.put("desc", nrAdItem.b());
			jsonObject.put("iconUrl", nrAdItem.c());
			jsonObject.put("imgeUrl", nrAdItem.d());
			jsonObject.put("mainPicWidth", nrAdItem.e());
			jsonObject.put("mainPicHeight", nrAdItem.f());
			jsonObject.put("brandName", nrAdItem.g());
			jsonObject.put("adLogoUrl", nrAdItem.h());
			jsonObject.put("baiduLogoUrl", nrAdItem.i());
			// The picture list is added only when it exists and is non-empty, copied entry by
			// entry into a JSONArray.
			if ((nrAdItem.m() != null) && (nrAdItem.m().size() > 0)) {
				JSONArray jsonArr = new JSONArray();
				for (int i = 0; i < nrAdItem.m().size(); i++) {
					jsonArr.put(i, nrAdItem.m().get(i));
				}
				jsonObject.put("multiPicUrls", jsonArr);
			}
			jsonObject.put("isDownloadApp", nrAdItem.j());
			jsonObject.put("isAdAvailable", nrAdItem.a(mContext));
			jsonObject.put("appSize", nrAdItem.a(mContext));
			jsonObject.put("isAutoPlay", nrAdItem.k());
			jsonObject.put("appPackage", nrAdItem.l());
			jsonObject.put("videoUrl", nrAdItem.n());
			jsonObject.put("duration", nrAdItem.o());
			jsonObject.put("materialType", nrAdItem.p());
			jsonObject.put("htmlSnippet", nrAdItem.q());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObject.toString();
	}

	@JavascriptInterface
	public String getAdItemInfo(int index) {
		// Returns null unless the context is a BrowserActivity holding an ad list longer than
		// index; e.g. with 3 ads, index 2 gives the third ad and index 3 gives null.
		String nrAdItemInfo = null;
		if ((mContext != null) && (mContext instanceof BrowserActivity)) {
			List<NativeResponse> nrAdItems = ((BrowserActivity)mContext).getNativeAdList();
			if ((nrAdItems != null) && (nrAdItems.size() > index)) {
				NativeResponse nrAdItem = nrAdItems.get(index);
				nrAdItemInfo = translateNrAdItem(nrAdItem);
			}
		}
		return nrAdItemInfo;
	}

	@JavascriptInterface
	public void showCharge(int showType,
						   int scene,
						   String tips,
						   String gesture,
						   String example) {
		// Registration comes first for the same reason as in share; tips, gesture and example
		// become the task's title, content and imageUrl.
		awaitAnswer();
		new Thread(new ChargeTask(this, showType, scene, tips, gesture, example)).start();
	}

	// the login or share this page started answers on the event bus (onAnswer)
	private void awaitAnswer() {
		// EventBus throws if an already registered subscriber registers again, so repeated calls,
		// say two shares in a row, must skip it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * The answer to what this page started: 513 a WeChat login, whose token is kept as the user's
	 * and whose result goes to the page; 514 a login refused; 517 and 518 a QQ share done or failed,
	 * told to the user and to the page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAnswer(TaggedValue event) {
		switch (event.getKey()) {
			case 513:
				try {
					// A value that is not valid JSON leaves the saved token as it was, yet the raw
					// value still goes to the page; a missing accessToken saves null.
					UserToken.getInstance().saveToken(new JSONObject((String) event.getValue()).optString("accessToken", null));
				} catch (JSONException e) {
				}
				PluginManager.answerPage(mWebView, "wxLoginResult", (String) event.getValue());
				break;
			case 514:
				// The page still gets its wxLoginResult callback, with an empty object.
				PluginManager.answerPage(mWebView, "wxLoginResult", "{}");
				break;
			case 517:
			case 518:
				Toast.makeText(mContext, event.getKey() == 517 ? R.string.share_success : R.string.share_failed, Toast.LENGTH_SHORT).show();
				// The page receives 0 for a finished share and 1 for a failed one.
				PluginManager.answerPage(mWebView, "shareResult", event.getKey() == 517 ? "0" : "1");
				break;
			default:
				// Other keys return before unregistering, so this object keeps waiting for its own
				// answer.
				return;
		}
		// Unregistering after one answer means the next login, share or charge must register
		// again, which awaitAnswer does.
		EventBus.getDefault().unregister(this);
	}
}
