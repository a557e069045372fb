/*
 * Reacts to POI search updates for the map. New data can trigger a route search to the first stop
 * and shows the list button. Clearing the data rebuilds the POI marker overlay and runs the nearby
 * search again.
 */
package com.telsano.navisupermarket.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.telsano.navisupermarket.R;
import com.telsano.navisupermarket.poi.PoiUpdateListener;

class MapOverlayListener implements PoiUpdateListener {
	MapOverlayListener(Main main) {
		this.main = main;
	}

	public void onDataChanged() {
		// A first-stop route is requested only when POIs are visible and neither navigation nor a
		// route search is running, so active guidance is not replaced.
		if (PoiNaviApp.instance.poiSearch.getArea().getVisibleCount() != 0
				&& !PoiNaviApp.instance.naviManager.isActive()
				&& !PoiNaviApp.instance.routeManager.searching)
			PoiNaviApp.instance.routeManager
					.searchFirst();
		if (PoiNaviApp.instance.poiSearch.getArea().getVisibleCount() > 0)
			main.listButton.setVisibility(View.VISIBLE);
	}

	public void onDataCleared() {
		if (main.poiOverlay != null) {
			main.mapView.getOverlays().remove(main.poiOverlay);
			main.poiOverlay = null;
		}
		Drawable d = main.getResources().getDrawable(R.drawable.sel_poi);
		// PoiOverlay populates only in its constructor, so a new overlay is built to pick up the
		// cache's current items.
		main.poiOverlay = new PoiOverlay(d);
		main.mapView.getOverlays().add(main.poiOverlay);
		// Without a known position there is nothing to search around, so the search waits for the
		// next location fix.
		if (main.currentLocation != null)
			PoiNaviApp.instance.poiSearch.searchNearby(main.currentLocation);
	}

	final Main main;
}
