/*
 * Sensor listener that passes the first three values of each reading, as x, y and z, to Main's
 * shake check; accuracy changes are ignored.
 */
package com.telsano.navisupermarket.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorHandler implements SensorEventListener {
	SensorHandler(Main main) {
		this.main = main;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// Each event must carry at least three values, or reading the array fails.
		final float x = event.values[0];
		final float y = event.values[1];
		final float z = event.values[2];
		main.checkShake(x, y, z);
	}

	final Main main;
}
