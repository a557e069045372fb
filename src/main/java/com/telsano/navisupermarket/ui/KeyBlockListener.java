/*
 * Key listener that consumes every key event by returning true, so the view's own key handling
 * never runs.
 */
package com.telsano.navisupermarket.ui;

import android.view.KeyEvent;
import android.view.View;

class KeyBlockListener implements View.OnKeyListener {
	KeyBlockListener(Main main) {
		this.main = main;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return true;
	}

	final Main main;
}
