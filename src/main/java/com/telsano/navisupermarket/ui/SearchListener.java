/*
 * Forwards map SDK search callbacks. Driving route results go to the route manager and POI results
 * to the POI search, while address, transit and walking results are ignored.
 */
package com.telsano.navisupermarket.ui;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

class SearchListener implements MKSearchListener {
	SearchListener(Main main) {
		this.main = main;
	}

	public void onGetAddrResult(MKAddrInfo result, int iError) {

	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int iError) {
		// The error code is passed on unchanged, so the route manager decides whether the search
		// succeeded.
		PoiNaviApp.instance.routeManager.onRouteResult(result, iError);
	}

	public void onGetPoiResult(MKPoiResult result, int queryType,
			int iError) {
		PoiNaviApp.instance.poiSearch.onGetPoiResult(result, queryType, iError);
	}

	public void onGetTransitRouteResult(MKTransitRouteResult result,
			int iError) {
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int iError) {
	}

	final Main main;
}
