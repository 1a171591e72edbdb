/*
 * Walks MakeNewUser through its flows under Robolectric. These are sending the number, receiving
 * the code in a simulated SMS broadcast and committing it, a server that refuses connections, and
 * a reopened screen that rejects short and wrong codes. It also checks which message bodies the
 * SMS receiver accepts. pdu builds the raw message, sms delivers it and send performs the dialog
 * taps.
 */
package com.calrivo.lpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.calrivo.StandIn;
import com.calrivo.UTIL.WebService;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeNewUserTest {

	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	/** An SMS-DELIVER PDU from 0123 whose body is UCS2 text. */
	static byte[] pdu(String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x00, 0x04, 0x04, (byte) 0x81, 0x10, 0x32, 0x00, 0x08, 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00 }, 0, 15);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	static void sms(String body) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", (Serializable) new Object[] { pdu(body) }));
		// Idling runs the broadcast receiver on the main looper before the caller checks
		// smsReceive.Code.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a number, taps Send and answers yes. */
	static void send(MakeNewUser user) {
		user.phoneNumberInput.setText("010-1234-5678");
		user.findViewById(R.id.sendButton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void numberCodeBySmsAndCommitOpenTheSite() throws Exception {
		final MakeNewUser user = Robolectric.buildActivity(MakeNewUser.class).setup().get();
		send(user);
		assertEquals(View.VISIBLE, user.secondLayout.getVisibility());
		assertEquals(View.GONE, user.firstLayout.getVisibility());
		// Resend stays disabled while the code is awaited and is re-enabled once the polling task
		// ends.
		assertFalse(user.resendButton.isEnabled());

		// The server logs each code as it sends it, and the SMS body below carries that code in
		// brackets.
		final String code = StandIn.lastCode();
		sms("\uB85C\uC6B0\uD504\uB77C\uC774\uC2A4\uBB34\uBE44 \uC778\uC99D\uBC88\uD638\uB294 [" + code + "]\uC785\uB2C8\uB2E4.");
		// The polling task checks every 500 ms in the background, so the main looper is pumped
		// until the input is filled.
		StandIn.until(() -> user.codeInput.getText().toString().equals(code));
		assertEquals(code, user.codeInput.getText().toString());
		assertTrue(user.commitButton.isEnabled());
		assertTrue(user.resendButton.isEnabled());

		// The server accepts this code, so commit stores confirmed and opens the site.
		user.commitButton.performClick();
		assertEquals(LowPriceMovieActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		assertTrue(user.isFinishing());
		assertTrue(user.getSharedPreferences("lpm", 0).getBoolean("confirmed", false));
	}

	@Test
	public void unreachableServerKeepsTheNumberScreen() throws Exception {
		// baseUrl is a private static, so it is replaced by reflection and restored in finally to
		// keep later tests on the working server.
		Field server = WebService.class.getDeclaredField("baseUrl");
		server.setAccessible(true);
		Object address = server.get(null);
		server.set(null, "http://127.0.0.1:1/");
		try {
			MakeNewUser user = Robolectric.buildActivity(MakeNewUser.class).setup().get();
			send(user);
			assertEquals(View.VISIBLE, user.firstLayout.getVisibility());
			// A failed send must not store sendAuthCode, or a reopened screen would skip the
			// number step.
			assertFalse(user.getSharedPreferences("lpm", 0).getBoolean("sendAuthCode", false));
		} finally {
			server.set(null, address);
		}
	}

	@Test
	public void reopenedAfterSendingRefusesShortAndWrongCodes() {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lpm", 0).edit();
		prefs.putBoolean("sendAuthCode", true).putString("num", "010-9999-0000").commit();
		MakeNewUser user = Robolectric.buildActivity(MakeNewUser.class).setup().get();
		assertEquals(View.VISIBLE, user.secondLayout.getVisibility());
		assertEquals("010-9999-0000", user.phoneNumberInput.getText().toString());

		user.codeInput.setText("1234");
		// Four digits are too short, so commit must stay disabled.
		assertFalse(user.commitButton.isEnabled());
		user.codeInput.setText("12345");
		user.commitButton.performClick();
		// The code for the unregistered number is refused: a toast appears and no activity starts.
		assertEquals(user.getString(R.string.code_refused), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(user).getNextStartedActivity());
		assertFalse(user.isFinishing());
	}

	@Test
	public void smsKeepsOnlyABracketedFiveDigitCode() {
		// Code is static and may still hold a value from an earlier test, so it is reset first.
		smsReceive.Code = 0;
		sms("call 010-1234-5678 [12345]");
		sms("code 54321");
		// The test expects neither of these two bodies to set a code.
		assertEquals(0, smsReceive.Code);
		sms("code [1234] [54321]");
		// Of two bracketed numbers, only the five-digit one is kept.
		assertEquals(54321, smsReceive.Code);
	}
}
