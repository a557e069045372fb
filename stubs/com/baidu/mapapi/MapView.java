// Stand-in for the Baidu map SDK: a plain map view. It has no tiles: it paints a light background
// and its overlays on an equirectangular projection, pans under a dragging finger and offers taps
// to its overlays, topmost first.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View
{
	static final int MIN_ZOOM = 3, MAX_ZOOM = 18;
	static final int BACKGROUND = 0xFFF2EFE9;

	int zoom = 14;
	int centreLat = 39980000, centreLon = 116310000;
	private final List<Overlay> overlays = new ArrayList<>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() { return controller; }

	public List<Overlay> getOverlays() { return overlays; }

	public Projection getProjection() { return projection; }

	public int getZoomLevel() { return zoom; }

	public GeoPoint getMapCenter() { return new GeoPoint(centreLat, centreLon); }

	public int getLatitudeSpan() { return (int) Math.round(getHeight() * degreesPerPixel() * 1e6); }

	public int getLongitudeSpan() { return (int) Math.round(getWidth() * degreesPerPixel() * 1e6); }

	static double degreesPerPixel(int zoom)
	{
		return 360.0 / (256 * Math.pow(2, zoom));
	}

	double degreesPerPixel()
	{
		return degreesPerPixel(zoom);
	}

	/** Centres the map, keeping the latitude within ±85° and the longitude within ±180°. */
	void moveTo(double latE6, double lonE6)
	{
		centreLat = (int) Math.round(Math.max(-85e6, Math.min(85e6, latE6)));
		centreLon = (int) Math.round(((lonE6 + 180e6) % 360e6 + 360e6) % 360e6 - 180e6);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(BACKGROUND);
		for (Overlay o : new ArrayList<>(overlays))
			o.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop)
				dragging = true;
			if (dragging)
			{
				double e6 = degreesPerPixel() * 1e6;
				moveTo(centreLat + (y - lastY) * e6, centreLon - (x - lastX) * e6);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging)
			{
				GeoPoint p = projection.fromPixels(Math.round(x), Math.round(y));
				List<Overlay> list = new ArrayList<>(overlays);
				for (int i = list.size() - 1; i >= 0; i--)
					if (list.get(i).onTap(p, this))
						break;
			}
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
