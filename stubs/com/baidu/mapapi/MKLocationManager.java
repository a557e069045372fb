// Stand-in for the Baidu map SDK: forwards Android's GPS fixes (delivered on the main looper) to its
// listeners while its BMapManager is started.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager
{
	private final Context context;
	private final List<LocationListener> listeners = new ArrayList<>();
	private final android.location.LocationListener gps = this::forward;

	MKLocationManager(Context context)
	{
		this.context = context;
	}

	public void requestLocationUpdates(LocationListener listener)
	{
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** Registers with Android's GPS provider; false when the system refuses. */
	boolean connect()
	{
		try
		{
			system().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gps, Looper.getMainLooper());
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	void disconnect()
	{
		system().removeUpdates(gps);
	}

	private LocationManager system()
	{
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void forward(Location location)
	{
		for (LocationListener l : new ArrayList<>(listeners))
			l.onLocationChanged(location);
	}
}
