/*
 * Fetches URLs through the client that AndroidHttpClient builds, which carries a per-thread
 * request block. It can fetch synchronously as text, or through background tasks that are handed
 * this instance and report to the subclass's callbacks. Each result class pairs the outcome with
 * the IOException that stopped it.
 */
package com.calrivo.UTIL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/** 진행과 완료는 이 클래스를 쓰는 쪽에서 구현한다. */
public abstract class HttpDownloaderImpl implements HttpDownloader {

	public static class DownloadFileCompleted {
		public File file;
		public IOException exception;
	}

	public static class DownloadStringCompleted {
		public String text;
		public IOException exception;
	}

	/** params(NameValuePair)가 있으면 POST 폼으로, 없으면 GET 으로 받는다. */
	public String downloadString(String url, ArrayList params) throws IOException {
		HttpUriRequest request;
		// Only null selects GET, so an empty list still sends a POST with an empty form.
		if (params == null)
			request = new HttpGet(url);
		else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		HttpResponse response = AndroidHttpClient.newInstance().execute(request);
		// UTF-8 is only the fallback: a charset named in the response's Content-Type takes
		// precedence.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/** url 을 path 에 백그라운드로 저장한다. */
	public void downloadFileAsync(String url, String path, ArrayList params) {
		new FileDownloadTask(this, params).execute(new String[] { url, path });
	}

	/** url 의 본문을 백그라운드로 받는다. */
	public void downloadStringAsync(String url, ArrayList params) {
		new StringDownloadTask(this, params).execute(new String[] { url });
	}
}
