package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.walk.StepCheckService;
import zennodex.mobile.world.menu.walk.TargetItem;

/** Steps from the device's step sensor counted, sent to the server per batch, targets rewarded. */
@RunWith(RobolectricTestRunner.class)
public class WalkTest {
	AppRunner app;
	MenuController menus;
	SensorManager sensors;
	Sensor stepDetector;
	double north = 37.5;

	@Test
	public void stepsWhileMovingReachATargetAndAStationaryBatchIsNotCounted() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(stepDetector);
		app = AppRunner.start("walker");
		menus = app.mainController.menuController;
		app.toMainMenu();
		String uid = app.mainController.serverController.userInfo.getId();
		assertTrue(shadowOf(sensors).hasListener(menus, stepDetector));

		app.tap((View) menus.mainMenu.gameHashMap.get("WALK"));
		assertSame(menus.walkMenu, menus.curMenu);

		// Ten batches of Define.walkUploadCnt steps, each walked 20 m on from the last.
		moveTo(0);
		for (int batch = 1; batch <= 10; batch++) {
			moveTo(batch * 20);
			walk(Define.walkUploadCnt);
		}
		assertTrue(AppRunner.server.received().contains("updateWalkData " + uid + " 1000"));
		assertEquals(1000, menus.getCurCnt());
		assertEquals("1000", menus.walkMenu.tvCountCur.text);
		// The first target (1000 steps) lights its ruby button.
		assertTrue(target(0).btnRuby.bEnable);
		assertFalse(target(1).btnRuby.bEnable);

		// A batch without moving is not counted: nothing sent and the count goes back.
		int sent = AppRunner.server.received().size();
		walk(Define.walkUploadCnt);
		for (String r : AppRunner.server.received().subList(sent, AppRunner.server.received().size())) {
			assertFalse(r, r.startsWith("updateWalkData"));
		}
		assertEquals(1000, menus.getCurCnt());
		assertEquals(app.activity.getString(R.string.walk_not_update_stay), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAStepDetectorTheServiceCountsShakesOfTheAccelerometer() throws InterruptedException {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		app = AppRunner.start("shaker");
		menus = app.mainController.menuController;
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(StepCheckService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(StepCheckService.class, started).create();
		int count = menus.getCurCnt();

		// The first reading only sets the start; then a sharp change counts one step, a change
		// within Define.walkServiceTimeGap is skipped and an unchanged reading counts none.
		shake(accelerometer, 0, 0);
		shake(accelerometer, Define.walkServiceTimeGap + 100, 40);
		shake(accelerometer, Define.walkServiceTimeGap / 2, 0);
		shake(accelerometer, Define.walkServiceTimeGap + 100, 40);
		assertEquals(count + 1, menus.getCurCnt());
	}

	/** A reading of the accelerometer after the given wait (the service reads the wall clock). */
	void shake(Sensor accelerometer, long after, float value) throws InterruptedException {
		Thread.sleep(after);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {value, value, value}).build());
		app.frames(1);
	}

	void walk(int steps) {
		for (int i = 0; i < steps; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepDetector).setValues(new float[] {1f}).build());
		}
		app.frames(4);
	}

	/** The device's location, the given metres north of the start. */
	void moveTo(double metres) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(north + metres / 111_000);
		location.setLongitude(127.0);
		// A minute apart, as the updates GpsInfo asks for come at most every ten seconds.
		location.setTime(System.currentTimeMillis() + (long) metres * 3000);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + (long) metres * 3_000_000_000L);
		LocationManager manager = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		app.frames(1);
	}

	TargetItem target(int row) {
		int i = 0;
		for (View view : menus.walkMenu.scrollView.childList) {
			if (view instanceof TargetItem && i++ == row) {
				return (TargetItem) view;
			}
		}
		throw new AssertionError("no target row " + row);
	}
}
