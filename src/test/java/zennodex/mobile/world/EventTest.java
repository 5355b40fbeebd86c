package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zennodex.mobile.world.bridge.AndroidBridge;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.jump.JumpMain;
import zennodex.mobile.world.menu.specialEvent.EventGachaCheckIdPop;
import zennodex.mobile.world.menu.specialEvent.EventGachaPop;
import zennodex.mobile.world.menu.specialEvent.EventGachaSaveIdPop;
import zennodex.mobile.world.menu.specialEvent.EventLastChancePop;
import zennodex.mobile.world.menu.specialEvent.EventShopDesign;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.server.ServerController;

/** Special event and lucky pocket. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	AppRunner app;
	MenuController menus;

	/**
	 * Event money earned by a score in an event game, spent on a gacha draw and in the event
	 * shop (a buy past the balance refused), and the last-chance popup once the event ends.
	 */
	@Test
	public void eventMoneyFromAGameGoesToTheGachaAndTheShop() throws JSONException, InterruptedException {
		start("event-user");
		ServerController server = app.mainController.serverController;
		String uid = server.userInfo.getId();
		// The event's prizes go to a game ID, saved on the first visit.
		app.tapGame("SPECIAL_EVENT");
		app.tap(menus.curPop.curView.btnOk);
		EventGachaSaveIdPop save = (EventGachaSaveIdPop) menus.curPop.curView;
		app.tap(save.tvRight);
		typeId("eldo_user1");
		app.tap(save.btnOk);
		app.tap(button(menus.curPop.curView.touchList, "pop_normalbt1.png"));
		assertSame(menus.eventMenu, menus.curMenu);

		// Three jump scores of the top band earn its event money each.
		app.tap(button(menus.curMenu.touchList, server.get_special_event_img_name.spevent_mm_link_jumpjump));
		JumpMain jump = menus.jumpMain;
		app.tap(jump.gameMain.btnStart);
		AndroidBridge page = (AndroidBridge) shadowOf(jump.webView).getJavascriptInterface("AndroidBridge");
		long band = Define.specialEventJumpMoney.get(Define.specialEventJumpMoney.size() - 1);
		for (int i = 0; i < 3; i++) {
			page.uploadScoreJump(String.valueOf(Define.specialEventJumpScore.get(Define.specialEventJumpScore.size() - 1)));
		}
		assertEquals(3 * band, eventMoney());
		page.exitGame();
		app.frames(3);
		app.activity.onBackPressed();
		app.frames(3);
		app.tapGame("SPECIAL_EVENT");
		assertSame(menus.eventMenu, menus.curMenu);

		// A gacha draw with event money (the first of the two big buttons): its number shows the
		// prize and takes no more touches.
		app.tap(menus.curMenu.touchList.get(1));
		assertSame(menus.eventGachaMenu, menus.curMenu);
		View first = button(menus.curMenu.touchList, "spevent_draw_drawbt.png");
		app.tap(first);
		app.tap(((EventGachaPop) menus.curPop.curView).btnYes);
		assertTrue(received("updateSpecialEventGachaInfo " + uid + " 1 EVENT_MONEY"));
		assertEquals(3 * band - Define.specialEventGachaEventMoney, eventMoney());
		assertEquals(List.of("1"), menus.eventGachaMenu.pickGachaNumList);
		assertFalse(menus.curMenu.touchList.contains(first));
		// Back closes the draw's result, then leaves the gacha.
		app.until(() -> menus.eventGachaMenu.spriteBackDim.visible, 50);
		app.frames(100);
		app.activity.onBackPressed();
		app.frames(3);
		app.activity.onBackPressed();
		app.frames(3);
		assertSame(menus.eventMenu, menus.curMenu);

		// The shop (the second big button): the gold item is bought with the rest; the ruby item
		// is past the balance.
		app.tap(menus.curMenu.touchList.get(2));
		assertSame(menus.eventShopMenu, menus.curMenu);
		EventShopDesign gold = server.eventShopDesignList.get(1);
		assertEquals(eventMoney(), gold.getNeedEventMoney(app.mainController));
		app.tap(menus.eventShopMenu.eventShopViewList.get(1));
		app.tap(button(menus.curPop.curView.touchList, "pop_normalbt1.png"));
		assertEquals(0, eventMoney());
		assertEquals("5 times limited(1/5)", menus.eventShopMenu.eventShopViewList.get(1).maxText.text);
		int sent = AppRunner.server.received().size();
		app.tap(menus.eventShopMenu.eventShopViewList.get(0));
		app.tap(button(menus.curPop.curView.touchList, "pop_normalbt1.png"));
		assertEquals("Event coin is not enough", ShadowToast.getTextOfLatestToast());
		assertFalse(received("updateSpecialEventMoney", sent));
		app.tap(button(menus.curPop.curView.touchList, "pop_normalbt2.png"));

		// The event's end comes while the menu is open: the last-chance popup, shown once.
		server.eventDate.endRemainTime = System.currentTimeMillis();
		Thread.sleep(600);
		app.frames(3);
		assertTrue(menus.curPop.curView instanceof EventLastChancePop);
		app.tap(((EventLastChancePop) menus.curPop.curView).btnYes);
		app.frames(3);
		assertNull(menus.curPop);
	}

	long eventMoney() {
		return app.mainController.serverController.eventMoneyInfo.getEventMoney(app.mainController);
	}

	/** The pocket's game ID is checked and saved, then a paid pocket opens its prize and fills the mileage. */
	@Test
	public void luckyPocketOpensForTheSavedGameIdAndAddsMileage() throws JSONException {
		start("pocket-user");
		ServerController server = app.mainController.serverController;
		app.tapGame("LUCKY_POCKET_ELDO");
		// No game ID saved yet: the description, then the ID to save and its platform.
		app.tap(menus.curPop.curView.btnOk);
		EventGachaSaveIdPop save = (EventGachaSaveIdPop) menus.curPop.curView;
		app.tap(save.tvRight);
		// An ID the platform doesn't know is refused and the popup stays.
		typeId("nobody");
		app.tap(save.btnOk);
		assertEquals(app.activity.getString(R.string.str_no_user_title) + "\n" + app.activity.getString(R.string.str_no_user_body), ShadowToast.getTextOfLatestToast());
		assertSame(save, menus.curPop.curView);
		typeId("eldo_user1");
		app.tap(save.btnOk);
		assertTrue(menus.curPop.curView instanceof EventGachaCheckIdPop);
		app.tap(button(menus.curPop.curView.touchList, "pop_normalbt1.png"));
		assertSame(menus.luckyPocketEldo, menus.curMenu);
		assertEquals("ELDO_USER1", server.luckyPocketSendInfo.appIdEldo);

		BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.3300-0000-0001\",\"packageName\":\"zennodex.mobile.world\","
				+ "\"productId\":\"" + Define.luckyPocketEldo + "\",\"purchaseState\":0,\"purchaseToken\":\"token-pocket-0001\"}", ""));
		app.tap(button(menus.curMenu.touchList, "bockju_purchase_bt2" + server.get_lucky_pocket_type + ".png"));
		// The pocket opens (its effect, then the result with a close button).
		app.until(() -> find(menus.curMenu.touchList, "bockju_result_bt" + server.get_lucky_pocket_type + ".png") != null, 300);
		assertTrue(received("onPaymentSuccess " + server.userInfo.getId() + " {\"token\":\"token-pocket-0001\""));
		assertEquals(1, server.luckyPocketMileage.getEldoMileage());
		assertEquals("1/" + Define.luckyPocketMileageMax, menus.luckyPocketEldo.mileageText.text);
	}

	void typeId(String id) {
		((EditText) app.activity.findViewById(R.id.edit_saveid)).setText(id);
	}

	static boolean received(String start) {
		return received(start, 0);
	}

	/** Whether the stand-in received a request starting so, after the first ones. */
	static boolean received(String start, int after) {
		List<String> requests = AppRunner.server.received();
		for (String request : requests.subList(after, requests.size())) {
			if (request.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	void start(String account) {
		app = AppRunner.start(account);
		menus = app.mainController.menuController;
		app.toMainMenu();
	}

	/** The touchable view drawn with the given image. */
	static View button(List<View> touchList, String handle) {
		View view = find(touchList, handle);
		if (view == null) {
			throw new AssertionError("no " + handle);
		}
		return view;
	}

	static View find(List<View> touchList, String handle) {
		for (View view : touchList) {
			if (view.imgHandle == TextureManager.handleMap.get(handle)) {
				return view;
			}
		}
		return null;
	}
}
