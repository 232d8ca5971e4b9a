package com.telretix.browser.homepage.customlogo;

import com.telretix.browser.JuziApp;
import com.telretix.browser.callback.Refreshable;
import com.telretix.browser.manager.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page's logos, kept by LogoStorage in files/logo_storage. A first run saves the default
 * logos. Views that show the logos register to be refreshed after each change.
 */
public class LogoManager {

	private static LogoManager instance;

	private LogoStorage storage = new LogoStorage();

	private File file = new File(JuziApp.getAppContext().getFilesDir(), "logo_storage");

	private List<Refreshable> listeners = new ArrayList<Refreshable>();

	private LogoManager() {
	}

	/**
	 * The instance is set before the file is read, because reading may call notifyChanged.
	 */
	public static synchronized LogoManager getInstance() {
		if (instance == null) {
			instance = new LogoManager();
			if (instance.file.exists()) {
				instance.storage.load(instance.file);
			} else {
				instance.storage.saveWithDefaults(instance.file);
			}
		}
		return instance;
	}

	/**
	 * The folder of the logo icons, ending with a separator.
	 */
	public static String getLogoDir() {
		return JuziApp.getAppContext().getFilesDir() + File.separator + "logo" + File.separator;
	}

	public List<CustomLogoInfo> getCustomLogos() {
		return storage.getItems();
	}

	/**
	 * The logos followed by the add tile, titled "\u6dfb\u52a0" and without a url.
	 */
	public List<CustomLogoInfo> getLogosWithAddTile() {
		List<CustomLogoInfo> logos = new ArrayList<CustomLogoInfo>(storage.getItems());
		CustomLogoInfo addTile = new CustomLogoInfo();
		addTile.title = "\u6dfb\u52a0";
		logos.add(addTile);
		return logos;
	}

	public int getLogoCount() {
		return storage.size();
	}

	public int getCount() {
		return getLogoCount();
	}

	public boolean isAdded(String url) {
		return storage.containsUrl(url);
	}

	public void addLogo(long id, String title, String url) {
		storage.addItem(id, title, url);
		storage.saveToFile(file);
		notifyChanged();
	}

	/**
	 * Replaces the logos, e.g. after they were reordered or deleted in the edit view.
	 */
	public void setLogos(List<CustomLogoInfo> logos) {
		storage.setItems(logos);
		storage.saveToFile(file);
		notifyChanged();
	}

	public void addListener(Refreshable listener) {
		listeners.add(listener);
	}

	public void removeListener(Refreshable listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are refreshed on the UI thread.
	 */
	public void notifyChanged() {
		for (final Refreshable listener : new ArrayList<Refreshable>(listeners)) {
			ThreadManager.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.refresh();
				}
			});
		}
	}
}
