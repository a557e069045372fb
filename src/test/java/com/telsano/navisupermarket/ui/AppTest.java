package com.telsano.navisupermarket.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher activity; fixes go through Android's location manager and the
 * searches through the stand-in server with its POI file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	// The default track's start: the nearest supermarket is 青禾生活超市, north then east.
	static final double START_LAT = 39.972, START_LON = 116.318;
	ActivityController<Main> controller;
	Main main;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		idle();
	}

	/** Gives the phone an accelerometer; Main registers with it when it resumes. */
	Sensor addAccelerometer() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(main.sensorManager).addSensor(accelerometer);
		controller.pause().resume();
		return accelerometer;
	}

	void shake(Sensor sensor, float x) {
		shadowOf(main.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] { x, 0, 0 }).setTimestamp(1).build());
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		main.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(GeoPoint pt) {
		Point p = main.mapView.getProjection().toPixels(pt, null);
		touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		touch(MotionEvent.ACTION_UP, p.x, p.y);
		idle();
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static GeoPoint e6(double lat, double lon) {
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}
}
