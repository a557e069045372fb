/*
 * Application object that holds the map manager and the search, route and guidance objects shared
 * by the activities. onCreate stores itself in the static instance, records the external storage
 * path and initializes the map manager with authKey, and onTerminate destroys that manager.
 */
package com.telsano.navisupermarket.ui;

import android.app.Application;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.telsano.navisupermarket.poi.PoiSearcher;
import com.telsano.navisupermarket.poi.RouteGuide;
import com.telsano.navisupermarket.poi.RouteSearcher;

import java.io.File;

public class PoiNaviApp extends Application {

	public BMapManager mapManager = null;
	public PoiSearcher poiSearch = null;
	public RouteSearcher routeManager = null;
	public RouteGuide naviManager = null;
	String authKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Set in onCreate; showToast and other classes dereference it, so they must run after that.
	 */
	public static PoiNaviApp instance = null;
	boolean initialized = true;

	public static void showToast(String text, int duration) {
		Toast t = Toast.makeText(PoiNaviApp.instance, text, duration);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public String storageDir = null;

	/**
	 * Returns null when external storage isn't mounted, so storageDir may be null.
	 */
	public String getStorageDir() {
		String storageDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fdir = Environment.getExternalStorageDirectory();
			storageDir = fdir.toString();
		}
		return storageDir;
	}

	@Override
	public void onCreate() {
		instance = this;
		storageDir = getStorageDir();

		mapManager = new BMapManager(this);
		// Runs before any activity is created, so activities can start and stop mapManager.
		mapManager.init(authKey, new GeneralErrorListener())  ;
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// 释放地图管理器
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}
}
