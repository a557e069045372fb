// Stand-in for the Baidu map SDK: draws a route as a thick line with a marker at each step;
// a tap on a step's marker reaches onTap(stepIndex).
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.ArrayList;

public class RouteOverlay extends ItemizedOverlay
{
	private final MapView mapView;
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView)
	{
		super(stepMarker());
		this.mapView = mapView;
		line.setColor(0xC02060E0);
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(8);
		line.setStrokeJoin(Paint.Join.ROUND);
		line.setStrokeCap(Paint.Cap.ROUND);
	}

	/** A small blue circle centred on the step's point. */
	private static Drawable stepMarker()
	{
		ShapeDrawable d = new ShapeDrawable(new OvalShape());
		d.getPaint().setColor(0xFF1040A0);
		d.setIntrinsicWidth(16);
		d.setIntrinsicHeight(16);
		d.setBounds(-8, -8, 8, 8);
		return d;
	}

	public void setData(MKRoute route)
	{
		this.route = route;
		populate();
		mapView.invalidate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		MKStep step = route.getStep(i);
		return new OverlayItem(step.getPoint(), step.getContent(), step.getContent());
	}

	@Override
	public int size()
	{
		return route == null ? 0 : route.getNumSteps();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		if (route != null && !shadow)
		{
			Path path = new Path();
			Point p = new Point();
			for (ArrayList<GeoPoint> leg : route.getArrayPoints())
				for (int i = 0; i < leg.size(); i++)
				{
					mapView.getProjection().toPixels(leg.get(i), p);
					if (i == 0)
						path.moveTo(p.x, p.y);
					else
						path.lineTo(p.x, p.y);
				}
			canvas.drawPath(path, line);
		}
		super.draw(canvas, mapView, shadow);
	}
}
