/*
 * Keeps the POI list screen in step with search results. Each update rebuilds the items, closes
 * the progress dialog and redraws the list, and clearing does nothing.
 */
package com.telsano.navisupermarket.ui;

import com.telsano.navisupermarket.poi.PoiUpdateListener;

class PoiListListener implements PoiUpdateListener {
	PoiListListener(PoiList list) {
		this.list = list;
	}

	@Override
	public void onDataCleared() {
	}

	@Override
	public void onDataChanged() {
		list.refreshPoiList();
		list.progressDialog.dismiss();
		list.adapter.notifyDataSetChanged();
	}

	final PoiList list;
}
