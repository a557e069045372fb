/*
 * Click handler that opens the POI detail screen, unless a route search is in progress, in which
 * case it only shows a short toast.
 */
package com.telsano.navisupermarket.ui;

import static com.telsano.navisupermarket.ui.PoiNaviApp.showToast;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telsano.navisupermarket.R;

class DetailClickListener implements View.OnClickListener {
	DetailClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		if (PoiNaviApp.instance.routeManager.searching)
			showToast(main.getString(R.string.NoDetailWhileRouting),
					Toast.LENGTH_SHORT);
		else {
			// The step panel is hidden before the detail activity is started for a result with
			// request code 1.
			main.setPanelVisible(false);
			Intent intent = new Intent();
			intent.setClass(main, PoiDetail.class);
			main.startActivityForResult(intent, 1);
		}
	}

	final Main main;
}
