package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import zennodex.mobile.world.bridge.AndroidBridge;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.sliding.SlidingMain;
import zennodex.mobile.world.server.ServerController;

/** A web game's menu (sliding puzzle, with its ticket) opens the game's page in its WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {

	@Test
	public void ticketOpensTheGamePageAndBackRestoresTheMenu() throws Exception {
		AppRunner app = AppRunner.start("web-user");
		MenuController menus = app.mainController.menuController;
		ServerController server = app.mainController.serverController;
		SlidingMain sliding = openSliding(app);
		long tickets = server.getSlidingTicket();
		assertTrue(tickets > 0);

		app.tap(sliding.gameMain.btnStart);
		app.frames(3);

		ShadowWebView web = shadowOf(sliding.webView);
		assertEquals(View.VISIBLE, sliding.webView.getVisibility());
		assertEquals(Define.slidingUrl + "?id=" + server.userInfo.getId() + "&name=" + server.userInfo.name, web.getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.getRequestedOrientation());
		assertEquals(tickets - 1, server.getSlidingTicket());
		assertTrue(AppRunner.server.received().contains("checkCountDaily " + server.userInfo.getId() + " SLIDING"));

		// Back reaches the page through its focused web view; the page leaves through the bridge.
		sliding.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(sliding.webView.jsBack, web.getLastLoadedUrl());
		((AndroidBridge) web.getJavascriptInterface("AndroidBridge")).exitGame();
		app.frames(3);

		assertEquals(View.GONE, sliding.webView.getVisibility());
		assertEquals("about:blank", web.getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.getRequestedOrientation());
		assertSame(sliding, menus.curMenu);
		assertEquals(tickets - 1, server.userInfo.getTicketSliding());

		// With the page gone, back leaves the game's menu for the main menu.
		app.activity.onBackPressed();
		app.frames(3);
		assertSame(menus.mainMenu, menus.curMenu);
	}

	@Test
	public void withoutTicketTheEntryGoldIsAskedOrRefused() throws Exception {
		AppRunner app = AppRunner.start("web-poor-user");
		MainController main = app.mainController;
		ServerController server = main.serverController;
		SlidingMain sliding = openSliding(app);
		assertTrue(main.spendSlidingTicket(server.getSlidingTicket(), "test"));
		long enterGold = Define.getSlidingEnterGold(main);

		// Not enough gold for the entry: refused, the page stays closed.
		assertTrue(main.spendGold(server.getUserGold() - (enterGold - 1), "test"));
		app.tap(sliding.gameMain.btnStart);
		assertEquals(main.resources.getString(R.string.pang_not_enough_gold), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, sliding.webView.getVisibility());
		assertEquals(0, server.getSlidingTicket());

		// Enough gold: the entry is offered for gold, and taking it opens the page.
		assertTrue(main.increaseGold(enterGold, "test"));
		app.tap(sliding.gameMain.btnStart);
		assertTrue(main.menuController.isPop());
		app.tap(main.menuController.curPop.curView.btnOk);
		app.frames(3);
		assertEquals(enterGold - 1, server.getUserGold());
		assertEquals(View.VISIBLE, sliding.webView.getVisibility());
	}

	/** From the start to the sliding game's menu: its icon on the main menu. */
	private static SlidingMain openSliding(AppRunner app) {
		app.toMainMenu();
		MenuController menus = app.mainController.menuController;
		app.tapGame("SLIDING");
		app.until(() -> menus.curMenu == menus.slidingMain, 20);
		return menus.slidingMain;
	}
}
