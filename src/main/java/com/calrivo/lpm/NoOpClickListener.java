/*
 * A dialog button listener whose click does nothing; the stored MakeNewUser reference is never
 * read.
 */
package com.calrivo.lpm;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {


	final MakeNewUser owner;
	
	NoOpClickListener(MakeNewUser Owner) {
		owner = Owner;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

}
