// Stand-in for the Baidu map SDK: converts between map points and a MapView's pixels
// (equirectangular, the view's centre at the map centre).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection
{
	private final MapView view;

	Projection(MapView view)
	{
		this.view = view;
	}

	/**
	 * Latitude maps linearly to y here, unlike the SDK's Mercator projection.
	 */
	public Point toPixels(GeoPoint point, Point out)
	{
		if (out == null)
			out = new Point();
		double e6 = view.degreesPerPixel() * 1e6;
		out.x = (int) Math.round(view.getWidth() / 2.0 + (point.getLongitudeE6() - view.centreLon) / e6);
		out.y = (int) Math.round(view.getHeight() / 2.0 - (point.getLatitudeE6() - view.centreLat) / e6);
		return out;
	}

	public GeoPoint fromPixels(int x, int y)
	{
		double e6 = view.degreesPerPixel() * 1e6;
		return new GeoPoint((int) Math.round(view.centreLat - (y - view.getHeight() / 2.0) * e6),
				(int) Math.round(view.centreLon + (x - view.getWidth() / 2.0) * e6));
	}
}
