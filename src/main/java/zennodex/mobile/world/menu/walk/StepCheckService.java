package zennodex.mobile.world.menu.walk;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;

/**
 * Step counting for devices without a step detector; MenuController.createWalk starts it. The
 * accelerometer is sampled at most every Define.walkServiceTimeGap ms, and a change of
 * x + y + z faster than Define.walkServiceShakeLimit counts as one step, handed to
 * MenuController.countStep.
 */
public class StepCheckService extends Service implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor accelerometerSensor;
    long lastTime;
    float lastX, lastY, lastZ;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long curTime = System.currentTimeMillis();
        long gabOfTime = curTime - lastTime;
        if (gabOfTime <= Define.walkServiceTimeGap) {
            return;
        }
        lastTime = curTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Change per ms scaled by 10000. The first event has a huge gap, so it never counts.
        float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;
        if (speed > Define.walkServiceShakeLimit) {
            MainController mainController = Define.getMainController();
            if (mainController == null) {
                // The app has ended, so nothing is left to count for.
                stopSelf();
                return;
            }
            mainController.menuController.countStep();
        }

        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
    }
}
