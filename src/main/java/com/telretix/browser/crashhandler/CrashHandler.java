package com.telretix.browser.crashhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 未捕获异常处理：把异常和设备信息保存到文件，下次启动时提示上传
 *
 * Uncaught exceptions are written by a CrashThread to a file in <filesDir>/crash. On the next
 * start, init offers the newest saved report through CrashUploadActivity.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	/**
	 * Name of the report written for the last crash of this process.
	 */
	static String crashFileName;

	Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Map<String, String> infos = new LinkedHashMap<String, String>();

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Becomes the default handler of this process; the previous one still runs after a report is
	 * saved. In the main process, a report left by an earlier crash is offered for upload.
	 */
	public void init(Context ctx) {
		context = ctx.getApplicationContext();
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		File[] reports = getCrashDir(context).listFiles();
		if (reports != null && reports.length > 0 && context.getPackageName().equals(DeviceInfo.getProcessName())) {
			File newest = reports[0];
			for (File report : reports) {
				if (report.lastModified() > newest.lastModified()) {
					newest = report;
				}
			}
			CrashUploadActivity.launch(context, newest.getName());
		}
	}

	static File getCrashDir(Context context) {
		return new File(context.getFilesDir(), "crash");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		CrashThread crashThread = new CrashThread(this, ex);
		crashThread.start();
		try {
			crashThread.join();
		} catch (InterruptedException e) {
			LogUtils.logException(e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(10);
		}
	}

	/**
	 * 收集版本和设备信息
	 */
	void collectInfo(Context ctx) {
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			infos.put("versionName", String.valueOf(pi.versionName));
			infos.put("versionCode", String.valueOf(pi.versionCode));
		} catch (Exception e) {
			LogUtils.logException(e);
		}
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
	}

	/**
	 * 保存错误信息到文件
	 *
	 * @return the file name, or null if it could not be written
	 */
	String saveCrashInfo(Throwable ex) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());

		String fileName = "crash-" + System.currentTimeMillis() + ".log";
		File dir = getCrashDir(context);
		dir.mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
			try {
				fos.write(sb.toString().getBytes("UTF-8"));
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			LogUtils.logException(e);
			return null;
		}
		return fileName;
	}
}
