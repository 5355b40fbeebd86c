package zennodex.mobile.world;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import stubs.server.GameServer;
import stubs.server.NodeServer;
import zennodex.mobile.world.gl.MainGLRenderer;

/**
 * Starts the app as a device would, in Robolectric, against the game-server stand-in. Robolectric runs
 * no GL thread, so this plays that part: onSurfaceCreated, onSurfaceChanged with a phone-sized surface and
 * onDrawFrame in a loop, the main looper idled between frames. It also plays the sign-in screen, handing
 * back the account that a user picks. Used by the start command and by every job's test.
 */
public class AppRunner {
	public static final int WIDTH = 1080;
	public static final int HEIGHT = 1920;

	public static GameServer server;
	public static NodeServer nodeServer;

	public ActivityController<MainActivity> activityController;
	public MainActivity activity;
	public MainController mainController;
	public MainGLRenderer renderer;

	public static GameServer server() {
		if (server == null) {
			server = GameServer.start();
			nodeServer = NodeServer.start();
			nodeServer.attach(server);
		}
		// The fixed address in Define is never called: the app asks the stand-in for its defines.
		Define.initServerUrl = server.url();
		return server;
	}

	/** Starts the app and signs in with the given account when the sign-in button shows. */
	public static AppRunner start(String account) {
		server();
		// Robolectric's MediaPlayer plays only what it is told of: every sound is a short silent clip.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		AppRunner runner = new AppRunner();
		runner.activityController = Robolectric.buildActivity(MainActivity.class).setup();
		runner.activity = runner.activityController.get();
		runner.mainController = runner.activity.mainGLSurfaceView.mainController;
		runner.renderer = runner.activity.mainGLSurfaceView.mRenderer;
		runner.renderer.onSurfaceCreated(null, null);
		runner.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		runner.frames(3);
		View login = runner.activity.findViewById(R.id.container_google_login);
		if (login.getVisibility() == View.VISIBLE) {
			runner.activity.findViewById(R.id.sign_in_button).performClick();
			runner.signIn(account);
		}
		runner.until(() -> MainController.bCompleteInit, 300);
		return runner;
	}

	/** Hands back the sign-in screen's result for the account, as the picker would. */
	public void signIn(String account) {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		Intent result = new Intent()
				.putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, account)
				.putExtra(GoogleSignIn.EXTRA_EMAIL, account + "@example.com")
				.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + account);
		shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
		frames(3);
	}

	/** One frame of the GL thread, then the main looper's pending work. */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Frames until the condition holds; fails after max frames. */
	public void until(BooleanSupplier condition, int max) {
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("not reached after " + max + " frames");
		}
	}

	/** A tap at a screen point (pixels), through MainGLSurfaceView.onTouchEvent as a finger gives it. */
	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(2);
		// MainGLSurfaceView swallows a touch-up that follows the last one too fast (its macro check).
		try {
			Thread.sleep(Define.touchMacroTime + 5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		frames(3);
	}

	/** Taps the middle of a menu view where it is drawn. */
	public void tap(zennodex.mobile.world.menu.view.View view) {
		tap(view.getAbsX() + view.width / 2f, view.getAbsY() + view.height / 2f);
	}

	public void stop() {
		activityController.pause().stop().destroy();
	}
}
