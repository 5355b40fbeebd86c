package zennodex.mobile.world;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import stubs.server.GameServer;
import stubs.server.NodeServer;
import zennodex.mobile.world.gl.MainGLRenderer;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.main.MainMenu;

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

	/**
	 * Runs the action while the game server's address is one on this machine where nothing
	 * listens, so each request fails at once.
	 */
	public static void offline(Runnable action) throws IOException {
		String url = Define.serverUrl;
		try (ServerSocket socket = new ServerSocket(0)) {
			Define.serverUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
		try {
			action.run();
		} finally {
			Define.serverUrl = url;
		}
	}

	/** Changes the stand-in's game order (the main menu's tiles, read as the menu starts). */
	public static void gameOrder(UnaryOperator<String> change) {
		JSONObject data = ReflectionHelpers.getField(server(), "data");
		try {
			data.put("gameOrder", change.apply(data.getString("gameOrder")));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** A rule that puts the stand-in's game order back after each test, where the test changes it through gameOrder. */
	public static TestRule keepsGameOrder() {
		return (test, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				JSONObject data = ReflectionHelpers.getField(server(), "data");
				String order = data.getString("gameOrder");
				try {
					test.evaluate();
				} finally {
					data.put("gameOrder", order);
				}
			}
		};
	}

	/** Starts the app up to its first frames, as the device does. */
	public static AppRunner launch() {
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
		return runner;
	}

	/** Starts the app and signs in with the given account when the sign-in button shows. */
	public static AppRunner start(String account) {
		AppRunner runner = launch();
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
		tap(new float[]{x}, y);
	}

	/** Fingers down at once at points (pixels) along one line, then up, through MainGLSurfaceView.onTouchEvent. */
	public void tap(float[] xs, float y) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xs.length];
		for (int f = 0; f < xs.length; f++) {
			if (xs[f] < 0 || xs[f] >= WIDTH || y < 0 || y >= HEIGHT) {
				throw new AssertionError("no finger reaches " + xs[f] + "," + y + ": off the screen");
			}
			fingers[f] = new MotionEvent.PointerProperties();
			fingers[f].id = f;
			points[f] = new MotionEvent.PointerCoords();
			points[f].x = xs[f];
			points[f].y = y;
		}
		long now = SystemClock.uptimeMillis();
		for (int f = 0; f < xs.length; f++) {
			int action = f == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now, action, f + 1, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		frames(2);
		// MainGLSurfaceView swallows a touch-up that follows the last one too fast (its macro check).
		pause(Define.touchMacroTime + 5);
		for (int f = xs.length - 1; f >= 0; f--) {
			int action = f == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now + 100, action, f + 1, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		frames(3);
	}

	/** Taps the middle of a menu view where it is drawn. */
	public void tap(zennodex.mobile.world.menu.view.View view) {
		tap(view, 1);
	}

	/** Taps a menu view where it is drawn with fingers spread evenly across its middle. */
	public void tap(zennodex.mobile.world.menu.view.View view, int fingers) {
		float[] xs = new float[fingers];
		for (int f = 0; f < fingers; f++) {
			xs[f] = view.getAbsX() + view.width * (f + 1f) / (fingers + 1);
		}
		tap(xs, view.getAbsY() + view.height / 2f);
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * From the attendance menu to the main menu as a user goes: the confirm button of each popup
	 * (the server's notices), the attendance's confirm button, then the close button of each image
	 * notice that the main menu shows.
	 */
	public void toMainMenu() {
		MenuController menus = mainController.menuController;
		closePops();
		for (zennodex.mobile.world.menu.view.View view : new ArrayList<>(menus.curMenu.touchList)) {
			if (view.imgHandle == TextureManager.handleMap.get("attendance_rewardbt.png")) {
				tap(view);
			}
		}
		until(() -> menus.curMenu == menus.mainMenu, 50);
		closePops();
		for (int i = 0; i < 10 && menus.curImgNotice != null; i++) {
			tap(menus.curImgNotice.btnClose2);
		}
	}

	/** Touches the confirm button of each popup that shows, until none is left. */
	public void closePops() {
		MenuController menus = mainController.menuController;
		for (int i = 0; i < 10 && menus.curPop != null; i++) {
			tap(menus.curPop.curView.btnOk);
		}
	}

	/** A finger drawn from one screen point to another (a scroll), then frames until a slide ends. */
	public void drag(float x, float y, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE,
					x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
			frames(1);
		}
		pause(Define.touchMacroTime + 5);
		activity.mainGLSurfaceView.onTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, toX, toY, 0));
		frames(60);
	}

	/** On the main menu: scrolls the game list until the game's icon shows, then touches it. */
	public void tapGame(String tag) {
		MainMenu main = mainController.menuController.mainMenu;
		zennodex.mobile.world.menu.view.View icon = main.gameHashMap.get(tag).img;
		for (int i = 0; i < 5 && icon.getAbsBottom() > main.scrollView.getAbsBottom(); i++) {
			drag(WIDTH / 2f, HEIGHT * 0.75f, WIDTH / 2f, HEIGHT * 0.75f - (icon.getAbsBottom() - main.scrollView.getAbsBottom()) - 100);
		}
		tap(icon);
	}

	/** Starts the app and goes on from the attendance menu to the main menu. */
	public static AppRunner startAtMain(String account) {
		AppRunner app = start(account);
		MenuController menus = app.mainController.menuController;
		app.until(() -> menus.curMenu == menus.attendMenu, 100);
		app.frames(20);
		app.toMainMenu();
		app.frames(20);
		return app;
	}

	/** Frames, with short pauses for work on other threads (sockets, servers), until the condition holds. */
	public void waitFor(BooleanSupplier condition) {
		until(() -> {
			if (condition.getAsBoolean()) {
				return true;
			}
			pause(20);
			return false;
		}, 300);
	}

	/** The requests of the member that the stand-in received from this user, in order. */
	public List<String> sent(String member) {
		String prefix = member + " " + mainController.serverController.userInfo.getId() + " ";
		List<String> list = new ArrayList<>();
		for (String line : server.received()) {
			if (line.startsWith(prefix)) {
				list.add(line);
			}
		}
		return list;
	}

	/** Whether the stand-in received the member from this user with each of the given arguments. */
	public boolean received(String member, String... args) {
		for (String line : sent(member)) {
			boolean all = true;
			for (String a : args) {
				all &= line.contains(a);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	public void stop() {
		activityController.pause().stop().destroy();
	}
}
