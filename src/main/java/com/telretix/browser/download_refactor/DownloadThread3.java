/*
 * Thread whose run hands control to the worker's process method once.
 */
package com.telretix.browser.download_refactor;

class DownloadThread3 extends Thread{
	final DownloadFileStore worker;
	DownloadThread3(DownloadFileStore worker){
		this.worker = worker;
	}
	@Override
	public void run() {
		worker.process();
	}
}
