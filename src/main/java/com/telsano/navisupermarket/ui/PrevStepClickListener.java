/*
 * Click handler that asks Main to show the previous route step.
 */
package com.telsano.navisupermarket.ui;

import android.view.View;

class PrevStepClickListener implements View.OnClickListener {
	PrevStepClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.showPrevStep();
	}

	final Main main;
}
