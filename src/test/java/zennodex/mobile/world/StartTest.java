package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.server.GameServer;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.user.UserInfo;

/**
 * The first start signs a new user in; a second start with the same account keeps the id.
 * A rooted, emulator or macro device gets its dialog, and its button ends the app; so does a
 * defines answer that lacks a key.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartGetsAnIdAndTheNextStartKeepsIt() {
		GameServer server = AppRunner.server();
		int mark = server.received().size();
		AppRunner app = AppRunner.start("start-player");
		List<String> first = since(server, mark);
		assertTrue(has(first, "getDefine "));
		assertEquals(server.url(), Define.serverUrl);
		assertTrue(has(first, "requestNewID "));
		MenuController menus = app.mainController.menuController;
		assertSame(menus.attendMenu, menus.curMenu);
		String id = app.mainController.serverController.userInfo.getId();
		assertTrue(has(first, "updateRunCount " + id));

		// the stand-in's new user (10000 gold, 50 ruby, 0 BP) with the first day's attendance (1000 gold)
		app.toMainMenu();
		UserInfo user = app.mainController.serverController.userInfo;
		assertEquals(11000, user.getGold());
		assertEquals(50, user.getRuby());
		assertEquals(0, user.getBp());
		app.stop();

		mark = server.received().size();
		AppRunner again = AppRunner.start("start-player");
		List<String> second = since(server, mark);
		assertEquals(id, again.mainController.serverController.userInfo.getId());
		assertTrue(has(second, "getDefine "));
		assertEquals(server.url(), Define.serverUrl);
		assertTrue(has(second, "getUserData "));
		assertFalse(has(second, "requestNewID "));
	}

	@Test
	public void aRootedDeviceGetsItsDialogBeforeSignInAndEnds() {
		ShadowBuild.setTags("test-keys");
		// a fresh start, before any defines
		Define.serverUrl = null;
		GameServer server = AppRunner.server();
		int mark = server.received().size();
		// the start stops at the root check: no sign-in and no defines
		AppRunner app = AppRunner.launch();
		app.frames(7);
		assertFalse(MainController.bCompleteInit);
		// it ends before it has a server address, so nothing is sent
		confirmAndEnd(app, R.string.str_root_body);
		assertTrue(since(server, mark).isEmpty());
	}

	@Test
	public void definesWithoutAKeyShowTheNetworkErrorAndEnd() throws JSONException {
		JSONObject defines = ReflectionHelpers.<JSONObject>getField(AppRunner.server(), "data").getJSONObject("defines");
		Object last = defines.remove("birdCorrectionValue");
		try {
			AppRunner app = AppRunner.launch();
			app.frames(7);
			assertFalse(MainController.bCompleteInit);
			confirmAndEnd(app, R.string.str_network_error_body);
		} finally {
			defines.put("birdCorrectionValue", last);
		}
	}

	@Test
	public void anEmulatorGetsItsDialogAndEnds() {
		ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:11/RSR1/1:userdebug/test-keys");
		GameServer server = AppRunner.server();
		int mark = server.received().size();
		AppRunner app = AppRunner.start("emulator-player");
		app.frames(3);
		assertTrue(has(since(server, mark), "putEmulatorHistory "));
		assertSame(app.mainController.menuController, app.mainController.menuController.curMenu);
		assertTrue(has(confirmAndEnd(app, R.string.emulator_body), "putUserData "));
	}

	@Test
	public void aMacroAppGetsItsDialogAndEnds() {
		// an installed app that the stand-in's defines list among the macro packages
		ResolveInfo macro = new ResolveInfo();
		macro.activityInfo = new ActivityInfo();
		macro.activityInfo.packageName = "com.example.automacro";
		macro.activityInfo.name = "com.example.automacro.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), macro);
		GameServer server = AppRunner.server();
		int mark = server.received().size();
		AppRunner app = AppRunner.start("macro-player");
		app.frames(3);
		assertTrue(has(since(server, mark), "putMacroHistory " + app.mainController.serverController.userInfo.getId() + " com.example.automacro"));
		// no menu starts: the controller is still its own current menu
		assertSame(app.mainController.menuController, app.mainController.menuController.curMenu);
		assertTrue(has(confirmAndEnd(app, R.string.macro_pop_body), "putUserData "));
	}

	/** The device check's dialog shows its message; its button ends the app. Gives what the button sent. */
	private static List<String> confirmAndEnd(AppRunner app, int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.activity.getString(message), shadowOf(dialog).getMessage().toString());
		int mark = AppRunner.server.received().size();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.frames(3);
		assertTrue(app.activity.isFinishing());
		return since(AppRunner.server, mark);
	}

	private static List<String> since(GameServer server, int mark) {
		List<String> all = server.received();
		return all.subList(mark, all.size());
	}

	private static boolean has(List<String> requests, String start) {
		return requests.stream().anyMatch(r -> r.startsWith(start));
	}
}
