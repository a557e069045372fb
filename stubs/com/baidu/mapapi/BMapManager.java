// Stand-in for the Baidu map SDK: the SDK's entry point. There is no authorization server, so every
// key is refused (permission error 300, reported later on the main looper); GPS fixes are forwarded
// to the location manager only while the manager is started.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager
{
	static final int ERROR_PERMISSION = 300;

	MKGeneralListener listener;
	private final MKLocationManager locationManager;
	private boolean started;

	public BMapManager(Context context)
	{
		locationManager = new MKLocationManager(context);
	}

	/** Keeps the listener and answers the key check later: always refused. */
	public boolean init(String key, MKGeneralListener listener)
	{
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (this.listener != null)
				this.listener.onGetPermissionState(ERROR_PERMISSION);
		});
		return true;
	}

	public boolean start()
	{
		if (started)
			return false;
		started = locationManager.connect();
		return started;
	}

	public boolean stop()
	{
		if (!started)
			return false;
		locationManager.disconnect();
		started = false;
		return true;
	}

	public void destroy()
	{
		stop();
		listener = null;
	}

	public MKLocationManager getLocationManager() { return locationManager; }
}
