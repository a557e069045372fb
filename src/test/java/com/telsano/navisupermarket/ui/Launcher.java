package com.telsano.navisupermarket.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.View;

import com.telsano.navisupermarket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does (the manifest's application and launcher activity) and plays a
 * GPS track through the location manager, printing what the map screen shows after each fix.
 * Track: -Dtrack=FILE, one "latitude,longitude" a line (default stubs/track.txt); a line "shake"
 * shakes the phone hard.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
	@Test
	public void run() throws Exception {
		Sensor accelerometer = addAccelerometer();
		System.out.println("start: toast: " + toast());
		int toasts = ShadowToast.shownToastCount();
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("track", "stubs/track.txt")))) {
			if (line.trim().isEmpty())
				continue;
			if (line.trim().equals("shake")) {
				shake(accelerometer, 30f);
				idle();
				System.out.println("shake");
			} else {
				String[] ll = line.split(",");
				fix(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
				System.out.println("fix " + (++n) + ": " + line.trim());
			}
			if (ShadowToast.shownToastCount() != toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + toast());
			}
			if (main.infoPanel.getVisibility() == View.VISIBLE)
				System.out.println("  route info: " + text(R.id.poi_name) + " | "
						+ text(R.id.poi_distance) + " | " + text(R.id.road_info)
						+ " | " + text(R.id.poi_info) + " | progress "
						+ main.progressBar.getProgress() + "/" + main.progressBar.getMax());
			if (main.stepPanel.getVisibility() == View.VISIBLE)
				System.out.println("  step: " + text(R.id.tv_road_info));
			System.out.println("  markers: " + (main.poiOverlay == null ? 0 : main.poiOverlay.size())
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
}
