/*
 * Fetches a page with one blocking GET through java.net.URL, copying the stream in 4 KB chunks and
 * decoding it as UTF-8; any IOException is logged and turned into empty text.
 */
package com.calrivo.UTIL;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CallWebPage {

	/** baseUrl + path 을 GET 으로 요청하고 본문을 돌려준다. 실패하면 "". */
	public static String GetWebPageData(String baseUrl, String path) {
		try {
			InputStream in = new URL(baseUrl + path).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			// The bytes are decoded only after the whole body is read, so a multi-byte character
			// split across two chunks stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("CallWebPage", baseUrl + path, e);
			return "";
		}
	}
}
