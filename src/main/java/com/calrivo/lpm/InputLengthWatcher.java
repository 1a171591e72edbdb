/*
 * Enables MakeNewUser's commit button only while the watched text is longer than four characters,
 * rechecking on every edit.
 */
package com.calrivo.lpm;

import android.text.Editable;
import android.text.TextWatcher;

final class InputLengthWatcher implements TextWatcher {

	final MakeNewUser owner;
	
	InputLengthWatcher(MakeNewUser Owner) {
		owner = Owner;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The test is strictly greater than 4, so "1234" leaves the button disabled and "12345"
		// enables it; deleting back to four characters disables it again.
		if (s.length() > 4) {
			owner.commitButton.setEnabled(true);
		} else {
			owner.commitButton.setEnabled(false);
		}
	}

}
