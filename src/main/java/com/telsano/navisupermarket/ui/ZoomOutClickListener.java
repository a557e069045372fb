package com.telsano.navisupermarket.ui;

import static com.telsano.navisupermarket.ui.PoiNaviApp.showToast;

import android.view.View;
import android.widget.Toast;

import com.telsano.navisupermarket.R;

class ZoomOutClickListener implements View.OnClickListener {
	ZoomOutClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.mapController.zoomOut();
		// Landing one level above ZOOM_THRESHOLD shows the refusal toast with zoomLimit instead of
		// refreshing the markers.
		if (main.mapView.getZoomLevel() == (Main.ZOOM_THRESHOLD + 1)) {
			showToast(main.getString(R.string.ZoomOutRefused)
					+ main.zoomLimit, Toast.LENGTH_SHORT);
		} else {
			main.refreshMarkers();
		}
	}

	final Main main;
}
