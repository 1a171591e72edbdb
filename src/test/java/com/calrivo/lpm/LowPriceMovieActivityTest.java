/*
 * Checks LowPriceMovieActivity's gate and its WebView. An unconfirmed phone goes to registration.
 * A confirmed one loads the home page, and MovieWebViewClient toggles the loading dialog, loads
 * web links itself, rewrites the app's scheme, hands other schemes to an intent and downloads APK
 * links for installing.
 */
package com.calrivo.lpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrivo.StandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LowPriceMovieActivityTest {

	@Test
	public void unconfirmedPhoneOpensRegistration() {
		LowPriceMovieActivity main = Robolectric.buildActivity(LowPriceMovieActivity.class).setup().get();
		// Nothing sets confirmed here, so onCreate takes the registration branch and finishes.
		assertEquals(MakeNewUser.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void siteLoadsAndLinksGoWhereTheClientSends() throws Exception {
		// Set before the activity is built, because onCreate reads the flag once.
		RuntimeEnvironment.getApplication().getSharedPreferences("lpm", 0).edit().putBoolean("confirmed", true).commit();
		LowPriceMovieActivity main = Robolectric.buildActivity(LowPriceMovieActivity.class).setup().get();
		// setContentView put the WebView straight into the content frame, so it is that frame's
		// first child.
		WebView web = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://lowpricemovie.example/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		MovieWebViewClient client = (MovieWebViewClient) shadowOf(web).getWebViewClient();

		client.onPageStarted(web, "http://lowpricemovie.example/", null);
		assertTrue(main.loadingDialog.isShowing());
		client.onPageFinished(web, "http://lowpricemovie.example/");
		assertFalse(main.loadingDialog.isShowing());

		// True means the client handled the link by loading it into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://lowpricemovie.example/seat"));
		assertEquals("https://lowpricemovie.example/seat", shadowOf(web).getLastLoadedUrl());
		// The app's own scheme with four slashes comes back as an http address with the same host
		// and path.
		client.shouldOverrideUrlLoading(web, "lowpricemovie:////lowpricemovie.example/pay/cardcomplete");
		assertEquals("http://lowpricemovie.example/pay/cardcomplete", shadowOf(web).getLastLoadedUrl());
		// This scheme is not loaded; it goes to an ACTION_VIEW intent carrying the original URI.
		client.shouldOverrideUrlLoading(web, "ispmobile://pay?url=back");
		Intent other = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals(Uri.parse("ispmobile://pay?url=back"), other.getData());

		// Pre-filled, so the assertion proves that the APK link overwrote temp.apk with the served
		// bytes.
		File apk = new File(Environment.getExternalStorageDirectory(), "temp.apk");
		Files.write(apk.toPath(), "old".getBytes("UTF-8"));
		client.shouldOverrideUrlLoading(web, StandIn.start() + "files/app.apk");
		assertEquals("apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}
}
