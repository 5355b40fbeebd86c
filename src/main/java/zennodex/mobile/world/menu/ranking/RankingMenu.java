/*
 * Builds the ranking screen for one mini-game, picking which server calls to make by the string
 * tag in `gameInfo`. `init` lays out a fixed top band (`bgTop`) holding the currency box, game
 * tabs, header and the player's own row, and a scrolling list below it. Ranking data is fetched on
 * a background thread; the views that depend on it are built later through an `Act` queued on
 * `mainController`. Until then `scrollView` and `rankingItemMy` stay null, which is why `update`,
 * `draw` and `onTouch` check `scrollView` first. `gameInfo` must be set, from the param or
 * `setGame`, before `init` reaches the tab and header code.
 */
package zennodex.mobile.world.menu.ranking;

import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.DateHandler;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RankingMenu extends Menu {
	/**
	 * Top of the scrolling list in virtual units. It sits just below the 483-tall `bgTop`, which
	 * is drawn after the list so rows scrolled upward are hidden under it.
	 */
	public static final float scrollY = 485;

	public Menu gameMenu;
	public ArrayList<RankingData> rankingList;
	/**
	 * Orders higher records first by comparing b against a. For records 10 and 5, la=5 and lb=10,
	 * so it returns -1 and 10 comes first. Records go through `Long.valueOf`, so they must hold
	 * whole numbers.
	 */
	public static final Comparator<RankingData> descComparator = new Comparator<RankingData>() {
		public int compare(RankingData a, RankingData b) {
			Long la = Long.valueOf(b.record);
			Long lb = Long.valueOf(a.record);
			return la < lb ? -1 : (la.equals(lb)) ? 0 : 1;
		}
	};

	/**
	 * Same as `descComparator` with the test flipped, so lower records come first. For records 5
	 * and 10 it returns -1 and 5 comes first.
	 */
	public static final Comparator<RankingData> ascComparator = new Comparator<RankingData>() {
		public int compare(RankingData a, RankingData b) {
			Long la = Long.valueOf(b.record);
			Long lb = Long.valueOf(a.record);
			return lb < la ? -1 : (lb.equals(la)) ? 0 : 1;
		}
	};

	public RankingData myRanking;
	public GameInfo gameInfo;
	public ScrollView scrollView;
	RankingItemMy rankingItemMy;
	public RankingHeader rankingHeader;
	public DateHandler dateHandler;
	public String eldoId;
	public String pangEventStart;
	public String pangEventEnd;
	public View vEventReward;
	public LoadingPointView loadingPointView;
	public View bgTop;
	public TextView tvLoading;
	public Egg egg;
	public int pangEventMul;
	public boolean noRuby;

	public RankingMenu(MainController mainController) {
		super(mainController);
		dirName = "ranking";
	}

	@Override
	public void init(MenuParam param) {
		super.init(param);

		// The loading text is added before anything else so it shows while `createRanking` waits
		// on the network.
		createLoadingPoint();
		if (param != null && param.containsKey("gameInfo"))
			this.gameInfo = (GameInfo) param.get("gameInfo");
		if (param != null && param.containsKey("gameMenu"))
			this.gameMenu = (Menu) param.get("gameMenu");

		if (param != null && param.containsKey("eldoId"))
			this.eldoId = (String) param.get("eldoId");
		dateHandler = mainController.dateHandler;
		setBaseColor("#dfdfdf");
		menuController.setActionBar(this);

		setTitle();
		// `bgTop` must exist before the next four calls, since each adds its views to it.
		// `createGameTab` must also run before `createHeader` and `createMy`, which place
		// themselves from `gameTabView`'s bottom.
		createBgTop();
		createUserViewSub();
		createGameTab();

		createHeader();
		createRanking();

		// For PANG, `checkEventReward` makes its server request inline on the calling thread, not
		// on the background thread.
		if (isPang()) {
			checkEventReward();
		}
	}

	public void createBgTop() {
		bgTop = new View("color_dfdfdf.png", 0, 0, (int) Define.virtualWidth, 483, mainController);
	}

	@Override
	public UserViewSub createUserViewSub() {
		userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 92, 696, 104, mainController);
		userViewSub.setData(serverController.userInfo);

		// The ruby, gold and BP labels are registered for touch separately because being added to
		// `bgTop` alone does not route touches to them.
		addTouch(userViewSub.tvRuby);
		addTouch(userViewSub.tvGold);
		addTouch(userViewSub.tvBp);

		bgTop.addView(userViewSub);
		return userViewSub;
	}

	public void createHeader() {
		// A white panel starts just under the tab line. `rankingHeader` is placed 120 units
		// further down, inside that 200-tall panel.
		View header = new View("color_ffffff.png", 12, gameTabView.virtualBottom + gameTabView.lineBottom.virtualHeight, 696, 200, mainController);
		bgTop.addView(header);

		float rankingTopY = gameTabView.virtualBottom + gameTabView.lineBottom.virtualHeight + 120;

		rankingHeader = new RankingHeader(17, rankingTopY, 669, 69, mainController);
		rankingHeader.tvTopCnt.setText("Top " + gameInfo.topCnt, 32);
		bgTop.addView(rankingHeader);

		String t = "";

		// Picks the ranking-period string for this game. A tag not listed here leaves `t` empty,
		// and that empty string is still passed to `createRankingRemain`.
		if (gameInfo.tag.equals("ELDORADO"))
			t = ((MenuController) menuController).mainController.serverController.getEldoRankingTime();
		else if (gameInfo.tag.equals("PANG"))
			t = ((MenuController) menuController).mainController.serverController.getPangRankingTime();
		else if (gameInfo.tag.equals("DUNPANG"))
			t = ((MenuController) menuController).mainController.serverController.getDunRankingTime();
		else if (gameInfo.tag.equals("EGG"))
			t = ((MenuController) menuController).mainController.serverController.getEggRankingTime();
		else if (gameInfo.tag.equals("WALK"))
			t = ((MenuController) menuController).mainController.serverController.getWalkRankingTime();
		else if (gameInfo.tag.equals("GOMOKU"))
			t = ((MenuController) menuController).mainController.serverController.getOmokRankingTime();
		else if (gameInfo.tag.equals("JANG"))
			t = ((MenuController) menuController).mainController.serverController.getJangRankingTime();
		else if (gameInfo.tag.equals("SLIDING"))
			t = ((MenuController) menuController).mainController.serverController.getSlidingRankingTime();
		else if (gameInfo.tag.equals("JUMP"))
			t = ((MenuController) menuController).mainController.serverController.getJumpRankingTime();
		else if (gameInfo.tag.equals("FLY"))
			t = ((MenuController) menuController).mainController.serverController.getFlyRankingTime();
		else if (gameInfo.tag.equals("BIRD"))
			t = ((MenuController) menuController).mainController.serverController.getBirdRankingTime();

		rankingHeader.createRankingRemain(t);
	}

	public void createLoadingPoint() {
		tvLoading = new TextView(UtilFunc.getAlignVirtualCenterX(500), UtilFunc.getAlignVirtualCenterY(80), 500, 80, mainController);
		tvLoading.setTextColor(Color.BLACK);
		tvLoading.setText("Loading...", 40);

		addDraw(tvLoading);
	}

	public void createRanking() {
		// The fetch blocks, so it runs off the calling thread. The views it feeds are then built
		// through `mainController.addEvent` instead of on the worker thread.
		new Thread(new Runnable() {
			public void run() {
				requestRanking();

				Act act = new Act() {
					public void run() {
						super.run();

						createMy();
						createList();
						// Hides the loading text only after both rows exist, so it never
						// disappears while the screen is empty.
						if (tvLoading != null) {
							tvLoading.setVisible(false);
						}
					}
				};
				mainController.addEvent(act);
			}
		}).start();
	}

	public boolean isPang() {
		return gameInfo.tag.equals("PANG") ? true : false;
	}

	public boolean isEldo() {
		return gameInfo.tag.equals("ELDORADO") ? true : false;
	}

	public boolean isOmok() {
		return gameInfo.tag.equals("GOMOKU") ? true : false;
	}

	public boolean isDunpang() {
		return gameInfo.tag.equals("DUNPANG") ? true : false;
	}

	public void checkEventReward() {
		vEventReward = new View("rv_icon_rewardx2.png", 638, 225, 73, 63, mainController);
		vEventReward.setVisible(false);
		// These are the defaults kept if the request throws `NetworkError`: a multiplier of 1
		// (icon hidden) and empty dates. `showRankingDesPang` then takes its no-event branch.
		pangEventMul = 1;
		pangEventStart = "";
		pangEventEnd = "";
		try {
			String[] events = serverController.checkEventPangReward();
			pangEventMul = Integer.valueOf(events[0]);
			pangEventStart = events[1];
			pangEventEnd = events[2];
			// The x2 icon shows only when the server reports a multiplier other than 1.
			vEventReward.setVisible(pangEventMul != 1);
		} catch (NetworkError e) {
			e.printStackTrace();
		}
		addDraw(vEventReward);
	}

	public void setTitle() {
		if (gameInfo == null) {
			return;
		}
		setTitle(gameInfo.name);
	}

	public void setGame(Menu gameMenu, GameInfo gameInfo) {
		this.gameMenu = gameMenu;
		this.gameInfo = gameInfo;
	}

	public void requestRanking() {
		// Both fields are reset first, so a failed request leaves an empty list and no own row.
		// ELDORADO also leaves `myRanking` null when no `eldoId` was passed in.
		myRanking = null;
		rankingList = new ArrayList<>();

		try {
			if (gameInfo.tag.equals("PANG")) {
				this.rankingList = serverController.getPangRanking();
				this.myRanking = serverController.getMyPangRanking();
			} else if (gameInfo.tag.equals("EGG")) {
				this.rankingList = serverController.getEggRanking();
				this.myRanking = serverController.getMyEggRanking();
			} else if (gameInfo.tag.equals("WALK")) {
				this.rankingList = serverController.getWalkRanking();
				this.myRanking = serverController.getMyWalkRanking();
			} else if (gameInfo.tag.equals("ELDORADO")) {
				this.rankingList = serverController.getEldoRanking();
				if (eldoId != null) {
					this.myRanking = serverController.getMyEldoRanking(eldoId);
				}
			} else if (gameInfo.tag.equals("GOMOKU")) {
				this.rankingList = serverController.getOmokRanking();
				this.myRanking = serverController.getMyOmokRanking();
			} else if (gameInfo.tag.equals("DUNPANG")) {
				this.rankingList = serverController.getDunRanking();
				this.myRanking = serverController.getMyDunRanking();
			} else if (gameInfo.tag.equals("SLIDING")) {
				this.rankingList = serverController.getSlidingRanking();
				this.myRanking = serverController.getMySlidingRanking();
			} else if (gameInfo.tag.equals("JANG")) {
				this.rankingList = serverController.getJangRanking();
				this.myRanking = serverController.getMyJangRanking();
			} else if (gameInfo.tag.equals("JUMP")) {
				this.rankingList = serverController.getJumpRanking();
				this.myRanking = serverController.getMyJumpRanking();
			} else if (gameInfo.tag.equals("FLY")) {
				this.rankingList = serverController.getFlyRanking();
				this.myRanking = serverController.getMyFlyRanking();
			} else if (gameInfo.tag.equals("BIRD")) {
				this.rankingList = serverController.getBirdRanking();
				this.myRanking = serverController.getMyBirdRanking();
			}
		} catch (NetworkError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void createGameTab() {
		gameTabView = new GameTabView(-1, 13, 216, 694, 67, mainController);
		gameTabView.init();
		// WALK keeps the same tab layout and only renames the game tab.
		if (gameInfo.tag.equals("WALK"))
			gameTabView.tabGame.setName(R.string.tab_walk);

		gameTabView.setGameAct(new Act() {
			@Override
			public void run() {
				super.run();
				// Goes back to the game menu stored from the param or `setGame`, passing no
				// parameters.
				menuController.startMenu(thisMenu, gameMenu, null);
			}
		});
		gameTabView.setCommentAct(new Act() {
			@Override
			public void run() {
				super.run();
				MenuParam sendParam = new MenuParam();
				// Sends the same two keys this menu's `init` reads, so the comment menu gets the
				// same game context.
				sendParam.put("gameInfo", gameInfo);
				sendParam.put("gameMenu", gameMenu);
				menuController.startMenu(thisMenu, menuController.commentMenu, sendParam);
			}
		});
		bgTop.addView(gameTabView);
	}

	public View setBannerBgSize(View bg, View banner) {
		// The background is 40 units taller than the banner minus one, and starts 20 above it,
		// giving about 20 units of margin on each side. For a 100-tall banner at y 300, the
		// background is 139 tall at y 280, with x 0 and the banner's width.
		int bgH = (int) (banner.virtualHeight + 40.0F) - 1;

		bg.setVirtualSize(banner.virtualWidth, bgH);

		bg.setVirtualPosition(0, banner.virtualY - 20);
		return bg;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	}

	public void createMy() {

		// Placed at the same y as the white header panel, on top of it within `bgTop`. `setData`
		// is called even when `myRanking` is null.
		rankingItemMy = new RankingItemMy(13, gameTabView.virtualBottom + gameTabView.lineBottom.virtualHeight, 694, 104, mainController);
		rankingItemMy.setData(myRanking);

		if (myRanking != null) {

			// Egg and sliding records are stored as a number that `dateHandler.toRankingTime`
			// turns into a time string. The egg row also hides its reward badge.
			if (gameMenu == menuController.eggMain) {
				String time = dateHandler.toRankingTime(Long.valueOf(myRanking.record), activity);
				rankingItemMy.record.setText(time, 25);
				rankingItemMy.tbReward.setVisible(false);
			} else if (gameMenu == menuController.slidingMain) {
				String time = dateHandler.toRankingTime(Long.valueOf(myRanking.record), activity);
				rankingItemMy.record.setText(time, 25);
			}
		}
		bgTop.addView(rankingItemMy);
	}

	public void showRankingDesPang() {
		String text = gameInfo.rankingHelp;

		// A multiplier of 1 means no event, so the "x $n" placeholder is removed from the event
		// help text instead of being filled in.
		if (pangEventMul == 1) {
			text = gameInfo.rankingHelpEvent.replace("x $n", "");
			menuController.showPop(resources.getString(R.string.ranking_help_title), text);
		} else {
			text = gameInfo.rankingHelpEvent.replace("$n", pangEventMul + "");

			// Keeps only the part before the first space, with hyphens changed to dots, so a
			// date-time value such as Y-M-D followed by a time shows as Y.M.D.
			String start = pangEventStart.replace("-", ".").split(" ")[0];
			String end = pangEventEnd.replace("-", ".").split(" ")[0];

			String period = "★" + resources.getString(R.string.pang_ranking_event_period) + start + "~" + end + "★";

			PopView popup = menuController.showPop(resources.getString(R.string.ranking_help_title), text);
			// The period line is placed 15 units above the popup's OK button and spans the popup's
			// full width.
			TextView tvHelpEvent = new TextView(0, popup.btnOk.virtualY - 15, popup.virtualWidth, 30, mainController);
			tvHelpEvent.setTextColor("#ba0c10");
			tvHelpEvent.setText(period, 30);
			popup.addView(tvHelpEvent);

			View vEventReward = new View("rv_icon_rewardx2.png", 408, 193, 73, 63, mainController);
			popup.addView(vEventReward);
		}
	}

	/**
	 * Four games have their own help routines, and each returns early. Every other game shows a
	 * single popup with `rankingHelp`.
	 */
	public void showRankingDes() {
		if (isPang()) {
			showRankingDesPang();
			return;
		} else if (isEldo()) {
			showRankingEldo();
			return;
		} else if (isOmok()) {
			showRankingOmok();
			return;
		} else if (isDunpang()) {
			showRankingDunpang();
			return;
		}
		String text = gameInfo.rankingHelp;
		menuController.showPop(resources.getString(R.string.ranking_help_title), text);
	}

	@Override
	public void onHidePop() {
		super.onHidePop();
	}

	public void showRankingEldo() {
		String text = gameInfo.rankingHelp;
		menuController.showPop(resources.getString(R.string.ranking_help_title), text);
		// ELDORADO shows a second popup with `rankingHelp2`, left-aligned, after the first. The
		// OMOK and DUNPANG routines below do the same without the alignment argument.
		menuController.showPop(resources.getString(R.string.ranking_help_title), gameInfo.rankingHelp2, Paint.Align.LEFT);
	}

	public void showRankingOmok() {
		String text = gameInfo.rankingHelp;
		menuController.showPop(resources.getString(R.string.ranking_help_title), text);
		menuController.showPop(resources.getString(R.string.ranking_help_title), gameInfo.rankingHelp2);
	}

	public void showRankingDunpang() {
		String text = gameInfo.rankingHelp;
		menuController.showPop(resources.getString(R.string.ranking_help_title), text);
		menuController.showPop(resources.getString(R.string.ranking_help_title), gameInfo.rankingHelp2);
	}

	public void createList() {
		// The list fills the space from `scrollY` down to `Define.surfaceStandHeight`. For a stand
		// height of 1280 that is 795 units.
		int lh = (int) Define.surfaceStandHeight - (int) scrollY;
		scrollView = new ScrollView(-1, 12, scrollY, 696, lh, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
		scrollView.setSlide(true);
		scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleX);
		View container = scrollView.getContainer();

		container.setHandle("color_ffffff.png");

		// With no list, the scroll view still exists but gets no container, so `update`, `draw`
		// and `onTouch` keep working on an empty view.
		if (rankingList == null) {
			return;
		}

		int i = 0;
		RankingItem item;
		float maxBottom = 0;
		for (i = 0; i < rankingList.size(); i++) {
			RankingData data = rankingList.get(i);
			// Rows are 104 tall on a 114 pitch, leaving a 10-unit gap. Row i starts at y 114·i, so
			// the third row starts at 228.
			item = new RankingItem(11, 114 * i, 674, 104, mainController);

			setItemData(item, data);

			container.addView(item);

			maxBottom = item.virtualBottom;
		}
		// The container height is the last row's bottom. An empty list leaves it at 0.
		container.setVirtualHeight((int) maxBottom);

		scrollView.addItem(container);
	}

	public void setItemData(RankingItem item, RankingData data) {
		item.setData(data);
		if (myRanking != null) {
			// The player's own row is matched by name, so any row with the same name gets the
			// highlight. No highlight is set when `myRanking` is null.
			boolean equal = data.name.equals(myRanking.name);
			item.rectMy.setVisible(equal);
		}

		if (gameMenu == menuController.eggMain) {
			String time = dateHandler.toRankingTime(Long.valueOf(data.record), activity);
			item.record.setText(time, 25);
		} else if (gameMenu == menuController.slidingMain) {
			String time = dateHandler.toRankingTime(Long.valueOf(data.record), activity);
			item.record.setText(time, 25);

		}
	}

	/**
	 * Sorts the given list in place with the chosen comparator and returns that same list object.
	 */
	public ArrayList<RankingData> sortList(ArrayList<RankingData> list, boolean desc) {

		if (desc) {
			Collections.sort(list, descComparator);
		} else
			Collections.sort(list, ascComparator);

		return list;
	}

	@Override
	public void update() {
		if (scrollView != null)
			scrollView.update();

		if (rankingHeader != null) {
			rankingHeader.updateRankingTime();
		}
	}

	@Override
	public void draw(float[] matrix) {
		super.draw(matrix);

		if (scrollView != null)
			scrollView.draw(matrix);

		// `bgTop` is drawn last so the fixed top band covers list rows scrolled up beneath it.
		bgTop.draw(matrix);
	}

	@Override
	public boolean onBack() {
		boolean isProc = super.onBack();

		if (isProc) {
			// When the base class handles back, this menu always returns to the main menu, not to
			// `gameMenu`.
			menuController.startMenu(thisMenu, menuController.mainMenu, null);
		}
		return isProc;
	}

	@Override
	public View onTouch(TouchEvent e) {
		View target = super.onTouch(e);

		// Views registered on the menu get the touch first. The scroll view only sees touches
		// nobody else took.
		if (target == null && scrollView != null)
			target = scrollView.onTouch(e);

		return target;
	}

	@Override
	public void destroy() {
		super.destroy();

		// Clearing `scrollView` makes the null checks in `update`, `draw` and `onTouch` skip the
		// list after destruction.
		scrollView = null;
	}
}
