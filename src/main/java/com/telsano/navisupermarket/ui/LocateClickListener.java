/*
 * Click handler that recenters the map on the user's position and turns follow mode back on.
 */
package com.telsano.navisupermarket.ui;

import android.view.View;

import com.baidu.mapapi.GeoPoint;

class LocateClickListener implements View.OnClickListener {
	LocateClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		GeoPoint pt = main.myLocationOverlay.getMyLocation();
		// A null fix or a zero longitude counts as no location, and the click then does nothing.
		if (pt != null && pt.getLongitudeE6() != 0) {
			main.setPanelVisible(false);
			main.centerMap(pt);
			main.followMode = true;
			main.refreshMarkers();
			// -1 clears the selected POI index.
			PoiNaviApp.instance.routeManager.poiIndex = -1;
		}
	}

	final Main main;
}
