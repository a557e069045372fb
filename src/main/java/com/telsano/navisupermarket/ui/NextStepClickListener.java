/*
 * Click handler that asks Main to show the next route step.
 */
package com.telsano.navisupermarket.ui;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
	NextStepClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.showNextStep();
	}

	final Main main;
}
