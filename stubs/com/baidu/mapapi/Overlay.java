// Stand-in for the Baidu map SDK: something drawn on a MapView that may take taps.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay
{
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
	}

	public boolean onTap(GeoPoint point, MapView mapView)
	{
		return false;
	}
}
