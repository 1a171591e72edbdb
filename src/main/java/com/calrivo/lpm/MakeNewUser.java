/*
 * Phone verification screen: the user enters a number and confirms sending a code, which is then
 * typed or filled in from an SMS, and commits it to the server. Success stores confirmed in the
 * lpm preferences, which LowPriceMovieActivity checks, and opens that activity. A stored
 * sendAuthCode flag reopens the screen at the code step.
 */
package com.calrivo.lpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrivo.UTIL.WebService;

public class MakeNewUser extends Activity {

	/** SMS 를 기다리는 최대 시간(ms) */
	private static final int SMS_WAIT = 3 * 60 * 1000;

	String phoneNumber;
	EditText phoneNumberInput;
	EditText codeInput;
	LinearLayout firstLayout;
	LinearLayout secondLayout;
	Button resendButton;
	Button commitButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makenewuser);

		phoneNumberInput = (EditText) findViewById(R.id.phoneNumberInput);
		codeInput = (EditText) findViewById(R.id.codeInput);
		firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
		secondLayout = (LinearLayout) findViewById(R.id.secondLayout);
		resendButton = (Button) findViewById(R.id.resendButton);
		commitButton = (Button) findViewById(R.id.commitButton);

		// Send and resend share this listener, so each tap re-reads the number from the input
		// before asking.
		View.OnClickListener askSend = new View.OnClickListener() {
			public void onClick(View view) {
				phoneNumber = phoneNumberInput.getText().toString();
				new AlertDialog.Builder(MakeNewUser.this)
						.setMessage(R.string.send_code_ask)
						.setPositiveButton(R.string.yes, new SendAuthCodeClickListener(MakeNewUser.this))
						.setNegativeButton(R.string.no, new NoOpClickListener(MakeNewUser.this))
						.show();
			}
		};
		findViewById(R.id.sendButton).setOnClickListener(askSend);
		resendButton.setOnClickListener(askSend);
		codeInput.addTextChangedListener(new InputLengthWatcher(this));

		commitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Only an answer containing OK is accepted; anything else shows the refusal toast
				// and keeps the screen open.
				if (WebService.CommitAuthCode(phoneNumber, "lpm", codeInput.getText().toString()).contains("OK")) {
					getApplicationContext().getSharedPreferences("lpm", 0).edit()
							.putBoolean("confirmed", true).commit();
					startActivity(new Intent(MakeNewUser.this, LowPriceMovieActivity.class));
					finish();
				} else {
					Toast.makeText(MakeNewUser.this, R.string.code_refused, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 이미 인증번호를 보냈으면 입력 화면으로
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("lpm", 0);
		// When a code was already requested, the number saved under num is restored and the code
		// step is shown directly.
		if (prefs.getBoolean("sendAuthCode", false)) {
			phoneNumber = prefs.getString("num", "");
			phoneNumberInput.setText(phoneNumber);
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
		}
	}

	/** smsReceive 가 인증번호를 받을 때까지 기다렸다가 입력란에 넣는다. */
	class getMobileNum extends AsyncTask<Void, Void, Integer> {

		protected void onPreExecute() {
			// Reset before polling so that a code left by an earlier SMS is not taken as the new
			// one.
			smsReceive.Code = 0;
		}

		protected Integer doInBackground(Void... params) {
			// SMS_WAIT is three minutes; at one check per 500 ms that is at most 360 checks.
			long end = System.currentTimeMillis() + SMS_WAIT;
			// The loop ends on the first non-zero code, on timeout or on interrupt, so a result of
			// 0 means no code arrived.
			while (smsReceive.Code == 0 && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					break;
				}
			}
			return smsReceive.Code;
		}

		protected void onPostExecute(Integer code) {
			// Zero leaves the input alone, but resend is re-enabled in both cases so the user can
			// try again.
			if (code != 0)
				codeInput.setText(Integer.toString(code));
			resendButton.setEnabled(true);
		}
	}
}
