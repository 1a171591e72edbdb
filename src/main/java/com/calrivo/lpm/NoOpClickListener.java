package com.calrivo.lpm;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {


	final MakeNewUser owner;
	
	NoOpClickListener(MakeNewUser Ower) {
		owner = Ower;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

}
