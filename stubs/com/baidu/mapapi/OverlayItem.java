// Stand-in for the Baidu map SDK: one marker of an ItemizedOverlay (this map draws no titles).
package com.baidu.mapapi;

public class OverlayItem
{
	private final GeoPoint point;

	/**
	 * Title and snippet are dropped in this stub, whereas the SDK's OverlayItem keeps them for
	 * getTitle and getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet)
	{
		this.point = point;
	}

	public GeoPoint getPoint() { return point; }
}
