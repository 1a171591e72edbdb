/*
 * Drives the Utils helpers under Robolectric shadows: text escaping and substrings that are aware
 * of Korean text, phone number formatting and device IDs, and the shared database handle. It also
 * covers the wake lock, the keyboard, the activity list, process killing and the APK update
 * download from the local server.
 */
package com.calrivo.UTIL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calrivo.StandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void escapesRoundTripAndKoreanSubString() {
		// Every non-space character becomes a four-hex-digit escape while the space is kept, and
		// decode reverses a mix of Korean, digits and punctuation.
		assertEquals("\\u0061\\u0062 \\uac00", Utils.encode("ab 가"));
		String mixed = "Movie 예매 #7, 9시!";
		assertEquals(mixed, Utils.decode(Utils.encode(mixed)));
		// These assertions fit a start and a length in which each Korean syllable counts two and
		// each ASCII letter one: from 2, a length of 4 skips the first syllable and takes the next
		// two.
		assertEquals("나다", Utils.subString("가나다라", 2, 4));
		assertEquals("ab", Utils.subString("가ab", 2, 2));
	}

	@Test
	public void phoneNumberDeviceIdAndPackage() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("+821012345678");
		// A +82 prefix becomes a leading 0 and the digits are grouped 3-4-4.
		assertEquals("010-1234-5678", Utils.getMobileNumber(app));
		shadowOf(tm).setLine1Number("0212345678");
		// A ten-digit number is grouped 3-3-4, and a missing number gives empty text.
		assertEquals("021-234-5678", Utils.getMobileNumber(app));
		shadowOf(tm).setLine1Number(null);
		assertEquals("", Utils.getMobileNumber(app));

		shadowOf(tm).setDeviceId("356938035643809");
		String id = Utils.makeDeviceID(app);
		// The ID is stable for one device ID and changes when the device ID changes.
		assertEquals(id, Utils.makeDeviceID(app));
		shadowOf(tm).setDeviceId("356938035643810");
		assertNotEquals(id, Utils.makeDeviceID(app));

		assertEquals("com.calrivo.lpm", Utils.getPackageName(app));
		assertEquals("1.0", Utils.getPackageVersion(app));
	}

	@Test
	public void databaseIsCreatedWrittenAndReadBack() {
		Utils.CreateDB(app, "lpm.db", Context.MODE_PRIVATE);
		// CreateDB makes the file; getDB then opens the singleton handle that the SQL below uses.
		assertTrue(gValue_singleTone.getDB(app, "lpm.db", Context.MODE_PRIVATE));
		gValue_singleTone.getDBInstance().execSQL("CREATE TABLE notice (id INTEGER, title TEXT)");
		gValue_singleTone.getDBInstance().execSQL("INSERT INTO notice VALUES (?, ?)", new Object[] { 3, "Sale" });
		gValue_singleTone.closeDB();
		Cursor c = Utils.openDB(app, "lpm.db", Context.MODE_PRIVATE).rawQuery("SELECT title FROM notice WHERE id = ?", new String[] { "3" });
		assertTrue(c.moveToFirst());
		assertEquals("Sale", c.getString(0));
		// Reading through openDB leaves the singleton closed after closeDB.
		assertFalse(gValue_singleTone.getDBInstance().isOpen());
	}

	@Test
	public void locksKeyboardAndActivities() {
		Utils.wakeLock(app);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Utils.releaseWakeLock();
		assertFalse(lock.isHeld());

		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		EditText edit = new EditText(first);
		first.setContentView(edit);
		Utils.activity = first;
		InputMethodManager im = (InputMethodManager) first.getSystemService(Context.INPUT_METHOD_SERVICE);
		Utils.ShowHideKeyboard(true, edit);
		assertTrue(shadowOf(im).isSoftInputVisible());
		Utils.ShowHideKeyboard(false, edit);
		assertFalse(shadowOf(im).isSoftInputVisible());

		// The list is static and LowPriceMovieActivity adds to it too, so it is cleared to hold
		// only these two.
		Utils.mActivityList.clear();
		Utils.mActivityList.add(first);
		Utils.mActivityList.add(second);
		Utils.EndAllActivity();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}

	@Test
	public void killProcessAndUpdateDownload() throws Exception {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.calrivo.lpm:push", 4242, null);
		shadowOf(am).setProcesses(Collections.singletonList(info));
		Utils.requestKillProcess(app, "com.calrivo.lpm", "com.calrivo.lpm:push");
		// The test waits for the background-package request by pumping the looper, which allows
		// the kill to run asynchronously.
		StandIn.until(() -> "com.calrivo.lpm".equals(shadowOf(am).getBackgroundPackage()));
		assertEquals("com.calrivo.lpm", shadowOf(am).getBackgroundPackage());
		// The pid of the one process matching the given process name must have been killed.
		assertTrue(ShadowProcess.wasKilled(4242));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.context = activity;
		// The update target is pre-filled, so the assertion proves that downloadFile overwrote it.
		File update = new File(Environment.getExternalStorageDirectory(), "v3mobile.apk");
		Files.write(update.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		Utils.downloadFile(activity, StandIn.start() + "files/app.apk");
		assertEquals("apk", new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A bare file name instead of a URL must start no installer.
		Utils.downloadFile(activity, "v3mobile.apk");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
