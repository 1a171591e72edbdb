/*
 * Registers the owner's phone number through WebService. Only on an OK reply does it request an
 * auth code, text that code to the same number through an HTTP SMS request, start getMobileNum and
 * pass smsReceive to startService. It then switches MakeNewUser to its second layout. A failed
 * registration only re-enables the resend button and leaves the layouts and preferences unchanged.
 */
package com.calrivo.lpm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.calrivo.UTIL.CallWebPage;
import com.calrivo.UTIL.WebService;

import java.net.URLEncoder;

final class SendAuthCodeClickListener implements android.content.DialogInterface.OnClickListener {


	final MakeNewUser owner;
	
	SendAuthCodeClickListener(MakeNewUser Owner) {
		owner = Owner;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = owner.getPackageManager().getPackageInfo(
					owner.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The registration reply counts as success if it contains "OK" anywhere.
		if (WebService
				.Adduser(
						owner.phoneNumber,
						"Android_" + Build.VERSION.RELEASE,
						Integer.toString(packageinfo.versionCode),
						"lpm").contains("OK")) {
			String authCode = WebService.RequestAuthCode(owner.phoneNumber,
					"lpm");
			// Quotes are stripped from the returned code, so a quoted 12345 becomes 12345. It is
			// wrapped in square brackets, the delimiters smsReceive splits incoming messages on,
			// and the phone number is used as both sender and recipient.
			CallWebPage
					.GetWebPageData(
							"https://sms.xnoti.com",
							"/smsservice.aspx?user_id=YOUR_USER_ID&corp_key=YOUR_CORP_KEY&sms_from="
									+ owner.phoneNumber + "&sms_to="
									+ owner.phoneNumber
									+ "&sms_msg="
									+ URLEncoder
											.encode("\uB85C\uC6B0\uD504\uB77C\uC774\uC2A4\uBB34\uBE44 \uC778\uC99D\uBC88\uD638\uB294 ")
									+ "["
									+ authCode.replace("\"", "")
									+ "]"
									+ URLEncoder
											.encode("\uC785\uB2C8\uB2E4."));
			owner.new getMobileNum().execute();
			Intent intent = new Intent(owner.getApplicationContext(),
					smsReceive.class);
			owner.startService(intent);
			// Resend is disabled after a successful send; this listener re-enables it only in the
			// failure branch.
			owner.resendButton.setEnabled(false);
		} else {
			owner.resendButton.setEnabled(true);
			return;
		}
		owner.firstLayout.setVisibility(View.GONE);
		owner.secondLayout.setVisibility(View.VISIBLE);
		// Records in the "lpm" preferences that a code was sent, together with the number typed in
		// phoneNumberInput; commit writes before onClick returns.
		SharedPreferences.Editor editor = owner
				.getApplicationContext()
				.getSharedPreferences("lpm", 0)
				.edit();
		editor.putBoolean("sendAuthCode", true);
		editor.putString("num", owner.phoneNumberInput.getText()
				.toString());
		editor.commit();
	}

}
