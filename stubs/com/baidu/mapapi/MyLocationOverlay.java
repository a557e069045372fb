// Stand-in for the Baidu map SDK: listens to Android's GPS fixes (on the main looper) while enabled
// and draws a dot at the last one.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay
{
	private final MapView mapView;
	private final MKLocationManager fixes;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint fix;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView)
	{
		this.mapView = mapView;
		fixes = new MKLocationManager(context);
		fixes.requestLocationUpdates(this::onFix);
	}

	public boolean enableMyLocation()
	{
		if (!enabled)
			enabled = fixes.connect();
		return enabled;
	}

	public void disableMyLocation()
	{
		if (enabled)
			fixes.disconnect();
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

	private void onFix(Location location)
	{
		fix = new GeoPoint((int) Math.round(location.getLatitude() * 1e6), (int) Math.round(location.getLongitude() * 1e6));
		mapView.invalidate();
	}
}
