/*
 * Exit confirmation handler that cancels the dialog, finishes Main and then ends the whole
 * process.
 */
package com.telsano.navisupermarket.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	ExitDialogListener(Main main) {
		this.main = main;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		main.finish();
		System.exit(0);
	}

	final Main main;
}
