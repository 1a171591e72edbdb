/*
 * A popup activity that shows a title and message from its launching intent over the lock screen,
 * with buttons to close it or to open the push message list. Its views and state flags are static,
 * so other code can call setView or read isShow and isStop without an instance. isShow is true
 * from onCreate until onPause, and isStop is true from onStop until onRestart.
 */
package com.calrivo.lpm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calrivo.UTIL.Utils;

public class showMsg extends Activity {
	/**
	 * setView depends on onCreate having assigned these views; each new instance replaces them.
	 */
	public static TextView title;
	public static TextView msg;
	public static Button close;
	public static Button show;

	public static boolean isShow = false;
	public static boolean isStop = false;

	static int sendCorp; // 발송사업자코드

	public static void setView(String t, String m) {
		title.setText(t);
		msg.setText(m);
	}

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.mActivityList.add(this); // activity 리스트에 추가
		isShow = true;
		isStop = false;

		// These flags dismiss the keyguard, show the window while the device is locked and turn
		// the screen on, so a message can appear on a sleeping device.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.showmsg);

		Intent intent = getIntent();
		String Title = intent.getStringExtra("title");
		String Msg = intent.getStringExtra("msg");

		// The value defaults to 0 when the intent carries no sendcorp extra; ShowPushClickListener
		// forwards it.
		sendCorp = intent.getIntExtra("sendcorp", 0);

		title = (TextView) findViewById(R.id.txtTitle1);
		msg = (TextView) findViewById(R.id.txtMsg2);

		close = (Button) findViewById(R.id.btnClose1);
		show = (Button) findViewById(R.id.btnShow2);

		title.setText(Title);
		msg.setText(Msg);

		close.setOnClickListener(new CloseMsgClickListener(this));
		show.setOnClickListener(new ShowPushClickListener(this));

	}

	public void onPause() {
		super.onPause();

		isShow = false;
	}

	public void onRestart() {
		super.onRestart();

		Log.e("lpm", "onRestart..!");
		isStop = false;
	}

	public void onStop() {
		super.onStop();

		isStop = true;
	}
	
}
