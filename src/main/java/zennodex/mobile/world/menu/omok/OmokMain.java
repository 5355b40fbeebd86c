/*
 * Shows the info screen for a web-hosted omok game: a currency header, a game panel with a start
 * button and a ranking/comment tab bar, all stacked in one vertical scroll view. Pressing start
 * fetches a URL from the server and loads it into a layout WebView in landscape, with an
 * AndroidBridge exposed to the page's JavaScript. Pausing or exiting hides and blanks that WebView
 * and returns to portrait. Changes to the WebView are queued with post, while server calls run
 * inline. init must run first, because it sets gameInfo, webView and scrollContainer, which the
 * other methods use.
 */
package zennodex.mobile.world.menu.omok;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.bridge.AndroidBridge;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.web.OmWebView;
import zennodex.mobile.world.web.WebGameMenu;

public class OmokMain extends Menu implements WebGameMenu{

	public GameInfo gameInfo;
	public GameMain gameMain;

	ScrollView scrollView;
	public View scrollContainer;

	public OmWebView webView;
	public AndroidBridge androidBridge;

	public OmokMain(MainController mainController) {
		super(mainController);

		dirName = "omok";
	}

	/**
	 * Order matters: createScroll must run before createUserViewSub, createMain and createGameTab,
	 * because they add their views into scrollContainer. A NetworkError from createMain only shows
	 * a toast, so the tab bar and the height fix still run.
	 */
	public void init(MenuParam menuParam) {
		super.init(menuParam);

		if (menuParam!=null && menuParam.containsKey("gameInfo")) {
			gameInfo = (GameInfo) menuParam.get("gameInfo");
		}

		actionBar.changeBgGame();
		setBaseColor("#dfdfdf");
		createScroll();
		createUserViewSub();
		menuController.setActionBar(this);
		setTitle();

		createWeb();

		try {
			createMain();
		} catch (NetworkError e) {
			mainController.showToastTop(R.string.str_network_error_title);
		}

		createGameTab();

		// Sets the scrollable height to the lowest child's virtualBottom and passes the container
		// to addItem again only when that height changed.
		int height = (int) scrollContainer.getBottomChild().virtualBottom;
		if (height != scrollContainer.virtualHeight) {
			scrollContainer.setVirtualHeight(height);
			scrollView.addItem(scrollContainer);
		}

	}

	public void createScroll() {
		// The viewport height in scaled units, less the 80-unit top offset used as y; for example,
		// surfaceHeight 1280 at scaleY 1 gives 1200.
		int h = (int) (Define.surfaceHeight / Define.scaleY) - 80;
		scrollView = new ScrollView(-1,0, 80, 720, h, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
		scrollView.setSlide(true);
		scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
		scrollContainer = scrollView.getContainer();
	}

	public UserViewSub createUserViewSub() {
		userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 12, 696, 104, mainController);

		userViewSub.setData(serverController.userInfo);

		addTouch(userViewSub.tvRuby);
		addTouch(userViewSub.tvGold);
		addTouch(userViewSub.tvBp);

		scrollContainer.addView(userViewSub);
		return userViewSub;
	}

	public void createWeb() {

		androidBridge = new AndroidBridge(mainController);
		androidBridge.init(this);

		// The WebView comes from the activity layout. The interface and client are attached inside
		// post, so the work happens on the view's UI thread.
		webView = (OmWebView) activity.findViewById(R.id.web_gomoku);
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.addJavascriptInterface(androidBridge, "AndroidBridge");
				webView.setWebViewClient(new WebViewClient()  {
					@Override
					public void onPageFinished(WebView webView, String s) {
						Log.i("finished", "finished");
						// The client removes itself after the first page finishes, so later loads
						// produce no onPageFinished log.
						OmokMain.this.webView.setWebViewClient(null);
					}

				});
			}
		});
	}

	@Override
	public void onPause() {
		// Reports the pause for this game's tag through the event queue and then tears down the
		// web view. gameInfo must be non-null at that point.
		Act act = new Act() {
			public void run() {
				super.run();
				serverController.putWebPauseEtc(gameInfo.tag);
			}
		};
		mainController.addEvent(act);
		exitGame();
	}

	public void setTitle() {

		// Without gameInfo, the title set by the base class stays.
		if (gameInfo==null) return;
		setTitle(gameInfo.name);

	}

	public void createGameTab() {

		gameTabView = new GameTabView(-1, 13f, 136f, 694, 67, mainController);

		gameTabView.init();
		gameTabView.setRankingAct(new Act() {
			@Override
			public void run() {
				super.run();
				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo", gameInfo);
				menuParam.put("gameMenu", thisMenu);
				menuController.startMenu(thisMenu, menuController.rankingMenu, menuParam);
			}
		});

		gameTabView.setCommentAct(new Act() {
			@Override
			public void run() {
				super.run();
				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo", gameInfo);
				menuParam.put("gameMenu", thisMenu);
				menuController.startMenu(thisMenu, menuController.commentMenu, menuParam);
			}
		});

		scrollContainer.addView(gameTabView);
	}

	public void createMain() throws NetworkError {
        // The panel fills the surface below y=207.
        int iLocalHeight = (int) (Define.surfaceHeight / Define.scaleY - 207f);
		gameMain = new GameMain(12, 207, 696, iLocalHeight, mainController);
		// The special-event mark is applied only when the server's list contains this game's tag.
		if (gameInfo!=null && serverController.specialEventGameList.contains(gameInfo.tag)) {
			gameMain.setSpecialEvent(gameInfo.tag);
		}
		scrollContainer.addView(gameMain);
		gameMain.setData(gameInfo);
		gameMain.btnStart.setAct(new Act() {
			@Override
			public void run() {
				super.run();
				startGame();
			}
		});
		addTouch(gameMain.btnStart);
	}

	public void startGame() {
		// Any NetworkError in this block skips the remaining steps. If one is thrown after
		// webView.post, the page load is already queued and still happens.
		try {
			String url = serverController.getOmokUrl();
			serverController.updateUserData("오목 실행");
			MyRunnable r = new MyRunnable() {
				@Override
				public void run() {
					activity.setLandscape();
					// The URL reaches the runnable through its tag rather than through a captured
					// variable.
					String url = (String) getTag("url");
					webView.loadUrl(url);
					webView.setVisibility(android.view.View.VISIBLE);
					webView.requestFocus();
				}
			};
			r.putTag("url", url);
			webView.post(r);

			serverController.checkCountDaily(gameInfo.tag);
			serverController.putGameOrderScore(gameInfo.tag, 1, 0);
		} catch (NetworkError e) {
			mainController.showToast(R.string.str_network_error_body);
		}
	}

	public void update() {
		if (scrollView != null) scrollView.update();
	}

	public void draw(float[] matrix) {
		super.draw(matrix);

		if (scrollView!=null) scrollView.draw(matrix);
	}

	public void exitGame() {
		// Queued onto the UI thread: the view is hidden, its history is cleared, and about:blank
		// replaces the game page before the screen returns to portrait.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.setVisibility(android.view.View.GONE);
				webView.clearHistory();
				webView.loadUrl("about:blank");
				activity.setPortrait();
			}
		});
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
			}
		};
		menuController.addEvent(act);
	}

	public boolean onBack() {
		boolean b = super.onBack();
		// Returns to the main menu only while the game view is hidden. While it is visible, back
		// yields only the base result.
		if (webView.getVisibility()!=android.view.View.VISIBLE) {
			menuController.startMenu(thisMenu, menuController.mainMenu, null);
		}
		return b;
	}

	@Override
	public void loadTextures() {
		super.loadTextures();
	}

	public View onTouch(TouchEvent event) {
		View v = super.onTouch(event);
		// The menu's own views get the touch first; the scroll view sees it only if none of them
		// returned a view.
		if (v==null && scrollView!=null) v = scrollView.onTouch(event);
		return v;
	}

	@Override
	public void destroy() {
		super.destroy();
		destroyActionBar();
	}

	public void destroyActionBar() {
	}
}
