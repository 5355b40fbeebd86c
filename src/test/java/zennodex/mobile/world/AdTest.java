/*
 * Drives the app under Robolectric through the QR scan, reward ad and offerwall flows, then checks
 * both the user's state and the messages the fake server received. Each test starts from the main
 * menu with its own user name and acts through taps and activity results. It waits on a condition
 * before asserting, and the sent helper matches recorded messages by prefix.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.tapjoy.Tapjoy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.qrcode.QrcodeActivity;
import zennodex.mobile.world.user.UserInfo;

/** QR code, reward ads and offerwalls. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
	@Rule
	public TestRule seededOrder = AppRunner.keepsGameOrder();

	@Test
	public void qrScanSentAfterAd() {
		AppRunner app = AppRunner.startAtMain("qr-user");
		String id = app.mainController.serverController.userInfo.getId();
		// the scanner reads a code of "id,platform,stage"
		QrcodeActivity qr = scan(app, "TV7,web,3");
		assertTrue(qr.isFinishing());
		// The code's three fields arrive space-separated between two copies of the user id, and
		// this message is waited for because it is not yet present when the scan returns.
		app.waitFor(() -> sent("qrCode_ad " + id + " TV7 web 3 " + id));
		assertTrue(sent("putHistoryAD " + id + " 10"));
		assertEquals(app.activity.getString(R.string.qr_code_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badQrCodeEndsApp() {
		AppRunner app = AppRunner.startAtMain("qr-bad");
		String id = app.mainController.serverController.userInfo.getId();
		// A code with one field instead of three makes the app finish, log the raw code as an
		// error, and send no qrCode_ad.
		scan(app, "TV7");
		app.waitFor(() -> app.activity.isFinishing());
		assertTrue(sent("sendErrorLog " + id + " TV7"));
		assertFalse(sent("qrCode_ad " + id));
	}

	@Test
	public void rewardAdGivesPangTickets() throws Exception {
		AppRunner app = AppRunner.startAtMain("ad-user");
		MenuController menus = app.mainController.menuController;
		UserInfo user = app.mainController.serverController.userInfo;
		// today's free plays used up
		app.mainController.spendPangTicket(app.mainController.serverController.getPangTicket(), "played");
		app.tapGame("PANG");
		app.until(() -> menus.curMenu == menus.pangMain, 50);
		// with no ticket the start button offers an ad for tickets
		app.tap(menus.pangMain.gameMain.btnStart);
		app.until(() -> menus.curPop != null, 50);
		app.closePops();
		// The balance started from zero, so it must equal Define.pangAdEnterCnt exactly.
		app.waitFor(() -> user.getTicketPang() == Define.pangAdEnterCnt);
		assertTrue(sent("putHistoryAD " + user.getId() + " 3"));
	}

	@Test
	public void offerwallCurrencyBecomesRuby() {
		// a server whose small tiles hold the offerwall tile
		AppRunner.gameOrder(o -> o.replace("WALK", "TAPJOY"));
		// gameOrder is called before startAtMain so that the app starts with the TAPJOY tile in
		// place of WALK.
		AppRunner app = AppRunner.startAtMain("tapjoy-user");
		UserInfo user = app.mainController.serverController.userInfo;
		long ruby = user.getRuby();
		// currency earned in the offerwall earlier, not yet collected
		Tapjoy.awardCurrency(30, null);
		app.tap(app.mainController.menuController.mainMenu.tapjoyItem);
		app.waitFor(() -> user.getRuby() == ruby + 30);
		// Extra frames check that the 30 rubies are added only once.
		app.frames(20);
		assertEquals(ruby + 30, user.getRuby());
		assertTrue(sent("putTapjoyReward " + user.getId()));
	}

	/** The QR tile opens the QR screen, whose scanner hands back the code. */
	private static QrcodeActivity scan(AppRunner app, String code) {
		app.tap(app.mainController.menuController.mainMenu.qrItem);
		// The intent the QR tile started is replayed into a QrcodeActivity, and that activity's
		// scanner request is then answered with the code as a successful result.
		QrcodeActivity qr = Robolectric.buildActivity(QrcodeActivity.class, shadowOf(app.activity).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
		shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(IntentIntegrator.SCAN_RESULT, code));
		return qr;
	}

	private static boolean sent(String start) {
		return AppRunner.server.received().stream().anyMatch(s -> s.startsWith(start));
	}
}
