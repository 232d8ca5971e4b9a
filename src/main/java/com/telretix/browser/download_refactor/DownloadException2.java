/*
 * Checked exception that carries an integer status code along with its message or cause.
 * checkHttpResponse turns an unusable HTTP response into one of these.
 */
package com.telretix.browser.download_refactor;

class DownloadException2 extends Exception {
	private static final long serialVersionUID = 4872248665642045357L;
	private final int mCode;
	public DownloadException2(int err, String msg) {
		super(msg);
		mCode = err;
	}

	public DownloadException2(int err, Throwable cause) {
		super(cause);
		mCode = err;
	}

	public DownloadException2(int err, String msg, Throwable cause) {
		super(msg, cause);
		mCode = err;
	}
	
	public int getCode(){
		return mCode;
	}
	
	/**
	 * Never returns normally. 4xx and 5xx keep their own code, 3xx becomes 493 and anything else,
	 * for example 200, becomes 494.
	 */
	public static DownloadException2 checkHttpResponse(int code, String responseMsg) throws DownloadException2{
		String refuseMsg = "Unhandled HTTP response: " + code + " " + responseMsg;
		if (code >= 400 && code < 600) {
			throw new DownloadException2(code, refuseMsg);
		}else if(code >= 300 && code < 400){
			throw new DownloadException2(493, refuseMsg);
		}else{
			throw new DownloadException2(494, refuseMsg);
		}
	}
}
