package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.send.SendConfirmPop;
import zennodex.mobile.world.menu.send.SendIdConfirmPop;
import zennodex.mobile.world.menu.send.SendIdPop;
import zennodex.mobile.world.menu.send.SendMenu;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.user.UserInfo;

/**
 * Send: ruby, BP or gold sent to a checked Eldorado game ID (the send menu's first app), its
 * limits and the sends of a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class SendTest {
	AppRunner app;
	MenuController menus;
	UserInfo user;
	SendMenu send;

	/** An unknown game ID is refused, a known one saved; ruby and gold go to it. */
	@Test
	public void rubyAndGoldAreSentToACheckedGameId() {
		openSend("send-main");
		assertEquals("", send.editID.getText().toString());

		app.tap(send.btnRecent);
		SendIdPop idPop = send.sendIdPop;
		idPop.editID.setText("nobody");
		app.tap(idPop.tvRight);
		app.tap(idPop.btnOk);
		assertEquals(str(R.string.Edit_ID_Error), ShadowToast.getTextOfLatestToast());
		assertSame(idPop, menus.popMenu.curView);
		saveGameId("eldo_user1");
		assertEquals(str(R.string.Save_Id_Success), ShadowToast.getTextOfLatestToast());
		assertTrue(send.editID.getText().toString().startsWith("ELDO_USER1("));

		long ruby = user.getRuby();
		long gold = user.getGold();
		sendValues("10", "1000");
		app.tap(((SendConfirmPop) menus.popMenu.curView).btnOk);
		app.frames(5);
		assertEquals(str(R.string.str_send_complete), ShadowToast.getTextOfLatestToast());
		assertEquals(ruby - 10, user.getRuby());
		assertEquals(gold - 1000, user.getGold());
		assertTrue(app.received("sendRuby", "eldorado_google", "ELDO_USER1 10 0 1000"));
		assertEquals(str(R.string.btn_send).replace("$n", Define.sendMax - 1 + ""), send.tvSend.text);

		// Each game keeps its own ID: Incredible Tank's saved, then Eldorado's and Tank's shown again.
		View tank = send.appMap.get("st_incredibletank_kor.png");
		app.tap(tank);
		assertEquals("", send.editID.getText().toString());
		app.tap(send.btnRecent);
		app.tap(send.sendIdPop.tvRight);
		saveGameId("tank_user1");
		app.tap(send.appMap.get("st_eldorado_kor.png"));
		assertTrue(send.editID.getText().toString().startsWith("ELDO_USER1("));
		app.tap(tank);
		assertTrue(send.editID.getText().toString().startsWith("TANK_USER1("));
	}

	/** Below the minimum, above the balance and past the sends of a day: refused, nothing sent. */
	@Test
	public void sendsPastTheLimitsAreRefused() {
		openSend("send-rules");
		app.tap(send.btnRecent);
		app.tap(send.sendIdPop.tvRight);
		saveGameId("eldo_user2");

		sendValues("5", "");
		assertEquals(str(R.string.limit_send_ruby).replace("$n", Define.minRuby + ""), ShadowToast.getTextOfLatestToast());
		assertNull(menus.curPop);

		sendValues(user.getRuby() + 1 + "", "");
		assertEquals(str(R.string.send_ruby_not_enough), menus.popMenu.curView.body.text);
		app.closePops();

		long gold = user.getGold();
		for (int i = 0; i < Define.sendMax; i++) {
			sendValues("", "1000");
			app.tap(((SendConfirmPop) menus.popMenu.curView).btnOk);
			app.frames(5);
		}
		assertEquals(gold - 1000 * Define.sendMax, user.getGold());
		sendValues("", "1000");
		assertEquals(str(R.string.send_cnt_limit).replace("$n", Define.sendMax + ""), ShadowToast.getTextOfLatestToast());
		assertNull(menus.curPop);
		assertEquals(gold - 1000 * Define.sendMax, user.getGold());
	}

	/** Takes today's attendance (sending needs more days than Define.sendAvailable), then the send tab. */
	void openSend(String account) {
		app = AppRunner.start(account);
		menus = app.mainController.menuController;
		user = app.mainController.serverController.userInfo;
		app.closePops();
		for (View v : new ArrayList<>(menus.curMenu.touchList)) {
			if ("attendance_todaybox.png".equals(v.filename)) {
				app.tap(v);
			}
		}
		app.toMainMenu();
		app.tap(menus.mainMenu.tabView.tabSend);
		send = menus.sendMenu;
		assertSame(send, menus.curMenu);
	}

	/** In the open ID popup (platform chosen): the game ID typed, checked, and its confirmation touched. */
	void saveGameId(String gameId) {
		send.sendIdPop.editID.setText(gameId);
		app.tap(send.sendIdPop.btnOk);
		app.tap(((SendIdConfirmPop) menus.popMenu.curView).btnOk);
	}

	void sendValues(String ruby, String gold) {
		send.editRuby.setText(ruby);
		send.editGold.setText(gold);
		app.tap(send.tvSend);
	}

	String str(int id) {
		return app.activity.getString(id);
	}
}
