/*
 * Declares the download contract: implementers supply the progress and completion callbacks, and
 * downloadString fetches a body synchronously, with params passed as an untyped list.
 */
package com.calrivo.UTIL;

import com.calrivo.UTIL.HttpDownloaderImpl.DownloadFileCompleted;
import com.calrivo.UTIL.HttpDownloaderImpl.DownloadStringCompleted;

import java.io.IOException;
import java.util.ArrayList;

public interface HttpDownloader {

	void onDownloadProgress(long receiveBytes, long maxBytes);

	void onDownloadFileCompleted(DownloadFileCompleted result);

	void onDownloadStringCompleted(DownloadStringCompleted result);

	String downloadString(String url, ArrayList params) throws IOException;
}
