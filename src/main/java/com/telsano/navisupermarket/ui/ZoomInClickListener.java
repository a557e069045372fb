package com.telsano.navisupermarket.ui;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	ZoomInClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.mapController.zoomIn();
		// Lets Main fetch the markers again after every zoom level change.
		main.refreshMarkers();
	}

	final Main main;
}
