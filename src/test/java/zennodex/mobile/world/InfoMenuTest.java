/*
 * Drives the app under Robolectric to check the guide list and the balance histories. The guide
 * test opens the settings panel, counts the guide's page items against Define.guideList and checks
 * that tapping a page starts a view intent for that page's URL. The history test puts three reward
 * mails, collects them all and closes the mail popup. It then uses newestOf to read the latest
 * history entry of each balance. newestOf returns to the main menu each time, so its calls can
 * follow one another.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.guide.GuideItem;
import zennodex.mobile.world.menu.history.HistoryItem;
import zennodex.mobile.world.menu.main.mail.MailPop;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.utility.UtilFunc;

/** Guide and histories. */
@RunWith(RobolectricTestRunner.class)
public class InfoMenuTest {

	@Test
	public void guidePagesOpenTheirPage() {
		AppRunner app = AppRunner.startAtMain("guide-1");
		MenuController menus = app.mainController.menuController;
		app.tap(menus.mainMenu.actionBar.btnSetting);
		app.until(menus::isShowSetting, 100);
		app.tap(menus.settingView.btnGuide);
		app.until(() -> menus.curMenu == menus.guideMenu, 50);
		app.frames(30);

		// Only GuideItem children are kept, since bg can hold other views, so the count matches
		// the guide's pages alone.
		ArrayList<GuideItem> pages = new ArrayList<>();
		for (View v : menus.guideMenu.bg.childList) {
			if (v instanceof GuideItem) {
				pages.add((GuideItem) v);
			}
		}
		assertEquals(Define.guideList.size(), pages.size());
		// The second page (index 1) is used both for its title and for the intent checked after
		// the tap.
		assertEquals(Define.guideList.get(1).title, pages.get(1).tvTitle.text);

		app.tap(pages.get(1));
		// getNextStartedActivity yields the intent the tap started; a view action whose data is
		// the page's URL means the page opens that address.
		Intent open = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Define.guideList.get(1).url, open.getDataString());
	}

	/**
	 * Taps a balance cell, reads item 0 of the history list as the newest entry, then presses back
	 * and waits for the main menu, so the next call can tap another cell.
	 */
	private static HistoryItem newestOf(AppRunner app, View cell) {
		MenuController menus = app.mainController.menuController;
		app.tap(cell);
		app.until(() -> menus.curMenu == menus.historyMenu, 50);
		app.frames(30);
		HistoryItem newest = (HistoryItem) menus.historyMenu.scrollHistory.itemList.get(0);
		app.activity.onBackPressed();
		app.until(() -> menus.curMenu == menus.mainMenu, 50);
		app.frames(20);
		return newest;
	}

	@Test
	public void historiesShowWhatTheMailGave() throws Exception {
		AppRunner app = AppRunner.startAtMain("history-1");
		ServerController server = app.mainController.serverController;
		MenuController menus = app.mainController.menuController;
		// Ruby 30, gold 500 and BP 2 give the "+30", "+500" and "+2" expected below.
		server.putRewardMail("RUBY", 30, "event");
		server.putRewardMail("GOLD", 500, "event");
		server.putRewardMail("BP", 2, "event");
		app.tap(menus.mainMenu.userView.btnMail);
		MailPop pop = menus.mainMenu.mailPop;
		app.tap(pop.btnGetAll);
		// The loop walks a copy because tapping a close button can change the popup's touch list.
		for (View v : new ArrayList<>(pop.touchList)) {
			if (v.imgHandle == TextureManager.handleMap.get("pop_exitbt.png")) {
				app.tap(v);
			}
		}
		app.until(() -> menus.curPop == null, 20);

		HistoryItem ruby = newestOf(app, menus.mainMenu.userView.tvRuby);
		assertEquals("+30", ruby.tvChange.text);
		// The entry's result must equal the balance after the mail was collected, formatted as the
		// user view shows it.
		assertEquals(UtilFunc.formatLength(server.getUserRuby()), ruby.tvResult.text);

		HistoryItem bp = newestOf(app, menus.mainMenu.userView.tvBp);
		assertEquals("+2", bp.tvChange.text);
		assertEquals(UtilFunc.formatLength(server.getUserBp()), bp.tvResult.text);

		HistoryItem gold = newestOf(app, menus.mainMenu.userView.tvGold);
		assertEquals("+500", gold.tvChange.text);
		assertEquals(UtilFunc.formatLength(server.getUserGold()), gold.tvResult.text);
	}
}
