/*
 * Closes the message screen when its button is tapped, then calls Utils.releaseCpuLock.
 */
package com.calrivo.lpm;

import android.view.View;

import com.calrivo.UTIL.Utils;

final class CloseMsgClickListener implements View.OnClickListener {

	final showMsg owner;
	
	CloseMsgClickListener(showMsg Owner) {
		owner = Owner;
	}

	public final void onClick(View view) {
		owner.finish();
		Utils.releaseCpuLock();
	}

}
