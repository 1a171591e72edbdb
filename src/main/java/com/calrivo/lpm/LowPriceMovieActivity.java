/*
 * Entry activity: it records itself in Utils' static fields and sends an unconfirmed phone to
 * MakeNewUser. Otherwise it shows the home page in a JavaScript-enabled WebView driven by
 * MovieWebViewClient.
 */
package com.calrivo.lpm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.calrivo.UTIL.Utils;

public class LowPriceMovieActivity extends Activity {

	/** MovieWebViewClient 가 띄우는 로딩 다이얼로그 */
	Dialog loadingDialog;
	private WebView webView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These run before the confirmation check, so even an instance that finishes at once stays
		// in mActivityList.
		Utils.context = this;
		Utils.activity = this;
		Utils.mActivityList.add(this); // activity 리스트에 추가

		// 휴대폰 인증 전이면 가입 화면으로
		if (!getSharedPreferences("lpm", 0).getBoolean("confirmed", false)) {
			startActivity(new Intent(this, MakeNewUser.class));
			finish();
			return;
		}

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MovieWebViewClient(this, (byte) 0));
		setContentView(webView);
		setPage(getString(R.string.home_page));
	}

	public void setPage(String url) {
		webView.loadUrl(url);
	}
}
