/*
 * Caches a list row's text views for reuse; the search row sets only nameView.
 */
package com.telsano.navisupermarket.ui;

import android.widget.TextView;

public final class PoiViewHolder {
	public TextView nameView;
	public TextView addrView;
	public TextView distView;

	public PoiViewHolder(PoiList poiList) {
		list = poiList;
	}

	final PoiList list;
}
