// Stand-in for the Baidu map SDK: moves and zooms a MapView.
package com.baidu.mapapi;

public class MapController
{
	private final MapView view;

	MapController(MapView view)
	{
		this.view = view;
	}

	public void setCenter(GeoPoint point)
	{
		view.moveTo(point.getLatitudeE6(), point.getLongitudeE6());
	}

	/**
	 * animateTo jumps straight to the point in this stub, unlike the SDK, which animates the map
	 * there.
	 */
	public void animateTo(GeoPoint point)
	{
		setCenter(point);
	}

	public boolean zoomIn()
	{
		int old = view.zoom;
		return setZoom(old + 1) != old;
	}

	public boolean zoomOut()
	{
		int old = view.zoom;
		return setZoom(old - 1) != old;
	}

	/** Sets the zoom level, clamped to 3..18, and returns it. */
	public int setZoom(int level)
	{
		view.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, level));
		view.invalidate();
		return view.zoom;
	}

	/** The largest zoom at which the view shows both spans; unchanged while the view has no size. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6)
	{
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return;
		int z = MapView.MAX_ZOOM;
		while (z > MapView.MIN_ZOOM && (view.getHeight() * MapView.degreesPerPixel(z) * 1e6 < latSpanE6
				|| view.getWidth() * MapView.degreesPerPixel(z) * 1e6 < lonSpanE6))
			z--;
		setZoom(z);
	}
}
