/*
 * Drives the movie WebView and routes its link taps. Each page start shows a spinner dialog stored
 * in the activity's loadingDialog, and each page finish dismisses it. Links ending in .apk are
 * downloaded to temp.apk on external storage and passed to the package installer. Plain http(s)
 * links load in the same WebView, and other schemes go to setPage or to an outside activity.
 */
package com.calrivo.lpm;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Browser;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class MovieWebViewClient extends WebViewClient {

	final LowPriceMovieActivity activity;
	
	private MovieWebViewClient(LowPriceMovieActivity instance) {
		activity = instance;
	}

	/**
	 * The byte argument is ignored; this package-visible overload only delegates to the private
	 * constructor.
	 */
	MovieWebViewClient(LowPriceMovieActivity instance, byte unused) {
		this(instance);
	}

	public final void onPageFinished(WebView webview, String url) {
		// Relies on onPageStarted having created the dialog; the reference stays set after
		// dismissal, so the next onPageStarted cancels it before replacing it.
		activity.loadingDialog.dismiss();
		super.onPageFinished(webview, url);
	}

	/**
	 * Copies one byte per read until end of stream and flushes the output before returning;
	 * neither stream is closed here.
	 */
	private static void copyStream(InputStream inputstream,
			OutputStream outputstream) throws IOException {
		int i = -1;
		do {
			i = inputstream.read();
			if (i == -1) {
				outputstream.flush();
				return;
			}
			outputstream.write(i);
		} while (true);
	}

	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
		// Drops any spinner left from an earlier start, so a redirect or a quick second load
		// replaces the dialog instead of stacking another.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.cancel();
			activity.loadingDialog = null;
		}
		activity.loadingDialog = new Dialog(activity, R.style.TransDialog);
		activity.loadingDialog.addContentView(new ProgressBar(activity),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.loadingDialog.show();
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		boolean handled = true;
		// The whole file is fetched synchronously inside this callback before the installer is
		// started.
		if (s.endsWith(".apk")) {
			URL url = null;
			try {
				url = new URL(s);
			} catch (MalformedURLException malformedurlexception) {
				return super.shouldOverrideUrlLoading(webview, s);
			}
			try {
				// The protocol is chosen by a substring test, so any URL containing "https"
				// anywhere takes the HttpsURLConnection path.
				if (s.contains("https")) {
					HttpsURLConnection httpsurlconnection = (HttpsURLConnection) url
							.openConnection();
					httpsurlconnection.setDoInput(true);
					httpsurlconnection.connect();
					InputStream inputstream = httpsurlconnection
							.getInputStream();
					String apkPath = Environment.getExternalStorageDirectory() + "/temp.apk";
					File file = new File(apkPath);
					OutputStream outputstream = new FileOutputStream(file);
					copyStream(inputstream, outputstream);
					outputstream.close();
				} else {
					HttpURLConnection httpurlconnection = (HttpURLConnection) url
							.openConnection();
					httpurlconnection.setDoInput(true);
					httpurlconnection.connect();
					InputStream inputstream1 = httpurlconnection
							.getInputStream();
					String apkPath = Environment.getExternalStorageDirectory() + "/temp.apk";
					// The old copy is deleted first so that createNewFile can succeed; if it still
					// returns false, the copy loop is skipped.
					new File(apkPath).delete();
					if (new File(apkPath).createNewFile()) {
						FileOutputStream fileoutputstream = new FileOutputStream(
								apkPath);
						do {
							int j = inputstream1.read();
							if (j == -1) {
								fileoutputstream.close();
								break;
							}
							fileoutputstream.write(j);
						} while (true);
					}
				}
			} catch (IOException ioexception) {
				// Network or file errors fall back to the default WebView handling, and the
				// installer is not started.
				return super.shouldOverrideUrlLoading(webview, s);
			}
			File file1 = new File(Environment.getExternalStorageDirectory()
					.toString() + "/temp.apk");
			// A file Uri with the package-archive MIME type asks the system installer to open the
			// downloaded temp.apk.
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setDataAndType(Uri.fromFile(file1),
					"application/vnd.android.package-archive");
			activity.startActivity(intent2);
			handled = super.shouldOverrideUrlLoading(webview, s);
		} else if (s.startsWith("http://") || s.startsWith("https://")) {
			// The link loads in this same WebView and is reported as handled, so no external
			// browser opens.
			webview.loadUrl(s);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(s));
			Uri uri = intent.getData();
			String path = uri.getPath();
			uri.getQueryParameter("url");
			// This is an app-scheme callback: a lowpricemovie URI whose path ends in cardcomplete
			// has its path prefixed with "http:" and is passed to setPage.
			if (uri.getScheme().equals("lowpricemovie")
					&& path.endsWith("cardcomplete")) {
				activity.setPage("http:" + path);
			} else {
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID,
						activity.getPackageName());
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException activitynotfoundexception) {
					// When no app handles the scheme, returning false lets the WebView try the URL
					// itself.
					handled = false;
				}
			}
		}
		return handled;
	}

}
