/*
 * Touch listener on the map that tracks panning. A drag hides the step panel and stops follow mode
 * unless the route is visible, and lifting the finger refreshes the markers.
 */
package com.telsano.navisupermarket.ui;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
	MapTouchListener(Main main) {
		this.main = main;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!main.routeVisible)
				main.followMode = false;
			main.setPanelVisible(false);
			main.routeReady = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			main.refreshMarkers();
			main.routeReady = false;
		}
		// Returning false lets the map still handle the gesture itself.
		return false;
	}

	final Main main;
}
