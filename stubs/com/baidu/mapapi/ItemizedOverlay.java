// Stand-in for the Baidu map SDK: an overlay of markers, one per item that the subclass creates;
// a tap on a marker is passed to onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay extends Overlay
{
	static final int DEFAULT_SIZE = 24;

	private final Drawable marker;
	private final List<OverlayItem> items = new ArrayList<>();

	public ItemizedOverlay(Drawable defaultMarker)
	{
		marker = defaultMarker;
	}

	/** Bounds the marker at its intrinsic size (24 px if it has none), its bottom centre at 0,0. */
	protected static Drawable boundCenterBottom(Drawable d)
	{
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : DEFAULT_SIZE;
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : DEFAULT_SIZE;
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	/** Reads the items from the subclass and keeps them. */
	protected final void populate()
	{
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++)
			items.add(createItem(i));
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected boolean onTap(int index)
	{
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		if (shadow || marker == null)
			return;
		Point p = new Point();
		for (OverlayItem item : items)
		{
			if (item == null || item.getPoint() == null)
				continue;
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/** Passes the tap to the item whose marker centre is nearest, if within reach of it. */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView)
	{
		Rect b = marker == null ? new Rect() : marker.getBounds();
		double reach = Math.max(DEFAULT_SIZE, Math.max(b.width(), b.height()) / 2.0);
		Point tap = mapView.getProjection().toPixels(point, null), p = new Point();
		int best = -1;
		double bestDistance = reach;
		for (int i = 0; i < items.size(); i++)
		{
			OverlayItem item = items.get(i);
			if (item == null || item.getPoint() == null)
				continue;
			mapView.getProjection().toPixels(item.getPoint(), p);
			double d = Math.hypot(tap.x - p.x - b.exactCenterX(), tap.y - p.y - b.exactCenterY());
			if (d <= bestDistance)
			{
				best = i;
				bestDistance = d;
			}
		}
		return best >= 0 && onTap(best);
	}
}
