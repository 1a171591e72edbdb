package com.calrivo.UTIL;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

final class AndroidHttpClient {

	/** 이 값이 TRUE 인 스레드에서는 HTTP 요청을 막는다. */
	static final ThreadLocal<Boolean> threadBlocked = new ThreadLocal<Boolean>();

	static HttpClient newInstance() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.addRequestInterceptor(new ThreadHttpGuard());
		return client;
	}
}
