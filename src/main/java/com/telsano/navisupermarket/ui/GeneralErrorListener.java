/*
 * Receives the map SDK's general status callbacks and reports network or authorization problems to
 * the user as long toasts.
 */
package com.telsano.navisupermarket.ui;

import static com.telsano.navisupermarket.ui.PoiNaviApp.showToast;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class GeneralErrorListener implements MKGeneralListener {
	public void onGetNetworkState(int iError) {
		showToast("您的网络可能存在问题,请检查网络设置!!", Toast.LENGTH_LONG);
	}

	public void onGetPermissionState(int iError) {
		// Only error code 300 is handled here; it also marks the app as not initialized.
		if (iError == 300) {
			showToast("您的Baidu授权码存在问题,请联系我们!!", Toast.LENGTH_LONG);
			PoiNaviApp.instance.initialized = false;
		}
	}
}
