/*
 * Builder for one download entry: setters fill fields, addHeader queues headers, and
 * toContentValues flattens everything into the ContentValues of a provider row. The public
 * constructor accepts only http and https URIs, while the package constructor and setUri parse any
 * string without checking. toContentValues needs a destination path, set through
 * setDestinationPath or setDestinationDir, or it throws.
 */
package com.telretix.browser.download_refactor;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadRequest2 {

	private Uri uri;
	private String destinationPath;
	/**
	 * Kept in insertion order; duplicates are allowed and each becomes its own numbered column.
	 */
	private List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
	private String mimeType;
	private String referer;
	private int visibility;
	
	private int allowedNetworkTypes = 0x06;

    /**
     * This flag, allowMetered and visibleInDownloadsUi stay true, since nothing in the class
     * assigns them after initialization.
     */
    private boolean allowRoaming = true;
	
    private boolean allowMetered = true;

    private boolean visibleInDownloadsUi = true;
    
    private boolean startImmediately = true;
    
	private boolean skipMediaScan = false;
	
	/***
	 * Request a download with the specified Uri.
	 */
	public DownloadRequest2(Uri uri) {
		if (uri == null) {
			throw new NullPointerException();
		}
		String scheme = uri.getScheme();
		// A missing scheme, as in a relative "a/b", fails the same way as "ftp".
		if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
			throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
		}
		this.uri = uri;
	}

	// used by CompletedDownloadRequest
	DownloadRequest2(String stringUri) {
		setUri(stringUri);
	}
	
	
	public DownloadRequest2 setUri(String stringUri) {
		this.uri = Uri.parse(stringUri);
		return this;
	}

	/**
	 * Set the local destination path for the downloaded file.
	 */
	public DownloadRequest2 setDestinationPath(String destinationPath){
		this.destinationPath = destinationPath;
		return this;
	}
	
	
	public DownloadRequest2 setDestinationDir(String dirType, String subPath) {
		File file = new File(dirType);
		if (file == null) {
			throw new IllegalStateException("Failed to open " + dirType + "as File");
		}
		// An existing path that is not a directory throws; a missing directory is created along
		// with any missing parents.
		if (file.exists()) {
			if (!file.isDirectory()) {
				throw new IllegalStateException(file.getAbsolutePath()
						+ " already exists and is not a directory");
			}
		} else {
			if (!file.mkdirs()) {
				throw new IllegalStateException("Unable to create directory: "
						+ file.getAbsolutePath());
			}
		}
		setDestinationFile(file, subPath);
		return this;
	}

	/**
	 * Set the local destination for the downloaded file to subPath
	 * inside the given directory.
	 */
	private void setDestinationFile(File dirType, String subPath) {
		if (subPath == null) {
			throw new NullPointerException("subPath cannot be null");
		}
		// For example, directory /sdcard/Download with subPath a.apk gives /sdcard/Download/a.apk.
		destinationPath = Uri.withAppendedPath(Uri.fromFile(dirType), subPath).getPath();
	}

	/**
	 * Makes the scanned column be stored as 0 instead of 2.
	 */
	public void skipMediaScan() {
		skipMediaScan = true;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}
	
	/**
	 * Add an HTTP header to be included with the download request.  The header
	 * will be added to the end of the list.
	 * @param header HTTP header name
	 * @param value header value
	 * @return this object
	 */
	public DownloadRequest2 addHeader(String header, String value) {
		if (header == null) {
			throw new NullPointerException("header cannot be null");
		}
		// A colon is rejected because putHeaders joins name and value with ": " into one string.
		if (header.contains(":")) {
			throw new IllegalArgumentException("header may not contain ':'");
		}
		if (value == null) {
			value = "";
		}
		headers.add(Pair.create(header, value));
		return this;
	}

	public DownloadRequest2 setMimeType(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}
	
	public DownloadRequest2 setVisibility(int vis) {
		this.visibility = vis;
		return this;
	}
	

    public DownloadRequest2 setAllowedNetworkTypes(int flags) {
        this.allowedNetworkTypes = flags;
		return this;
    }
    
    public DownloadRequest2 setStartImmediately(boolean immediately){
    	this.startImmediately = immediately;
    	return this;
    }
    
    
	ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		assert uri != null;
		values.put("uri", uri.toString());
        // A missing destination throws instead of leaving the file column out.
        if(destinationPath != null){
        	values.put("file", destinationPath);
        }else{
        	throw new IllegalStateException("Why mDestinationUri == null ?");
        }
		values.put("scanned", skipMediaScan ? 0 : 2);
		if (!headers.isEmpty()) {
			putHeaders(values);
		}
		// A null referer or MIME type leaves that column out of the values instead of storing
		// null.
		putIfNotNull(values, "referer", referer);
		putIfNotNull(values, "mimetype", mimeType);
		values.put("visibility", visibility);
		values.put("allowed_network_types", allowedNetworkTypes);
		values.put("allow_roaming", allowRoaming);
		values.put("allow_metered", allowMetered);
		values.put("is_visible_in_downloads_ui", visibleInDownloadsUi);
		
		// A request that must not start yet is stored with control 1 and status 194, which
		// statusToString names PAUSED_BY_APP.
		if(!startImmediately){
			values.put("control", 1);
			values.put("status", 194);
		}
		
		return values;
	}

	private void putHeaders(ContentValues values) {
		int idx = 0;
		for (Pair<String, String> header : headers) {
			String headerString = header.first + ": " + header.second;
			values.put("http_header_" + idx, headerString);
			idx++;
		}
	}

	private void putIfNotNull(ContentValues values, String key, Object value) {
		if (value != null) {
			values.put(key, value.toString());
		}
	}
}
