/*
 * Map overlay that draws a straight dashed black line between two geographic points, start and
 * end, which other code assigns directly. Each draw converts both points to screen pixels through
 * the map's projection, so the line follows panning and zooming.
 */
package com.telsano.navisupermarket.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

public class DashedLineOverlay extends Overlay {
	public GeoPoint start;
	public GeoPoint end;

	/**
	 * Both endpoints are projected with the current projection on every call, so the pixel
	 * positions match the current viewport.
	 */
	public void drawSegment(Canvas canvas, Paint paint, MapView mapView) {
		Projection prj = mapView.getProjection();
		Point sp = prj.toPixels(start, null);
		Point ep = prj.toPixels(end, null);
		canvas.drawLine(sp.x, sp.y, ep.x, ep.y, paint);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Nothing is drawn until both endpoints have been set.
		if (start == null || end == null)
			return;
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		// Dashes of 10 pixels alternate with gaps of 5, and the pattern starts 1 pixel in.
		paint.setPathEffect(new DashPathEffect(
				new float[] { 10, 5, 10, 5 }, 1));
		drawSegment(canvas, paint, mapView);
	}

	static int lineColor = Color.rgb(255, 0, 0);
	static int lineWidth = 4;
	static int strokeWidth = 1;
}
