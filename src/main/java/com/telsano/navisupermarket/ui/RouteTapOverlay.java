/*
 * Route overlay that opens Main's step panel and shows the tapped step, consuming the tap.
 */
package com.telsano.navisupermarket.ui;

import android.app.Activity;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;

public class RouteTapOverlay extends RouteOverlay {
	RouteTapOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
	}

	protected boolean onTap(int stepIndex) {
		Main.instance.setPanelVisible(true);
		Main.instance.showStep(stepIndex, true, false);
		return true;
	}
}
