package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.egg.EggGame;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.main.MainMenu;
import zennodex.mobile.world.menu.pang.BlockSocket;
import zennodex.mobile.world.menu.pang.PangGame;
import zennodex.mobile.world.menu.pang.ResultPop;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.server.ServerTimer;
import zennodex.mobile.world.utility.UtilFunc;

/**
 * The games of the main menu's game list (egg, pang, fly, bird), each played from its tile
 * by touches. The games run on the wall clock, so a pang round lasts its real 60 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	@Test
	public void eggBrokenByTapsGivesRubyAndRanks() throws Exception {
		AppRunner app = AppRunner.startAtMain("egg-user");
		MenuController menus = app.mainController.menuController;
		ServerController server = app.mainController.serverController;
		EggGame game = openEggGame(app);
		Egg egg = app.mainController.eggController.getEgg();
		long ruby = server.getUserRuby();

		tapEgg(app, game, 10);
		// Three fingers at once raise the gage three steps a tap.
		assertTrue(game.curLevel >= 3);
		// The user leaves the egg for two hours (it cracks with the server clock too), then breaks it.
		ServerTimer.timestamp += 2 * 3600 * 1000L;
		tapEgg(app, game, 100);

		assertFalse(egg.enable);
		assertEquals(ruby + egg.val, server.getUserRuby());
		assertEquals(1, app.sent("putRankingEgg").size());
		app.until(() -> game.btnGet.visible, 600);
		assertEquals(app.activity.getString(R.string.str_ranking_new), game.myRanking.tvTitle.text);
		assertTrue(game.myRanking.tvRecord.text.contains(server.getMyEggRanking().rank));

		app.tap(game.btnGet);
		assertEquals(app.activity.getString(R.string.egg_ruby_get).replace("$n", "" + egg.val), ShadowToast.getTextOfLatestToast());
		assertTrue(menus.curMenu == menus.eggMain);
	}

	@Test
	public void eggBrokenFasterThanTheMacroLimitIsNotRanked() throws Exception {
		AppRunner app = AppRunner.startAtMain("fast-egg-user");
		ServerController server = app.mainController.serverController;
		EggGame game = openEggGame(app);
		Egg egg = app.mainController.eggController.getEgg();
		long ruby = server.getUserRuby();

		tapEgg(app, game, 100);

		assertFalse(egg.enable);
		assertEquals(ruby + egg.val, server.getUserRuby());
		app.until(() -> game.btnGet.visible, 600);
		assertTrue(app.sent("putRankingEgg").isEmpty());
		assertTrue(game.myRanking.tvTitle.text == null || game.myRanking.tvTitle.text.isEmpty());
	}

	@Test
	public void pangRoundSpendsATicketAndSendsTheScore() throws Exception {
		AppRunner app = AppRunner.startAtMain("pang-user");
		MenuController menus = app.mainController.menuController;
		ServerController server = app.mainController.serverController;
		app.tap(menus.mainMenu.gameHashMap.get(MainMenu.GAME_TYPE_PANG).img);
		app.until(() -> menus.curMenu == menus.pangMain, 30);
		long tickets = server.getPangTicket();

		app.tap(menus.pangMain.gameMain.btnStart);
		app.until(() -> menus.curMenu == menus.pangGame, 30);
		assertEquals(tickets - 1, server.getPangTicket());
		PangGame game = menus.pangGame;
		if (game.imgGuide != null && game.imgGuide.visible) {
			app.tap(game.imgGuide);
		}

		// Blocks are popped until the 60 seconds run out and the result shows.
		long score = 0;
		for (int i = 0; i < 6000 && menus.curPop == null; i++) {
			BlockSocket target = game.bStart && !game.bTimeOver ? poppable(game) : null;
			if (target != null) {
				long before = game.getScore();
				tapVirtual(app, 3 + target.col * 102 + 51, 251 + target.row * 102 + 51);
				if (game.bStart && !game.bTimeOver) {
					assertTrue(game.getScore() > before);
					score = game.getScore();
				}
			}
			app.frames(5);
		}
		assertTrue(score > 0);
		assertTrue(menus.curPop.curView instanceof ResultPop);
		ResultPop result = (ResultPop) menus.curPop.curView;

		List<String> put = app.sent("putRankingPang");
		assertEquals(1, put.size());
		String[] args = put.get(0).split(" ");
		long total = Long.parseLong(args[2]);
		long roundScore = Long.parseLong(args[3].split(":")[0]);
		assertTrue(roundScore >= score);
		assertEquals(UtilFunc.formatLength(roundScore), result.tvScore.text);
		assertEquals(UtilFunc.formatLength(total), result.tvTotal.text);
		assertEquals("" + total, server.getMyPangRanking().record);

		app.tap(result.btnStop);
		assertTrue(menus.curMenu == menus.rankingMenu);
	}

	@Test
	public void pangRefusedWithoutTicketGoldOrRuby() throws Exception {
		AppRunner app = AppRunner.startAtMain("poor-pang-user");
		MenuController menus = app.mainController.menuController;
		MainController main = app.mainController;
		ServerController server = main.serverController;
		// The day's tickets, the gold and the ruby are spent elsewhere.
		assertTrue(main.spendPangTicket(server.getPangTicket(), "test"));
		assertTrue(main.spendGold(server.getUserGold(), "test"));
		assertTrue(main.spendRuby(server.getUserRuby(), "test"));

		app.tap(menus.mainMenu.gameHashMap.get(MainMenu.GAME_TYPE_PANG).img);
		app.until(() -> menus.curMenu == menus.pangMain, 30);
		int sentBefore = AppRunner.server.received().size();
		app.tap(menus.pangMain.gameMain.btnStart);
		// The offer of tickets for an ad is declined.
		app.tap(menus.curPop.curView.btnCancel);
		app.frames(5);

		assertEquals(app.activity.getString(R.string.pang_not_enough_gold), ShadowToast.getTextOfLatestToast());
		assertTrue(menus.curMenu == menus.pangMain);
		List<String> after = AppRunner.server.received();
		for (String request : after.subList(sentBefore, after.size())) {
			assertFalse(request, request.startsWith("increase"));
		}
		assertEquals(0, server.getPangTicket());
	}

	@Test
	public void flyFlightScoresAndRanks() throws Exception {
		AppRunner app = AppRunner.startAtMain("fly-user");
		MenuController menus = app.mainController.menuController;
		ServerController server = app.mainController.serverController;
		app.tap(menus.mainMenu.gameHashMap.get(MainMenu.GAME_TYPE_FLY).img);
		app.until(() -> menus.curMenu == menus.flyMain, 30);
		long tickets = server.getFlyTicket();

		app.tap(menus.flyMain.gameMain.btnStart);
		app.until(() -> menus.curMenu == menus.flyGame, 30);
		assertEquals(tickets - 1, server.getFlyTicket());
		FlyGame game = menus.flyGame;
		int menuCount = menus.menuList.size();
		app.tap(game.exStart);
		// Its first shot is due as it takes off; the shots belong to this game, so no menu is added.
		game.pauseTimeBullet = SpeedController.baseBulletCreate;
		app.until(() -> !game.bulletController.bulletList.isEmpty(), 300);
		assertEquals(menuCount, menus.menuList.size());
		// The plane flies until a candy hits it, then the result shows.
		app.until(() -> game.resultPop.retryBtn.visible, 3000);

		long score = game.resultPop.getScore(app.mainController);
		assertTrue(score > 0);
		List<String> put = app.sent("putRankingFly");
		assertEquals(1, put.size());
		assertEquals("" + score, put.get(0).split(" ")[2]);
		assertEquals("" + score, game.myBestScore.record);
		assertTrue(game.resultPop.bestImg.visible);

		app.tap(game.resultPop.btnStop);
		assertTrue(menus.curMenu == menus.flyMain);
	}

	@Test
	public void birdFlightScoresAndRanks() throws Exception {
		AppRunner app = AppRunner.startAtMain("bird-user");
		MenuController menus = app.mainController.menuController;
		ServerController server = app.mainController.serverController;
		app.tap(menus.mainMenu.gameHashMap.get(MainMenu.GAME_TYPE_BIRD).img);
		app.until(() -> menus.curMenu == menus.birdMain, 30);
		long tickets = server.getBirdTicket();

		app.tap(menus.birdMain.gameMain.btnStart);
		app.until(() -> menus.curMenu == menus.birdGame, 30);
		assertEquals(tickets - 1, server.getBirdTicket());
		// The start button of the explanation (popup at 66,418, button at 198,456 in it, 205x77).
		tapVirtual(app, 66 + 198 + 102, 418 + 456 + 38);
		// A few flaps, then the bird falls and the result shows.
		for (int i = 0; i < 800 && app.sent("putRankingBird").isEmpty(); i++) {
			app.frames(1);
			if (i % 15 == 14 && i < 200) {
				app.tap(540, 1000);
			}
		}

		List<String> put = app.sent("putRankingBird");
		assertEquals(1, put.size());
		long record = Long.parseLong(put.get(0).split(" ")[2]);
		assertTrue(record > 0);
		assertEquals("" + record, server.getMyBirdRanking().record);

		// The result's exit button (popup 588x570 in the middle, button at 323,450 in it, 205x77).
		tapVirtual(app, Define.surfaceStandWidth / 2 - 294 + 323 + 102, Define.surfaceStandHeight / 2 - 285 + 450 + 38);
		assertTrue(menus.curMenu == menus.birdMain);
	}

	private EggGame openEggGame(AppRunner app) {
		MenuController menus = app.mainController.menuController;
		app.tap(menus.mainMenu.gameHashMap.get(MainMenu.GAME_TYPE_EGG).img);
		app.until(() -> menus.curMenu == menus.eggMain, 30);
		// A user who never had an egg gets the first one at once.
		app.until(() -> app.mainController.eggController.getEgg() != null, 30);
		app.tap(menus.eggMain.gameMain.btnStart);
		app.until(() -> menus.curMenu == menus.eggGame, 30);
		return menus.eggGame;
	}

	/** Taps the egg with three fingers at once (EggGame turns multi-touch on) until it hatches or max taps are done. */
	private void tapEgg(AppRunner app, EggGame game, int max) {
		for (int i = 0; i < max && game.egg.enable; i++) {
			app.tap(game.eggView, 3);
		}
	}

	/** A block that pops when touched: one with a neighbour of its type, else a cross block (a lone block does not pop). */
	private BlockSocket poppable(PangGame game) {
		BlockSocket cross = null;
		for (View view : game.frameBlock.childList) {
			if (!(view instanceof BlockSocket) || ((BlockSocket) view).block == null) {
				continue;
			}
			BlockSocket socket = (BlockSocket) view;
			for (BlockSocket next : socket.socketList) {
				if (socket.isSame(next)) {
					return socket;
				}
			}
			if (socket.block.isCross()) {
				cross = socket;
			}
		}
		return cross;
	}

	private void tapVirtual(AppRunner app, float x, float y) {
		app.tap(x * Define.scaleX, y * Define.scaleY);
	}

	/** The requests of a member that the stand-in got from this test's user. */
}
