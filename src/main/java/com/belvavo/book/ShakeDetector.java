/*
 * Turns accelerometer readings into shake calls on a ShakeListener. Readings within 50 ms of the
 * last accepted one are dropped. A shake fires when the scaled change against the previous reading
 * reaches the threshold and more than a second has passed since the last shake. The threshold
 * comes from BookInfo's shake strength, so updateThreshold must be called again after that setting
 * changes.
 */
package com.belvavo.book;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements
		SensorEventListener {
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - this.lastUpdateTime;
		if (timeDiff < 50L) {
			return;
		}
		this.lastUpdateTime = currentTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The first reading is compared against zero values and a zero time, so its difference is
		// divided by the whole clock value and stays far below any threshold.
		float dx = x - this.lastX;
		float dy = y - this.lastY;
		float dz = z - this.lastZ;
		this.lastX = x;
		this.lastY = y;
		this.lastZ = z;
		// change of acceleration per time, scaled to compare with the threshold
		double velocity = Math.sqrt(dx * dx + dy * dy + dz * dz) / timeDiff * 10000.0;
		// For example, changes of 3, 4 and 0 over 100 ms give 5 / 100 * 10000 = 500, which is
		// under even the lowest threshold of 2500.
		if (velocity >= this.shakeThreshold
				&& currentTime - this.lastShakeTime > 1000L) {
			this.shakeListener.onShake();
			this.lastShakeTime = currentTime;
		}
	}

	public ShakeDetector(Context context,
			BookInfo bookInfo) {
		this.bookInfo = bookInfo;
		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (this.sensorManager != null) {
			this.accelerometer = this.sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		this.updateThreshold();
	}

	public void register() {
		if (this.accelerometer != null) {
			this.sensorManager.registerListener(this, this.accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Must be set before register, because onSensorChanged calls the listener without checking for
	 * null.
	 */
	public void setShakeListener(
			ShakeListener listener) {
		this.shakeListener = listener;
	}

	public void unregister() {
		this.sensorManager.unregisterListener(this);
	}

	/**
	 * A lower level means a lower threshold and so a lighter shake: 0 gives 2500, 2 gives 7500,
	 * and 1 or any other value gives 5000.
	 */
	public void updateThreshold() {
		int level = this.bookInfo.getShakeStrength();
		if (level == 0) {
			this.shakeThreshold = 2500;
		} else if (level == 1) {
			this.shakeThreshold = 5000;
		} else if (level == 2) {
			this.shakeThreshold = 7500;
		} else {
			this.shakeThreshold = 5000;
		}
	}

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;
	private long lastShakeTime;
	private int shakeThreshold = 5000;
	private ShakeListener shakeListener;
	private BookInfo bookInfo;
}
