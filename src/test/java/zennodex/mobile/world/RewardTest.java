/*
 * Runs the reward flows end to end through AppRunner and checks both what the app shows and what
 * it sent, by reading AppRunner.server.received(). A test records the log's size before an action
 * and passes it to sent, so requests from earlier starts of the same account do not count.
 * startAtAttend waits for the attendance menu and lets it settle before returning. In the invite
 * test, two accounts run in turn on one app's storage, which is cleared between them so that the
 * second start is a fresh install.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.attend.AttendView;
import zennodex.mobile.world.menu.main.mail.MailItem;
import zennodex.mobile.world.menu.main.mail.MailPop;
import zennodex.mobile.world.menu.main.mail.RewardData;
import zennodex.mobile.world.menu.ranking.RankingItem;
import zennodex.mobile.world.menu.roulette.RouletteMenu;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.server.ServerController;

/** Reward mail, attendance, roulette, coupon and invite. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

	/**
	 * The attendance menu is awaited for up to 100 steps, then 20 more frames let its request and
	 * reward finish before the test reads gold.
	 */
	private static AppRunner startAtAttend(String account) {
		AppRunner app = AppRunner.start(account);
		MenuController menus = app.mainController.menuController;
		app.until(() -> menus.curMenu == menus.attendMenu, 100);
		app.frames(20);
		return app;
	}

	/**
	 * Returns a subList view from index from to the end, so from must not exceed the log's current
	 * size.
	 */
	private static List<String> requests(int from) {
		List<String> all = AppRunner.server.received();
		return all.subList(from, all.size());
	}

	/**
	 * Matches by prefix, so sent(from, "countAttend") finds a request for any user, while adding
	 * the id narrows it to one.
	 */
	private static boolean sent(int from, String line) {
		for (String s : requests(from)) {
			if (s.startsWith(line)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds a touchable view by the texture handle TextureManager registered for the file name,
	 * that is, by the image it draws; it throws if none matches.
	 */
	private static View touchable(List<View> views, String file) {
		for (View v : views) {
			if (v.imgHandle == TextureManager.handleMap.get(file)) {
				return v;
			}
		}
		throw new AssertionError("no " + file);
	}

	@Test
	public void attendanceStampsTodayAndGivesItsReward() throws Exception {
		AppRunner app = startAtAttend("attend-1");
		ServerController server = app.mainController.serverController;
		String uid = server.userInfo.getId();

		assertTrue(sent(0, "countAttend " + uid));
		// day 1 of the seed list: GOLD 1000 on top of the new user's 10000
		assertEquals(11000, server.getUserGold());
		// Checking userInfo as well as the server shows that the local copy was updated, not just
		// the server's.
		assertEquals(11000, server.userInfo.getGold());
		AttendView day1 = null;
		for (View v : app.mainController.menuController.attendMenu.bg.childList) {
			// idx 0 is the first day of the attendance list.
			if (v instanceof AttendView && ((AttendView) v).idx == 0) {
				day1 = (AttendView) v;
			}
		}
		assertTrue(day1.imgCheck.visible);
	}

	@Test
	public void attendanceOnceADay() throws Exception {
		AppRunner first = startAtAttend("attend-2");
		first.stop();
		// The offset is taken after the first run stops, so that run's countAttend is ignored.
		int from = AppRunner.server.received().size();
		AppRunner app = AppRunner.start("attend-2");
		MenuController menus = app.mainController.menuController;
		// A second start on the same day goes straight to the main menu and skips attendance.
		app.until(() -> menus.curMenu == menus.mainMenu, 100);
		assertFalse(sent(from, "countAttend"));
		// Gold still 11000 means no second day-one reward was paid.
		assertEquals(11000, app.mainController.serverController.getUserGold());
	}

	@Test
	public void mailRewardOneThenAll() throws Exception {
		AppRunner app = AppRunner.startAtMain("mail-1");
		ServerController server = app.mainController.serverController;
		MenuController menus = app.mainController.menuController;
		server.putRewardMail("RUBY", 30, "event");
		server.putRewardMail("GOLD", 500, "event");
		server.putRewardMail("BP", 2, "event");
		long ruby = server.getUserRuby(), gold = server.getUserGold(), bp = server.getUserBp();

		app.tap(menus.mainMenu.userView.btnMail);
		MailPop pop = menus.mainMenu.mailPop;
		assertNotNull(pop);
		int count = pop.mailItemList.size();
		// The three mails just put come last, in the order RUBY, GOLD, BP, so count - 3 is the
		// ruby mail; the type assertion confirms this.
		MailItem rubyMail = pop.mailItemList.get(count - 3);
		assertEquals("RUBY", rubyMail.rewardData.type);

		app.tap(rubyMail.btnGet);
		assertEquals(ruby + 30, server.getUserRuby());
		assertEquals(ruby + 30, server.userInfo.getRuby());
		assertEquals(count - 1, pop.mailItemList.size());
		// Gold and BP are read again after the single claim; they become the baseline for the
		// get-all step.
		gold = server.getUserGold();
		bp = server.getUserBp();
		// The sums cover every remaining GOLD and BP mail, including any the account already had;
		// with only the 500 gold mail left, the expected gold is gold + 500.
		long goldMail = 0, bpMail = 0;
		for (MailItem item : pop.mailItemList) {
			goldMail += item.rewardData.type.equals("GOLD") ? item.rewardData.getValue() : 0;
			bpMail += item.rewardData.type.equals("BP") ? item.rewardData.getValue() : 0;
		}

		app.tap(pop.btnGetAll);
		assertEquals(gold + goldMail, server.getUserGold());
		assertEquals(gold + goldMail, server.userInfo.getGold());
		assertEquals(bp + bpMail, server.userInfo.getBp());
		assertTrue(pop.mailItemList.isEmpty());
		assertTrue(pop.imgEmpty.visible);
		// The server's reward count returning to 0 shows that get-all cleared the mailbox on the
		// server as well.
		assertEquals(0, server.getRewardCnt(app.mainController));
	}

	@Test
	public void rouletteSpinsRewardsAndWaits() throws Exception {
		AppRunner app = AppRunner.startAtMain("roulette-1");
		ServerController server = app.mainController.serverController;
		MenuController menus = app.mainController.menuController;
		long ruby = server.getUserRuby(), gold = server.getUserGold();
		int from = AppRunner.server.received().size();

		app.tap(menus.mainMenu.rouletteItem);
		app.until(() -> menus.curMenu == menus.rouletteMenu, 50);
		RouletteMenu roulette = menus.rouletteMenu;
		// Waits up to 800 steps for the spin to end, which is when the OK button shows.
		app.until(() -> roulette.btnOk.visible, 800);

		// a new user's first spin lands on one of Define.rouletteFirstReward's ruby amounts
		long won = roulette.rouletteView.reward.getRuby(app.mainController);
		long wonGold = roulette.rouletteView.reward.getGold(app.mainController);
		// rouletteFirstReward holds ints, so the long result is cast before the lookup.
		assertTrue(Define.rouletteFirstReward.contains((int) won));
		assertTrue(sent(from, "putRouletteResult"));
		assertEquals(ruby + won, server.getUserRuby());
		assertEquals(gold + wonGold, server.getUserGold());
		// the main menu's live line, as it refetches: the spin's time, the masked id and the minutes ago
		menus.mainMenu.realNotice.createResultList(server.getRouletteResult());
		String line = menus.mainMenu.realNotice.curResult.text;
		assertTrue(line.matches("\\d\\d:\\d\\d:\\d\\d .*"));
		// The line's first 8 characters are its hh:mm:ss time, which replaces $r; $u becomes the
		// masked id and $n becomes 0 minutes ago.
		assertEquals(app.activity.getString(R.string.roulette_notice).replace("$r", line.substring(0, 8))
				.replace("$u", RankingItem.mosaicId(server.userInfo.getId())).replace("$n", "0"), line);

		app.tap(roulette.btnOk);
		app.until(() -> menus.curMenu == menus.mainMenu, 50);
		app.frames(20);
		// The roulette item is disabled while the delay runs.
		assertFalse(menus.mainMenu.rouletteItem.enable);
		// the live line turns every 5 seconds; its entry (here the one spin) stays shown
		long shown = System.currentTimeMillis();
		// 5500 ms is just past one 5-second turn, so a single entry must still show after the
		// turn.
		app.waitFor(() -> System.currentTimeMillis() - shown > 5500);
		assertTrue(menus.mainMenu.realNotice.curResult.visible);
		// the next spin waits Define.rouletteDelay (an hour)
		app.tap(menus.mainMenu.rouletteItem);
		app.frames(5);
		// String.replace inserts a regex, so the remaining time must read 00:50:00 to 00:59:59,
		// which holds shortly after a spin.
		String wait = app.activity.getString(R.string.roulette_remain).replace("$n", "00:5\\d:\\d\\d");
		assertTrue(ShadowToast.getTextOfLatestToast().matches(wait));
		assertEquals(menus.mainMenu, menus.curMenu);
	}

	private static EditText openCouponAndType(AppRunner app, String digits) {
		MenuController menus = app.mainController.menuController;
		app.tap((View) menus.mainMenu.gameHashMap.get("COUPON"));
		app.until(() -> menus.curMenu == menus.couponMenu, 50);
		app.frames(20);
		EditText edit = menus.couponMenu.editNumber;
		// Digits are appended one at a time; the field inserts a hyphen after every fourth digit,
		// as the assertion on 1111-2222-3333-4444 shows.
		for (char c : digits.toCharArray()) {
			edit.append(String.valueOf(c));
		}
		return edit;
	}

	@Test
	public void couponRewardGoesToTheMailbox() throws Exception {
		AppRunner app = AppRunner.startAtMain("coupon-1");
		ServerController server = app.mainController.serverController;
		MenuController menus = app.mainController.menuController;
		int mails = server.getRewardCnt(app.mainController);
		EditText edit = openCouponAndType(app, "1111222233334444");
		assertEquals("1111-2222-3333-4444", edit.getText().toString());

		// co_normalbt1.png is the coupon's submit button.
		app.tap(touchable(menus.couponMenu.touchList, "co_normalbt1.png"));
		app.until(() -> menus.curMenu == menus.mainMenu, 50);
		List<RewardData> mail = server.getMailList(app.mainController);
		assertEquals(mails + 1, mail.size());
		// The coupon mail sits at index mails, the previous count, so it was appended after the
		// existing mail.
		assertEquals("RUBY", mail.get(mails).type);
		assertEquals(20, mail.get(mails).getValue());
		// On success the field is emptied.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void couponUsedTwiceRefusedAndKept() throws Exception {
		AppRunner app = AppRunner.startAtMain("coupon-2");
		ServerController server = app.mainController.serverController;
		MenuController menus = app.mainController.menuController;
		openCouponAndType(app, "5555666677778888");
		app.tap(touchable(menus.couponMenu.touchList, "co_normalbt1.png"));
		app.until(() -> menus.curMenu == menus.mainMenu, 50);
		// The count is taken after the first use; the refused second use must leave it unchanged.
		int mails = server.getRewardCnt(app.mainController);

		EditText edit = openCouponAndType(app, "5555666677778888");
		app.tap(touchable(menus.couponMenu.touchList, "co_normalbt1.png"));
		app.frames(10);
		// A refused coupon keeps the coupon menu open with the typed number still in the field.
		assertEquals(menus.couponMenu, menus.curMenu);
		assertEquals("5555-6666-7777-8888", edit.getText().toString());
		assertEquals(mails, server.getRewardCnt(app.mainController));
	}

	@Test
	public void inviteLinkMadeAndInvitedUserRewarded() throws Exception {
		AppRunner inviter = AppRunner.startAtMain("inviter");
		MenuController menus = inviter.mainController.menuController;
		String inviterId = inviter.mainController.serverController.userInfo.getId();
		inviter.tap(menus.mainMenu.actionBar.btnSetting);
		inviter.until(menus::isShowSetting, 100);
		inviter.tap(menus.settingView.btnInvite);
		inviter.until(() -> menus.curMenu == menus.inviteMenu, 50);
		// The dynamic link arrives later than the menu, so the test waits until it is non-null.
		inviter.until(() -> inviter.mainController.inviteController.getDynamicLink() != null, 50);
		String link = inviter.mainController.inviteController.getDynamicLink();
		assertEquals(link, menus.inviteMenu.tvLink.text);
		assertTrue(sent(0, "putInviteLink " + inviterId + " " + link));
		inviter.stop();

		// the invited user opens the app through the link, on another phone
		for (File f : inviter.activity.getFilesDir().listFiles()) {
			f.delete();
		}
		for (String prefs : new String[]{"adid", "app_local_data", "shared_data"}) {
			inviter.activity.getSharedPreferences(prefs, 0).edit().clear().commit();
		}
		AppRunner invitee = startAtAttend("invitee");
		ServerController server = invitee.mainController.serverController;
		// The intent is set before reaching the main menu so the link is read there.
		invitee.activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		// The offset comes after the start, so only requests from handling the link are counted.
		int from = AppRunner.server.received().size();
		invitee.toMainMenu();
		invitee.frames(10);
		assertTrue(sent(from, "putInviteComplete " + server.userInfo.getId() + " " + inviterId));
		boolean rewarded = false;
		for (RewardData mail : server.getMailList(invitee.mainController)) {
			rewarded |= mail.type.equals("RUBY") && mail.getValue() == Define.promotionRuby;
		}
		assertTrue(rewarded);
		invitee.stop();

		// settled: the next start sends it no more
		from = AppRunner.server.received().size();
		AppRunner again = AppRunner.start("invitee");
		MenuController againMenus = again.mainController.menuController;
		again.until(() -> againMenus.curMenu == againMenus.mainMenu, 100);
		again.frames(10);
		// No putInviteComplete on a later start shows the invite is settled only once.
		assertFalse(sent(from, "putInviteComplete"));
	}
}
