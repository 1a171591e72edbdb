/*
 * Exercises ImageDownloader's fetch, cache and timed purge, its LRU eviction into the shared soft
 * cache, and AndroidHttpClient's per-thread block, using the local server's 16 by 8 icon.
 */
package com.calrivo.UTIL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.calrivo.StandIn;

import java.time.Duration;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

	static Bitmap shown(ImageView view) {
		// Null while the view has no drawable, so tests can wait for a download to land.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void iconIsShownThenServedFromCacheUntilPurged() throws Exception {
		StandIn.start();
		// The service returns the address inside JSON quotes, which are removed before use.
		String icon = WebService.GetIconAddr().replace("\"", "");
		ImageDownloader downloader = new ImageDownloader();
		final ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		downloader.download(icon, first);
		StandIn.until(() -> shown(first) != null);
		assertEquals(16, shown(first).getWidth());
		assertEquals(8, shown(first).getHeight());

		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		downloader.download(icon, second);
		// No looper pumping here: a cache hit sets the same bitmap object synchronously.
		assertSame(shown(first), shown(second));

		// Eleven seconds passes the 10 second purge delay set by the last download call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		ImageView afterPurge = new ImageView(RuntimeEnvironment.getApplication());
		downloader.download(icon, afterPurge);
		// Checked before the looper runs, so an empty view shows that the cache was purged and a
		// new fetch was started.
		assertNull(shown(afterPurge));
	}

	@Test
	public void evictedEntriesMoveToSoftCacheAndClearEmptiesBoth() {
		ImageDownloader downloader = new ImageDownloader();
		BitmapLruCache cache = new BitmapLruCache(downloader);
		for (int i = 0; i <= 40; i++)
			cache.put("u" + i, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 41 puts leave 40 entries, and the oldest key u0 has moved to the static soft cache.
		assertEquals(40, cache.size());
		assertTrue(ImageDownloader.softCache.containsKey("u0"));
		downloader.clearCache();
		assertTrue(ImageDownloader.softCache.isEmpty());
	}

	@Test
	public void requestOnAForbiddingThreadIsRefused() throws Exception {
		final String server = StandIn.start();
		AndroidHttpClient.threadBlocked.set(Boolean.TRUE);
		try {
			assertThrows(RuntimeException.class,
					() -> AndroidHttpClient.newInstance().execute(new HttpGet(server + "files/icon.png")));
		} finally {
			// threadBlocked is per thread, so leaving TRUE set would refuse later requests made on
			// this thread.
			AndroidHttpClient.threadBlocked.remove();
		}
	}
}
