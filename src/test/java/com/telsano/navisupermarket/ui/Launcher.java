package com.telsano.navisupermarket.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telsano.navisupermarket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does (the manifest's application and launcher activity) and plays a
 * GPS track through the location manager, printing what the map screen shows after each fix.
 * Track: -Dtrack=FILE, one "latitude,longitude" a line (default stubs/track.txt); a line "shake"
 * shakes the phone hard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void run() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create();
		Main main = controller.get();
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(main.sensorManager).addSensor(accelerometer);
		controller.start().postCreate(null).resume().visible();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("start: toast: " + ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("track", "stubs/track.txt")))) {
			if (line.trim().isEmpty())
				continue;
			if (line.trim().equals("shake")) {
				shadowOf(main.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(accelerometer).setValues(new float[] { 30, 0, 0 })
						.setTimestamp(System.nanoTime()).build());
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("shake");
			} else {
				String[] ll = line.split(",");
				Location fix = new Location(LocationManager.GPS_PROVIDER);
				fix.setLatitude(Double.parseDouble(ll[0].trim()));
				fix.setLongitude(Double.parseDouble(ll[1].trim()));
				fix.setTime(System.currentTimeMillis());
				shadowOf(lm).simulateLocation(fix);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("fix " + (++n) + ": " + line.trim());
			}
			if (ShadowToast.shownToastCount() != toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (main.infoPanel.getVisibility() == View.VISIBLE)
				System.out.println("  route info: " + text(main, R.id.poi_name) + " | "
						+ text(main, R.id.poi_distance) + " | " + text(main, R.id.road_info)
						+ " | " + text(main, R.id.poi_info) + " | progress "
						+ main.progressBar.getProgress() + "/" + main.progressBar.getMax());
			if (main.stepPanel.getVisibility() == View.VISIBLE)
				System.out.println("  step: " + text(main, R.id.tv_road_info));
			System.out.println("  markers: " + (main.selectedPoi == null ? 0 : main.selectedPoi.size())
					+ ", route drawn: " + (main.routeOverlay != null));
		}
		View window = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png.getAbsolutePath());
	}

	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
