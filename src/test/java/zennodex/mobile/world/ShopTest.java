package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.cloud.CloudIdPop;
import zennodex.mobile.world.menu.shop.gold.ShopBuyRubyPop;
import zennodex.mobile.world.menu.shop.gold.ShopGoldPop;
import zennodex.mobile.world.menu.shop.ruby.RubyItem;
import zennodex.mobile.world.menu.view.GridView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.user.UserInfo;

/**
 * Shop (gold for ruby, store products through billing) and special and pass (a partner
 * game ID checked, the pass bought with ruby and sent). The shop of the seed data has a special
 * page, so its tabs are special, pass, ruby, gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ShopTest {
	static final int SPECIAL = 0, PASS = 1, RUBY = 2, GOLD = 3;

	AppRunner app;
	MenuController menus;
	UserInfo user;

	@After
	public void noPurchaseLeft() {
		BillingClient.setTestPurchase(null);
	}

	/** Gold is bought with ruby; a ruby product through billing, left unpaid, gives nothing. */
	@Test
	public void goldForRubyAndUnpaidStoreProduct() {
		openShop("shop-gold");
		long ruby = user.getRuby();
		long gold = user.getGold();

		buyGold(0);
		assertEquals(str(R.string.shop_gold_success), ShadowToast.getTextOfLatestToast());
		assertEquals(ruby - 1, user.getRuby());
		assertEquals(gold + 1000, user.getGold());
		assertEquals(ruby - 1 + "", menus.shopMenu.userViewSub.tvRuby.tvVal.text);

		app.tap(menus.shopMenu.shopTab.btnList.get(RUBY));
		// a while after the start, whose loading dialog hides a second after the activity resumes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		app.tap(rubyItem());
		app.frames(5);
		assertEquals("결제를 취소하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(ruby - 1, user.getRuby());
		assertFalse(app.received("onPaymentSuccess"));
		// The loading dialog goes when the app comes back from the store's sheet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(MainController.mProgressDialog.isShowing());
	}

	/** A paid store purchase is checked by the server, which gives the product's ruby. */
	@Test
	public void paidStoreProductGivesItsRuby() throws JSONException {
		openShop("shop-paid");
		long ruby = user.getRuby();
		app.tap(menus.shopMenu.shopTab.btnList.get(RUBY));

		BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.3300-1234-5678\",\"packageName\":\"zennodex.mobile.world\","
				+ "\"productId\":\"ruby_10\",\"purchaseState\":0,\"purchaseToken\":\"token-ruby10-0001\"}", ""));
		app.tap(rubyItem());
		app.frames(5);
		assertTrue(app.received("onPaymentSuccess"));
		assertEquals(ruby + 10, user.getRuby());
	}

	/** A gold pack that costs more ruby than is left is refused: the buy-ruby popup, nothing spent. */
	@Test
	public void goldPastTheRubyLeftIsRefused() {
		openShop("shop-refused");
		for (int i = 0; i < 10 && user.getRuby() >= 10; i++) {
			buyGold(2);
		}
		long ruby = user.getRuby();
		long gold = user.getGold();

		buyGold(2);
		assertTrue(menus.popMenu.curView instanceof ShopBuyRubyPop);
		assertEquals(ruby, user.getRuby());
		assertEquals(gold, user.getGold());
	}

	/** A pass is bought with ruby for a checked partner game ID and sent; a second one for that ID is refused. */
	@Test
	public void passBoughtWithRubyIsSentToTheCheckedGameId() {
		openShop("shop-pass");
		long ruby = user.getRuby();

		CloudIdPop pop = (CloudIdPop) buyPass("eldo_user2");
		assertEquals("엘도유저2", pop.tvName.text);
		app.tap(pop.touchList.get(pop.touchList.size() - 2));
		assertEquals(ruby - 30, user.getRuby());
		assertTrue(app.received("sendPass", "ELDO_USER2"));
		assertEquals(str(R.string.pass_success_title), menus.popMenu.curView.title.text);
		app.tap(menus.popMenu.curView.btnOk);
		assertSame(menus.shopMenu, menus.curMenu);

		assertEquals(str(R.string.pass_buy_body_no), buyPass("eldo_user2").body.text);
		assertEquals(ruby - 30, user.getRuby());
	}

	/** An unknown partner game ID is refused; the special item goes through billing, unpaid: nothing. */
	@Test
	public void unknownGameIdIsRefusedAndUnpaidSpecialGivesNothing() {
		openShop("shop-special");
		long ruby = user.getRuby();
		app.tap(menus.shopMenu.shopTab.btnList.get(SPECIAL));
		app.tap(item(SPECIAL, 0));
		assertSame(menus.specialMenu, menus.curMenu);

		menus.specialMenu.editID.setText("nobody");
		app.tap(menus.specialMenu.tvRight);
		app.tap(buttonAfter(menus.specialMenu.tvRight));
		assertEquals(str(R.string.str_no_user_title), menus.popMenu.curView.title.text);
		app.closePops();

		menus.specialMenu.editID.setText("eldo_user1");
		app.tap(buttonAfter(menus.specialMenu.tvRight));
		CloudIdPop pop = (CloudIdPop) menus.popMenu.curView;
		app.tap(pop.touchList.get(pop.touchList.size() - 2));
		app.frames(5);
		assertEquals("결제를 취소하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(ruby, user.getRuby());
		assertFalse(app.received("onPaymentSuccess"));
	}

	void openShop(String account) {
		app = AppRunner.start(account);
		app.toMainMenu();
		menus = app.mainController.menuController;
		user = app.mainController.serverController.userInfo;
		app.tap(menus.mainMenu.tabView.tabPayment);
		assertSame(menus.shopMenu, menus.curMenu);
	}

	/** Opens the gold pack's popup and touches its OK (the popup's own button, after its hidden ones and close). */
	void buyGold(int pack) {
		app.tap(menus.shopMenu.shopTab.btnList.get(GOLD));
		app.tap(item(GOLD, pack));
		ShopGoldPop pop = (ShopGoldPop) menus.popMenu.curView;
		app.tap(pop.touchList.get(3));
	}

	/** The pass for a game ID on the first platform: the ID check's answer (a popup). */
	PopView buyPass(String gameId) {
		app.tap(menus.shopMenu.shopTab.btnList.get(PASS));
		app.tap(item(PASS, 0));
		assertSame(menus.cloudMenu, menus.curMenu);
		menus.cloudMenu.editID.setText(gameId);
		app.tap(menus.cloudMenu.tvRight);
		app.tap(buttonAfter(menus.cloudMenu.tvRight));
		app.frames(3);
		return menus.popMenu.curView;
	}

	/** The buy button: the menu registers it right after the platform arrows. */
	View buttonAfter(TextView arrow) {
		return menus.curMenu.touchList.get(menus.curMenu.touchList.indexOf(arrow) + 1);
	}

	View item(int page, int i) {
		return ((GridView) menus.shopMenu.scrollList.get(page).itemList.get(0)).itemList.get(i);
	}

	/** The first ruby product (the survey card comes first when CPX is on). */
	View rubyItem() {
		for (View v : ((GridView) menus.shopMenu.scrollList.get(RUBY).itemList.get(0)).itemList) {
			if (v instanceof RubyItem) {
				return v;
			}
		}
		throw new AssertionError("no ruby product");
	}

	String str(int id) {
		return app.activity.getString(id);
	}
}
