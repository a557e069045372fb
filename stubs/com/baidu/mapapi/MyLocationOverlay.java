// Stand-in for the Baidu map SDK: listens to Android's GPS fixes (on the main looper) while enabled
// and draws a dot at the last one.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public class MyLocationOverlay extends Overlay
{
	private final Context context;
	private final MapView mapView;
	private final android.location.LocationListener gps = this::onFix;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint fix;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView)
	{
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation()
	{
		if (!enabled)
		{
			try
			{
				system().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gps, Looper.getMainLooper());
				enabled = true;
			}
			catch (RuntimeException e)
			{
				enabled = false;
			}
		}
		return enabled;
	}

	public void disableMyLocation()
	{
		if (enabled)
			system().removeUpdates(gps);
		enabled = false;
	}

	public GeoPoint getMyLocation() { return fix; }

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		if (fix == null || shadow)
			return;
		Point p = mapView.getProjection().toPixels(fix, null);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(p.x, p.y, 10, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawCircle(p.x, p.y, 7, paint);
	}

	private LocationManager system()
	{
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void onFix(Location location)
	{
		fix = new GeoPoint((int) Math.round(location.getLatitude() * 1e6), (int) Math.round(location.getLongitude() * 1e6));
		mapView.invalidate();
	}
}
