package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.eldorado.EldoradoMain;
import zennodex.mobile.world.menu.view.text.TextView;

/** Eldorado's sign-in with an id and password, and the Eldorado and tower ranking pages. */
@RunWith(RobolectricTestRunner.class)
public class EldoradoTest {

	@Test
	public void eldoradoSignsInWithIdAndPassword() {
		AppRunner app = AppRunner.start("eldo-user");
		MenuController menus = app.mainController.menuController;
		app.toMainMenu();
		app.tapGame("ELDORADO");
		app.until(() -> menus.curMenu == menus.eldoradoMain, 20);
		EldoradoMain eldorado = menus.eldoradoMain;
		// Without a sign-in the app account is made and used.
		String appId = shownId(eldorado);
		assertEquals(app.mainController.serverController.userInfo.getId(), appId);
		// Started with it, the game's page signs in with a new password set just before, not the device's ad id.
		app.tap(eldorado.gameMain.btnStart);
		// The game page's address carries the password as its pass query value; it must differ
		// from phoneNumber and match the one sent in updateEldoradoAppPass.
		String appPass = Uri.parse(shadowOf(app.activity).getNextStartedActivity().getDataString()).getQueryParameter("pass");
		assertNotEquals(app.mainController.serverController.userInfo.phoneNumber, appPass);
		assertTrue(AppRunner.server.received().contains("updateEldoradoAppPass " + appId + " " + appId + " " + appPass));

		// Tapping the id box opens the sign-in menu, whose native id and password fields become
		// visible.
		app.tap(eldorado.gameMain.vId);
		app.until(() -> menus.curMenu == menus.eldoLoginMenu, 20);
		EditText id = app.activity.findViewById(R.id.eldo_login_id);
		EditText pass = app.activity.findViewById(R.id.eldo_login_pass);
		assertEquals(View.VISIBLE, id.getVisibility());

		// A wrong password and an unknown id are refused, and the menu stays.
		id.setText("eldo_user1");
		pass.setText("wrong");
		app.tap(menus.eldoLoginMenu.btnLoginGb);
		// A known id with a wrong password gets the eldorado_login_error_empty_pass toast; an
		// unknown id gets eldorado_login_error_no_id.
		assertEquals(app.mainController.resources.getString(R.string.eldorado_login_error_empty_pass), ShadowToast.getTextOfLatestToast());
		id.setText("nobody");
		app.tap(menus.eldoLoginMenu.btnLoginGb);
		assertEquals(app.mainController.resources.getString(R.string.eldorado_login_error_no_id), ShadowToast.getTextOfLatestToast());
		// Neither refusal leaves the sign-in menu.
		assertSame(menus.eldoLoginMenu, menus.curMenu);

		id.setText("eldo_user1");
		pass.setText("pass1");
		app.tap(menus.eldoLoginMenu.btnLoginGb);
		// A right pair returns to the Eldorado menu, shows the new id and hides the native fields.
		app.until(() -> menus.curMenu == menus.eldoradoMain, 20);
		assertEquals("eldo_user1", shownId(eldorado));
		assertEquals(View.GONE, id.getVisibility());
		// The sign-in is recorded with the app id twice, the Eldorado id and password, then gb and
		// a trailing space.
		assertTrue(AppRunner.server.received().contains("putEldoradoBgw " + appId + " " + appId + " eldo_user1 pass1 gb "));

		// Start: the notice, then the game's sign-in page with that id and password.
		app.tap(eldorado.gameMain.btnStart);
		// The notice pop must be confirmed before the page opens.
		app.tap(menus.curPop.curView.btnOk);
		Intent page = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The page opens as an ACTION_VIEW intent on the first Eldorado address's login check,
		// with the id and password as query values.
		assertTrue(page.getDataString().startsWith(Define.getEldoradoUrl(0) + "/login/login_check.php?eldorado_user_id=eldo_user1&eldorado_user_pw=pass1"));
	}

	@Test
	public void rankingPagesShowInTheWebViewAndBackHidesThem() {
		AppRunner app = AppRunner.start("eldo-ranker");
		MenuController menus = app.mainController.menuController;
		// Both ranking menus load the activity's one WebView, so a single shadow serves the whole
		// test.
		ShadowWebView web = shadowOf(app.activity.webView);
		app.toMainMenu();

		app.tapGame("ELDORADORANKING");
		app.until(() -> menus.curMenu == menus.eldoradoRanking, 20);
		assertEquals(View.VISIBLE, app.activity.webView.getVisibility());
		// The first page's address carries an encrypted DATA value, so only the part before it is
		// checked.
		assertTrue(web.getLastLoadedUrl().contains("status_pvp_bgw_encrypt.php?DATA="));
		// Each carrier's tab shows its own page.
		app.tap(menus.eldoradoRanking.gameTabView.eldoradoRankingTab_kt);
		assertEquals(Define.eldoradoRankingKtUrl, web.getLastLoadedUrl());

		// Back leaves the ranking menu for the main menu and hides the WebView.
		app.activity.onBackPressed();
		app.frames(3);
		assertSame(menus.mainMenu, menus.curMenu);
		assertEquals(View.GONE, app.activity.webView.getVisibility());

		app.tapGame("TOWERRANKING");
		app.until(() -> menus.curMenu == menus.towerRanking, 20);
		assertEquals(View.VISIBLE, app.activity.webView.getVisibility());
		assertTrue(web.getLastLoadedUrl().contains("status_prooftop_bgw_encrypt.php?DATA="));
	}

	@Test
	public void towerStartsItsGameAndHasNoRankingTab() {
		AppRunner app = AppRunner.start("tower-user");
		MenuController menus = app.mainController.menuController;
		app.toMainMenu();
		app.tapGame("TOWER");
		app.until(() -> menus.curMenu == menus.towerMain, 20);
		// The tower menu's tab view has no ranking tab at all.
		assertNull(menus.towerMain.gameTabView.tabRanking);

		app.tap(menus.towerMain.gameMain.btnStart);
		Intent page = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Start opens towerUrl itself as the next started activity, with no pop confirmed first.
		assertEquals(Define.towerUrl, page.getDataString());
	}

	/** The id the game's panel shows in its id box. */
	private static String shownId(EldoradoMain eldorado) {
		// The shown id is the text of the id box's first child.
		return ((TextView) eldorado.gameMain.vId.childList.get(0)).text;
	}
}
