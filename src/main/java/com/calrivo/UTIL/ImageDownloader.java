/*
 * Shows remote images in ImageViews through a per-instance LRU map and a static soft-reference map
 * that every instance shares. Each download call resets a 10 second purge timer on the main-thread
 * Handler and answers from either cache at once. Otherwise it fetches and decodes on an AsyncTask,
 * then caches and shows the bitmap back on the main thread.
 */
package com.calrivo.UTIL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;

public class ImageDownloader {

	/** LRU 캐시에서 밀려난 이미지 */
	static final Map<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/** 마지막 다운로드 후 캐시를 비울 때까지의 시간(ms) */
	private static final int DELAY_BEFORE_PURGE = 10 * 1000;

	private final BitmapLruCache hardCache = new BitmapLruCache(this);
	private final Handler purgeHandler = new Handler();
	private final CacheClearRunnable purger = new CacheClearRunnable(this);

	/** url 의 이미지를 view 에 넣는다. 캐시에 있으면 캐시에서, 없으면 서버에서. */
	public void download(final String url, final ImageView view) {
		// Removing before posting keeps one pending purge, so the caches clear 10 s after the last
		// call rather than the first.
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);

		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		new AsyncTask<String, Void, Bitmap>() {
			protected Bitmap doInBackground(String... urls) {
				try {
					HttpEntity entity = AndroidHttpClient.newInstance().execute(new HttpGet(urls[0])).getEntity();
					InputStream in = entity.getContent();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					Log.e("ImageDownloader", urls[0], e);
					return null;
				}
			}

			protected void onPostExecute(Bitmap result) {
				// A failed fetch or an undecodable stream leaves the view unchanged and caches
				// nothing.
				if (result == null)
					return;
				synchronized (hardCache) {
					hardCache.put(url, result);
				}
				view.setImageBitmap(result);
			}
		}.execute(url);
	}

	private Bitmap getBitmapFromCache(String url) {
		synchronized (hardCache) {
			Bitmap bitmap = hardCache.get(url);
			if (bitmap != null)
				return bitmap;
		}
		SoftReference<Bitmap> reference = softCache.get(url);
		if (reference != null) {
			Bitmap bitmap = reference.get();
			if (bitmap != null)
				return bitmap;
			// A cleared reference means the bitmap was collected, so the stale entry is dropped
			// and later lookups skip it.
			softCache.remove(url);
		}
		return null;
	}

	public void clearCache() {
		synchronized (hardCache) {
			hardCache.clear();
		}
		softCache.clear();
	}
}
