/*
 * Marker overlay whose items come straight from the shared POI search cache; tapping a marker
 * starts a route search to that POI.
 */
package com.telsano.navisupermarket.ui;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.OverlayItem;

class PoiOverlay extends ItemizedOverlay {
	public PoiOverlay(Drawable poiMarker) {
		// Markers are anchored at their bottom center on the point.
		super(boundCenterBottom(poiMarker));
		// populate reads size() and createItem only here, so later cache changes need a new
		// overlay.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return PoiNaviApp.instance.poiSearch.getCache().getOverlayItem(
				i);
	}

	@Override
	public boolean onTap(int i) {
		MKPoiInfo poi = PoiNaviApp.instance.poiSearch.getCache()
				.getPoi(i);
		PoiNaviApp.instance.routeManager.searchPoi(poi);
		return true;
	}

	@Override
	public int size() {
		return PoiNaviApp.instance.poiSearch.getCache().getTotalCount();
	}
}
