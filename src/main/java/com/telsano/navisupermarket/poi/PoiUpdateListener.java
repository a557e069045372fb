/*
 * Callback interface with separate notifications for cleared and changed POI data.
 */
package com.telsano.navisupermarket.poi;

public interface PoiUpdateListener {
	void onDataCleared();
	void onDataChanged();
}
