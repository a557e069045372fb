/*
 * Click handler that hides the step panel and opens the POI list activity for a result, using
 * request code 1.
 */
package com.telsano.navisupermarket.ui;

import android.content.Intent;
import android.view.View;

class ListClickListener implements View.OnClickListener {
	ListClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.setPanelVisible(false);
		Intent intent = new Intent();
		intent.setClass(main, PoiList.class);
		main.startActivityForResult(intent, 1);
	}

	final Main main;
}
