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

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		if (charsequence.length() > 4) {
			owner.commitButton.setEnabled(true);
		} else {
			owner.commitButton.setEnabled(false);
		}
	}

}
