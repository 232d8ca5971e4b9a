/*
 * Serializable bundle of one download's URL, referring page, cookies, user agent,
 * Content-Disposition, MIME type and length, passed as a single intent extra. All fields are
 * public, and setters exist for every field except fileName and md5.
 */
package com.telretix.browser.download;

import java.io.Serializable;

/**
 * A download request as it travels to DownloadService or UpdateService in an intent extra.
 */
public class DownloadInfo implements Serializable {
    /**
     * A fixed id keeps instances written by one build readable by another as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String url;
    public String pageUrl;
    public String cookies;
    public String userAgent;
    public String contentDisposition;
    public String mimetype;
    /**
     * Stays 0 unless setContentLength is called.
     */
    public long contentLength;
    public String fileName;
    public String md5;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
