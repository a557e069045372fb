/*
 * Dialog button handler that cancels the dialog it is attached to and leaves the activity running.
 */
package com.telsano.navisupermarket.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(Main main) {
		this.main = main;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	final Main main;
}
