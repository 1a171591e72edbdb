/*
 * Closes the message screen and opens ShowPushMsg, passing the static showMsg.sendCorp (set by the
 * latest showMsg onCreate) as "Code" and the literal "deviceID" as "Key".
 */
package com.calrivo.lpm;

import android.content.Intent;
import android.view.View;

final class ShowPushClickListener implements android.view.View.OnClickListener {

	final showMsg owner;
	
	ShowPushClickListener(showMsg Owner) {
		owner = Owner;
	}

	public final void onClick(View view) {
		owner.finish();
		Intent intent = new Intent(owner, ShowPushMsg.class);
		intent.putExtra("Code", showMsg.sendCorp);
		intent.putExtra("Key", "deviceID");
		owner.startActivity(intent);
	}

}
