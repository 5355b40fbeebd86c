/*
 * Drives the app through AppRunner from its start to a game's ranking tab and checks the rows the
 * ranking menu builds. openRanking taps the game's icon on the main menu and waits for that game's
 * menu. It then taps the ranking tab and waits until the ranking menu is current and its scroll
 * view exists. rows reads the ranking rows from the scroll view's first item, and myRow finds the
 * own-rank row among bgTop's children. The second test posts a fly score through ServerController
 * before opening the tab, so that score is already on record when the ranking loads.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.ranking.RankingItem;
import zennodex.mobile.world.menu.ranking.RankingItemMy;
import zennodex.mobile.world.menu.ranking.RankingMenu;
import zennodex.mobile.world.menu.tab.GameTabView;

/** A game's ranking tab lists the week's records and the user's own rank. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Test
	public void rankingTabListsTheWeeksTopRecords() {
		AppRunner app = AppRunner.start("rank-user");
		MenuController menus = app.mainController.menuController;
		RankingMenu ranking = openRanking(app, "GOMOKU", menus.gomokuMain);

		// The stand-in's week for omok, best first, with the reward of each place.
		List<RankingItem> rows = rows(ranking);
		assertEquals(2, rows.size());
		assertEquals("omok_master", rows.get(0).tvName.text);
		// The record is held as text, so it is compared as the string "1520".
		assertEquals("1520", rows.get(0).rankingData.record);
		assertEquals("stone", rows.get(1).tvName.text);
		assertEquals("2", rows.get(1).rankingData.rank);
		assertTrue(rows.get(0).tbReward.text.contains("50"));
		// rectMy is the highlight of the user's own row; it stays hidden here because no listed
		// name is this user's.
		assertFalse(rows.get(0).rectMy.visible);
		// The user has no omok record this week: the own row says so.
		assertNull(ranking.myRanking);
		// With no own ranking, the own row falls back to the ranking_no_record string from the
		// app's resources.
		assertEquals(app.mainController.resources.getString(R.string.ranking_no_record), myRow(ranking).record.text);
	}

	@Test
	public void ownRecordIsRankedAndMarkedInTheList() throws Exception {
		AppRunner app = AppRunner.start("rank-flyer");
		MenuController menus = app.mainController.menuController;
		// A flight's end puts its score, as FlyGame does.
		app.mainController.serverController.putRankingFly(4321, "");
		RankingMenu ranking = openRanking(app, "FLY", menus.flyMain);

		assertEquals("4321", ranking.myRanking.record);
		// The list is searched by the user's name, the same field the rows show.
		RankingItem mine = null;
		for (RankingItem row : rows(ranking)) {
			if (row.rankingData.name.equals(app.mainController.serverController.userInfo.name)) {
				mine = row;
			}
		}
		assertEquals(ranking.myRanking.rank, mine.rankingData.rank);
		assertEquals("4321", mine.rankingData.record);
		assertTrue(mine.rectMy.visible);
	}

	/** From the start: the game's icon on the main menu, then its ranking tab. */
	private static RankingMenu openRanking(AppRunner app, String game, Menu gameMenu) {
		app.toMainMenu();
		MenuController menus = app.mainController.menuController;
		app.tapGame(game);
		app.until(() -> menus.curMenu == gameMenu, 20);
		GameTabView tabs = gameMenu.gameTabView;
		app.tap(tabs.tabRanking);
		// The wait also requires scrollView to be non-null, because rows dereferences it right
		// after and the menu can be current before its list exists.
		app.until(() -> menus.curMenu == menus.rankingMenu && menus.rankingMenu.scrollView != null, 100);
		// rankingMenu.gameMenu tells which game's tab opened the shared ranking menu.
		assertSame(gameMenu, menus.rankingMenu.gameMenu);
		return menus.rankingMenu;
	}

	private static RankingItemMy myRow(RankingMenu ranking) {
		for (zennodex.mobile.world.menu.view.View v : ranking.bgTop.childList) {
			if (v instanceof RankingItemMy) {
				return (RankingItemMy) v;
			}
		}
		// Returns null when bgTop holds no RankingItemMy.
		return null;
	}

	private static List<RankingItem> rows(RankingMenu ranking) {
		List<RankingItem> rows = new ArrayList<>();
		// Every child of the first scroll item is cast to RankingItem, so any other child type
		// would fail here with a ClassCastException.
		for (zennodex.mobile.world.menu.view.View v : ranking.scrollView.itemList.get(0).childList) {
			rows.add((RankingItem) v);
		}
		return rows;
	}
}
