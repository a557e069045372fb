/*
 * Handles the result of a route search to the selected POI. On success it replaces the route
 * overlay, starts navigation from the current position and refreshes the info panel. Unless
 * routeReady asks to keep the view, it then fits the map to the route and reports which stop was
 * chosen. routeReady is reset afterwards, so it affects only one result.
 */
package com.telsano.navisupermarket.ui;

import static com.telsano.navisupermarket.ui.PoiNaviApp.showToast;

import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.telsano.navisupermarket.R;
import com.telsano.navisupermarket.poi.GeoUtils;
import com.telsano.navisupermarket.poi.PoiSelectListener;

class RouteResultListener implements PoiSelectListener {
	RouteResultListener(Main main) {
		this.main = main;
	}

	public void onIndexSelected(int selectedIndex) {
		main.progressDialog.hide();
		// The dashed line's end is set even when no route was found.
		main.destinationLine.end = PoiNaviApp.instance.routeManager.poi.pt;
		// Only index 0 with a route counts as success; any other index shows the no-route toast.
		if (selectedIndex == 0
				&& PoiNaviApp.instance.routeManager.route != null) {
			// The old overlay is removed first, so only one route is drawn.
			if (main.routeOverlay != null) {
				main.mapView.getOverlays().remove(main.routeOverlay);
				main.routeOverlay = null;
			}
			main.routeOverlay = new RouteTapOverlay(main, main.mapView);
			main.routeOverlay.setData(PoiNaviApp.instance.routeManager.route);
			main.mapView.getOverlays().add(main.routeOverlay);
			if (!main.routeReady) {
				main.followMode = false;
			}
			main.straightDistance = GeoUtils.distanceBetween(
					main.currentLocation,
					PoiNaviApp.instance.routeManager.poi.pt);

			main.progressBar.setSecondaryProgress(0);
			main.progressBar.setProgress(0);

			// Navigation gets the route's segment distances and total distance from the route
			// manager, and progress starts from the zeroed bar.
			PoiNaviApp.instance.naviManager.start(
					PoiNaviApp.instance.routeManager.route,
					main.currentLocation,
					PoiNaviApp.instance.routeManager.segmentDistances,
					PoiNaviApp.instance.routeManager.totalDistance);
			main.refreshInfoPanel();
			if (!main.routeReady) {
				// The center is the midpoint of the route bounds; latitudes 31200000 and 31300000
				// give 31250000. The spans set the zoom.
				GeoPoint pt = new GeoPoint(
						(PoiNaviApp.instance.routeManager.bounds.minLat + PoiNaviApp.instance.routeManager.bounds.maxLat) / 2,
						(PoiNaviApp.instance.routeManager.bounds.minLon + PoiNaviApp.instance.routeManager.bounds.maxLon) / 2);
				int latSpan = (PoiNaviApp.instance.routeManager.bounds.maxLat - PoiNaviApp.instance.routeManager.bounds.minLat);
				int lonSpan = (PoiNaviApp.instance.routeManager.bounds.maxLon - PoiNaviApp.instance.routeManager.bounds.minLon);
				main.zoomToSpan(latSpan, lonSpan);
				main.centerMap(pt);
				int currentIndex = PoiNaviApp.instance.routeManager
						.getPoiIndex();
				// At -1 no stop is selected. Index 0 shows the single-destination message, and
				// index i shows i+1 over the area's POI count, so index 2 of 5 reads "3|5".
				if (currentIndex != -1) {
					int totalCount = PoiNaviApp.instance.poiSearch.getArea()
							.getPoiCount();
					if (currentIndex == 0)
						showToast(main.getString(R.string.SingleSelectDest),
								Toast.LENGTH_SHORT);
					else
						showToast(main.getString(R.string.SwitchedStops)
								+ (currentIndex + 1) + "|" + totalCount,
								Toast.LENGTH_SHORT);
				} else
					showToast(main.getString(R.string.NotSelected),
							Toast.LENGTH_SHORT);
				main.refreshMarkers();
			}
			main.routeReady = false;
		} else
			showToast(main.getString(R.string.NoRoute), Toast.LENGTH_SHORT);
	}

	final Main main;
}
