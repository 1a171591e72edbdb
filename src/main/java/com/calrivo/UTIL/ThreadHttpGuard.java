/*
 * Request interceptor that throws a RuntimeException for any HTTP request made on a thread whose
 * AndroidHttpClient.threadBlocked value is true.
 */
package com.calrivo.UTIL;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class ThreadHttpGuard implements
	HttpRequestInterceptor {

public final void process(final HttpRequest request,
		final HttpContext context) {
	if (Boolean.TRUE.equals(AndroidHttpClient.threadBlocked.get())) {
		throw new RuntimeException("This thread forbids HTTP requests");
	}
}
}
