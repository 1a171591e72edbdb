/*
 * Extracts a numeric code from incoming SMS broadcasts into the static Code field. All PDUs of one
 * broadcast are joined into a single body. Bodies that contain a dash are ignored, and the rest
 * are split on square brackets and searched for a numeric token.
 */
package com.calrivo.lpm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class smsReceive extends BroadcastReceiver {
	private final String tag = "_TAG";
	private static String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

	public static int Code = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Only the SMS_RECEIVED action is handled; other broadcasts leave Code unchanged.
		if (intent.getAction().equals(smsReceivedAction)) {

			Object[] objectArray = (Object[]) bundle.get("pdus");
			SmsMessage[] message = new SmsMessage[objectArray.length];

			StringBuffer sb = new StringBuffer();
			// A long SMS arrives as several PDUs, so appending each body rebuilds the full text
			// before the search.
			for (int i = 0; i < message.length; i++) {
				message[i] = SmsMessage.createFromPdu((byte[]) objectArray[i]);
				sb.append(message[i].getMessageBody().toString());
			}

			String smsMessage = sb.toString();

			if (!smsMessage.contains("-")) {
				StringTokenizer st = new StringTokenizer(smsMessage, "[]");

				while (st.hasMoreTokens()) {
					String str = st.nextToken();

					Pattern p = Pattern.compile("[0-9]{5}");
					Matcher m = p.matcher(str);
					// A token must contain five consecutive digits and also parse as a whole int.
					// For "code [12345] sent", the token 12345 sets Code to 12345, while an
					// unbracketed "code 12345" stays one token and fails to parse. A later match
					// overwrites an earlier one.
					if (m.find()) {
						try {
							Code = (Integer.parseInt(str));
						} catch (NumberFormatException e) {
							// token holds digits mixed with other text
						}
					}

				}

			}
		}

	}

}
