package com.calrivo.lpm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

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
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
		}
		String s = owner.phoneNumber;
		StringBuilder stringbuilder = new StringBuilder("Android_");
		String s1 = stringbuilder.append(Build.VERSION.RELEASE)
				.toString();
		int j = packageinfo.versionCode;
		if (WebService
				.Adduser(
						s,
						s1,
						Integer.toString(j),
						"lpm").contains("OK")) {
			String s2 = WebService.RequestAuthCode(owner.phoneNumber,
					"lpm");
			StringBuilder stringbuilder1 = new StringBuilder(
					"/smsservice.aspx?user_id=YOUR_USER_ID&corp_key=YOUR_CORP_KEY&sms_from=");
			StringBuilder stringbuilder2 = new StringBuilder()
					.append(stringbuilder1.toString());
			CallWebPage
					.GetWebPageData(
							"https://sms.xnoti.com",
							(new StringBuilder(String.valueOf(stringbuilder2
									.append(owner.phoneNumber).append("&sms_to=")
									.toString())))
									.append(owner.phoneNumber)
									.append("&sms_msg=")
									.append(URLEncoder
											.encode("\uB85C\uC6B0\uD504\uB77C\uC774\uC2A4\uBB34\uBE44 \uC778\uC99D\uBC88\uD638\uB294 "))
									.append("[")
									.append(s2.replace("\"", ""))
									.append("]")
									.append(URLEncoder
											.encode("\uC785\uB2C8\uB2E4.")).toString());
			owner.new getMobileNum().execute(new Void[0]);
			Intent intent = new Intent(owner.getApplicationContext(),
					smsReceive.class);
			owner.startService(intent);
			owner.resendButton.setEnabled(false);
		} else {
			owner.resendButton.setEnabled(true);
			return;
		}
		owner.firstLayout.setVisibility(8);
		owner.secondLayout.setVisibility(0);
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
