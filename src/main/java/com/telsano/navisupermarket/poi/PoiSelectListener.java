/*
 * Callback interface that reports the index of a selected POI.
 */
package com.telsano.navisupermarket.poi;

public interface PoiSelectListener {
	void onIndexSelected(int index);
}
