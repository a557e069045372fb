/*
 * Handles each location fix by storing it in Main, recentering when following, moving the dashed
 * line's start and starting a nearby POI search. It then either passes the position to the
 * navigation manager and reacts to its guide state, or starts a route search to the first stop.
 */
package com.telsano.navisupermarket.ui;

import static com.telsano.navisupermarket.ui.PoiNaviApp.showToast;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.telsano.navisupermarket.R;

class LocationUpdateListener implements LocationListener {
	LocationUpdateListener(Main main) {
		this.main = main;
	}

	public void onLocationChanged(Location location) {
		if (location != null) {
			// Degrees are scaled by 1e6 and truncated toward zero, so a latitude of 31.2345678
			// becomes 31234567.
			GeoPoint newLoc = new GeoPoint((int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6));
			// Each new fix marks the route as not visible, so a later map drag can turn follow
			// mode off again.
			main.routeVisible = false;
			main.currentLocation = newLoc;
			if (main.followMode) {
				main.centerMap(main.currentLocation);
				main.refreshMarkers();
			}
			main.destinationLine.start = main.currentLocation;
			PoiNaviApp.instance.poiSearch.searchNearby(main.currentLocation);
			// The position goes to navigation when there are no visible POIs, the POI search state
			// is not 0, navigation is running or a route search is pending. Otherwise a new
			// first-stop route search is started.
			if (PoiNaviApp.instance.poiSearch.getArea().getVisibleCount() == 0
					|| PoiNaviApp.instance.poiSearch.state != 0
					|| PoiNaviApp.instance.naviManager.isActive()
					|| PoiNaviApp.instance.routeManager.searching) {
				PoiNaviApp.instance.naviManager
						.updatePosition(main.currentLocation);
				// State 3 (off the route): once the route to the same destination is searched again
				// from the latest fix, guidance stops and routeReady keeps the view for the new
				// route. State 4 clears the route overlay only once, guarded by hasRoute.
				if (PoiNaviApp.instance.naviManager.isActive()
						&& PoiNaviApp.instance.naviManager.getGuideState() == 3) {
					// Only a return of 0 from clear() announces arrival, resets navigation and
					// sets routeReady, so the next route result keeps the current map view.
					if (PoiNaviApp.instance.routeManager.clear() == 0) {
						showToast(main.getString(R.string.NaviArrived),
								Toast.LENGTH_LONG);
						PoiNaviApp.instance.naviManager.reset();
						main.routeReady = true;
					}
				} else if (PoiNaviApp.instance.naviManager.isActive()) {
					if (PoiNaviApp.instance.naviManager.getGuideState() == 4) {
						// hasRoute makes this cleanup run once, and later fixes in state 4 change
						// nothing.
						if (main.hasRoute) {
							showToast(main.getString(R.string.NaviStopped),
									Toast.LENGTH_LONG);
							main.infoPanel.setVisibility(View.GONE);
							main.hasRoute = false;
							main.mapView.getOverlays().remove(
									main.routeOverlay);
							main.routeOverlay = null;
							PoiNaviApp.instance.routeManager.poiIndex = -1;
						}
					} else {
						// In any other guide state during navigation, the info panel is refreshed
						// for the new position.
						main.refreshInfoPanel();
					}
				}
			} else {
				PoiNaviApp.instance.routeManager.searchFirst();
			}
		}
	}

	final Main main;
}
