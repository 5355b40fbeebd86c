/*
 * Builds a horizontal strip of selectable tabs in one of four layouts (game, ranking and comment;
 * game and comment; nine ranking-source tabs; or a single tower-ranking tab) and keeps one tab
 * highlighted at a time. Each init variant starts a fresh itemList and draws a 4-unit line just
 * below the strip. It then places its tabs left to right, two units apart, and registers each with
 * the current menu's touch list. A tab's Act highlights it through focusOn or
 * focusOn_ELRankingTab, which first clear every tab in itemList; the ranking-source tabs also ask
 * the server controller for ranking data. The setXxxAct methods later replace a tab's default Act,
 * so they need the matching init call to have run first.
 */
package zennodex.mobile.world.menu.tab;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class GameTabView extends View {
	public static int tabHeight = 105;

	/**
	 * Tabs built by the most recent init variant, in left-to-right order. The focus methods walk
	 * this list to clear highlights, so a tab left out of it would stay lit.
	 */
	public ArrayList<TabItemGame> itemList;

	public TabItemGame tabGame;
	public TabItemGame tabRanking;
	public TabItemGame tabComment;
	/**
	 * Written by the first five ranking-source tabs and the tower tab just before they request
	 * data. The other ranking tabs pass their address directly, so this holds whichever of those
	 * writers ran last.
	 */
	public String url;

	public int tvHeight = 20;

	/**
	 * Placed at y = virtualHeight, directly below the tab row rather than inside it; every init
	 * variant creates a new one.
	 */
	public View lineBottom;
	public TabItemGame eldoradoRankingTab_sk;
	public TabItemGame eldoradoRankingTab_kt;
	public TabItemGame eldoradoRankingTab_lg;
	public TabItemGame eldoradoRankingTab_ss;
	public TabItemGame eldoradoRankingTab_ssvn;
	public TabItemGame eldoradoRankingTab_atv;
	public TabItemGame eldoradoRankingTab_amo;
	public TabItemGame eldoradoRankingTab_cjh;
	public TabItemGame eldoradoRankingTab_drive;
 	public TabItemGame towerRankingTab_sk;//타워디펜스 통합

	public GameTabView(int id, float x, float y, int width, int height,
					   MainController mainController) {
		super(id, x, y, width, height, mainController);
	}

	@Override
	public void destroy() {

	}

	/**
	 * Three 230-wide tabs. The second starts at tabGame.virtualRight + 2 and the third two units
	 * past the second, leaving a 2-unit gap between neighbours.
	 */
	public void init() {
		// A new list is made on each call, so focus clearing only ever sees the tabs of the latest
		// init variant.
		itemList = new ArrayList<>();

		addView(lineBottom = new View(
				"color_670076.png", 0, virtualHeight,
				virtualWidth, 4, mainController));

		tabGame = new TabItemGame(0, 0, 230, virtualHeight, mainController);
		tabGame.setName(R.string.tab_game);
		addView(tabGame);
		itemList.add(tabGame);

		// Default Act: runs the base behaviour, then highlights whichever TabItemGame the Act is
		// attached to, through the cast of view.
		tabGame.setAct(new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
			}
		});
		// Registers the tab with the current menu's touch list; menuController.curMenu must be
		// non-null when init runs.
		menuController.curMenu.addTouch(tabGame);
		//===================
		tabRanking = new TabItemGame(tabGame.virtualRight + 2, 0, 230,
				virtualHeight, mainController);
		tabRanking.setName(R.string.tab_ranking);
		addView(tabRanking);
		itemList.add(tabRanking);

		tabRanking.setAct(new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);

			}
		});
		menuController.curMenu.addTouch(tabRanking);
		//===================
		tabComment = new TabItemGame(tabRanking.virtualRight + 2, 0, 230,
				virtualHeight, mainController);
		tabComment.setName(R.string.tab_comment);
		addView(tabComment);
		itemList.add(tabComment);

		tabComment.setAct(new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
			}
		});
		menuController.curMenu.addTouch(tabComment);

		// Picks the initial highlight from the menu that is current, instead of always the first
		// tab.
		focusCurMenu();

	}
	/**
	 * Same layout as init but without the ranking tab, so tabComment sits right after tabGame and
	 * tabRanking stays unset. setRankingAct therefore needs init rather than this.
	 */
	public void initNoRanking() {
		itemList = new ArrayList<>();

		addView(lineBottom = new View(
				"color_670076.png", 0, virtualHeight,
				virtualWidth, 4, mainController));

		tabGame = new TabItemGame(0, 0, 230, virtualHeight, mainController);
		tabGame.setName(R.string.tab_game);
		addView(tabGame);
		itemList.add(tabGame);

		tabGame.setAct(new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
			}
		});
		menuController.curMenu.addTouch(tabGame);
		//===================
		tabComment = new TabItemGame(tabGame.virtualRight + 2, 0, 230,
				virtualHeight, mainController);
		tabComment.setName(R.string.tab_comment);
		addView(tabComment);
		itemList.add(tabComment);

		tabComment.setAct(new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
			}
		});
		menuController.curMenu.addTouch(tabComment);

		focusCurMenu();

	}
	/**
	 * Nine 75-wide ranking-source tabs chained two units apart. Each Act highlights its own tab
	 * first, then requests that source's ranking data from serverController, and only then runs
	 * the base Act behaviour.
	 */
	public void initElRanking() {
		itemList = new ArrayList<>();

		addView(lineBottom = new View(
				"color_670076.png", 0, virtualHeight,
				virtualWidth, 4, mainController));

		eldoradoRankingTab_sk = new TabItemGame(0, 0, 75, virtualHeight, mainController);
		eldoradoRankingTab_sk.setName(R.string.tab_skb);
		addView(eldoradoRankingTab_sk);
		itemList.add(eldoradoRankingTab_sk);

		eldoradoRankingTab_sk.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_sk);
				url = Define.eldoradoRankingSkbUrl;
				mainController.serverController.viewRankingData(url);
				super.run();

			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_sk);


		eldoradoRankingTab_kt = new TabItemGame(eldoradoRankingTab_sk.virtualRight + 2, 0, 75,
				virtualHeight, mainController);
		eldoradoRankingTab_kt.setName(R.string.tab_kt);
		addView(eldoradoRankingTab_kt);
		itemList.add(eldoradoRankingTab_kt);

		eldoradoRankingTab_kt.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_kt);
				url =Define.eldoradoRankingKtUrl;
				mainController.serverController.viewRankingData(url);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_kt);

		eldoradoRankingTab_lg = new TabItemGame(eldoradoRankingTab_kt.virtualRight + 2, 0, 75,
				virtualHeight, mainController);
		eldoradoRankingTab_lg.setName(R.string.tab_lg);
		addView(eldoradoRankingTab_lg);
		itemList.add(eldoradoRankingTab_lg);

		eldoradoRankingTab_lg.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_lg);
				url =Define.eldoradoRankingLgUrl;
				mainController.serverController.viewRankingData(url);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_lg);

		eldoradoRankingTab_ss = new TabItemGame(eldoradoRankingTab_lg.virtualRight + 2, 0, 75,
				virtualHeight, mainController);
		eldoradoRankingTab_ss.setName(R.string.tab_ss);
		addView(eldoradoRankingTab_ss);
		itemList.add(eldoradoRankingTab_ss);

		eldoradoRankingTab_ss.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_ss);
				url =Define.eldoradoRankingSsUrl;
				mainController.serverController.viewRankingData(url);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_ss);

		eldoradoRankingTab_ssvn = new TabItemGame(eldoradoRankingTab_ss.virtualRight + 2, 0, 75,
				virtualHeight, mainController);
		eldoradoRankingTab_ssvn.setName(R.string.tab_ssvn);
		addView(eldoradoRankingTab_ssvn);
		itemList.add(eldoradoRankingTab_ssvn);

		eldoradoRankingTab_ssvn.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_ssvn);
				url =Define.eldoradoRankingSsvnUrl;
				mainController.serverController.viewRankingData(url);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_ssvn);

		eldoradoRankingTab_atv = new TabItemGame(eldoradoRankingTab_ssvn.virtualRight + 2, 0, 75,
				virtualHeight, mainController);
		eldoradoRankingTab_atv.setName(R.string.tab_atv);
		addView(eldoradoRankingTab_atv);
		itemList.add(eldoradoRankingTab_atv);

		eldoradoRankingTab_atv.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_atv);
				// This tab and the ones after it pass their address straight to viewRankingData
				// without updating url.
				mainController.serverController.viewRankingData(Define.eldoradoRankingAtvUrl);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_atv);

		eldoradoRankingTab_amo = new TabItemGame(eldoradoRankingTab_atv.virtualRight + 2, 0, 75
				, virtualHeight, mainController);
		eldoradoRankingTab_amo.setName(R.string.tab_amo);
		addView(eldoradoRankingTab_amo);
		itemList.add(eldoradoRankingTab_amo);

		eldoradoRankingTab_amo.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_amo);
				mainController.serverController.viewRankingData(Define.eldoradoRankingMUrl);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_amo);

		eldoradoRankingTab_cjh = new TabItemGame(eldoradoRankingTab_amo.virtualRight+2,0,75,
				virtualHeight,mainController);
		eldoradoRankingTab_cjh.setName(R.string.tab_cjh);
		addView(eldoradoRankingTab_cjh);
		itemList.add(eldoradoRankingTab_cjh);

		eldoradoRankingTab_cjh.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_cjh);
				mainController.serverController.viewRankingData(Define.eldoradoRankingCjhUrl);
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_cjh);

		eldoradoRankingTab_drive = new TabItemGame(eldoradoRankingTab_cjh.virtualRight+2,0,75,
				virtualHeight,mainController);
		eldoradoRankingTab_drive.setName(R.string.tab_dlive);
		addView(eldoradoRankingTab_drive);
		itemList.add(eldoradoRankingTab_drive);
		eldoradoRankingTab_drive.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(eldoradoRankingTab_drive);
				mainController.serverController.viewRankingData("http://games.example/ELDORADO_CNM/sync_bgw/status_pvp_bgw_encrypt.php");
				super.run();
			}
		});
		menuController.curMenu.addTouch(eldoradoRankingTab_drive);

		// Highlights the first source directly rather than running its Act, so no ranking data is
		// requested during setup.
		focusOn_ELRankingTab(eldoradoRankingTab_sk);

	}
	/**
	 * One 690-wide tab. As in initElRanking, it is highlighted without running its Act, so data
	 * loads only when the tab is touched.
	 */
	public void initTowerRanking() {
		itemList = new ArrayList<>();

		addView(lineBottom = new View(
				"color_670076.png", 0, virtualHeight,
				virtualWidth, 4, mainController));

		towerRankingTab_sk = new TabItemGame(0, 0, 690, virtualHeight, mainController);
		towerRankingTab_sk.setName(R.string.tab_Total);
		addView(towerRankingTab_sk);
		itemList.add(towerRankingTab_sk);

		towerRankingTab_sk.setAct(new Act() {
			@Override
			public void run() {
				focusOn_ELRankingTab(towerRankingTab_sk);
				url = "http://203.0.113.10:8093/TOWERDEFENCE_COMMON/sync_bgw/status_prooftop_bgw.php";
				mainController.serverController.viewRankingData(url);
				super.run();
			}
		});
		menuController.curMenu.addTouch(towerRankingTab_sk);

		focusOn_ELRankingTab(towerRankingTab_sk);

	}
	/**
	 * Wraps the caller's Act: the wrapper highlights tabGame and then runs the stored Act, read
	 * back from its "act" tag. This replaces the default Act from init, so init or initNoRanking
	 * must have created tabGame first.
	 */
	public void setGameAct(final Act act) {
		Act tabAct = new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
				((Act) getTag("act")).run();
			}
		};
		tabAct.putTag("act", act);
		this.tabGame.setAct(tabAct);
	}

	/**
	 * When available is false, only the toast is shown and the ranking tab keeps its current Act;
	 * otherwise this delegates to the single-argument overload.
	 */
	public void setRankingAct(final Act act, boolean available) {
		if (!available) {
			mainController.showToast(R.string.main_coming_soon);
			return;
		}

		setRankingAct(act);
	}

	/**
	 * Needs tabRanking, which only init creates. The wrapper follows the same highlight-then-run
	 * order as setGameAct.
	 */
	public void setRankingAct(final Act act) {
		Act tabAct = new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
				((Act) getTag("act")).run();
			}
		};
		tabAct.putTag("act", act);
		this.tabRanking.setAct(tabAct);
	}

	/**
	 * tabComment exists after either init or initNoRanking, so either one may come before this
	 * call.
	 */
	public void setCommentAct(final Act act) {
		Act tabAct = new Act() {
			@Override
			public void run() {
				super.run();
				focusOn((TabItemGame) view);
				((Act) getTag("act")).run();
			}
		};
		tabAct.putTag("act", act);
		this.tabComment.setAct(tabAct);
	}

	/**
	 * Chooses by reference equality with the menu objects: the comment menu maps to tabComment,
	 * the ranking menu to tabRanking, and anything else to tabGame.
	 */
	public void focusCurMenu() {
		if (menuController.curMenu == menuController.commentMenu) {
			focusOn(tabComment);
		} else if (menuController.curMenu == menuController.rankingMenu) {
			focusOn(tabRanking);
		} else {
			focusOn(tabGame);
		}
	}

	/**
	 * Clears every tab in itemList before lighting t, so at most one listed tab stays highlighted;
	 * t is lit even if it is not in the list.
	 */
	public void focusOn(TabItemGame t) {
		int i = 0;
		for (i = 0; i < itemList.size(); i++) {
			itemList.get(i).focusOn(false);
		}
		t.focusOn(true);
	}
	/**
	 * Does the same clear-then-highlight pass as focusOn; the ranking-source and tower layouts
	 * call this one.
	 */
	public void focusOn_ELRankingTab(TabItemGame t) {
		int i = 0;
		for (i = 0; i < itemList.size(); i++) {
			itemList.get(i).focusOn(false);
		}
		t.focusOn(true);
	}
}
