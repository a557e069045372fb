package com.telsano.navisupermarket.ui;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	ZoomInClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.mapController.zoomIn();
		// Lets Main re-check the route after every zoom level change.
		main.refreshRouteIfZoomedOut();
	}

	final Main main;
}
