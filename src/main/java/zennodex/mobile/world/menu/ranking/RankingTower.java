/*
 * Shows the tower ranking by calling `serverController.viewRankingData` with
 * `Define.towerRankingUrl` on the Android UI thread, alongside an in-game `GameMain` area. `init`
 * sets the title (with a locale-based fallback when no `gameInfo` is passed) and builds the main
 * area before the user view and tabs. Leaving with back clears `activity.webView`'s form data,
 * history and cache, and hides the `web_ElRanking` view.
 */
package zennodex.mobile.world.menu.ranking;

import android.webkit.WebView;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

public class RankingTower extends Menu {

	public View scrollContainer;

	public GameMain gameMain;
	public GameInfo gameInfo;

	ScrollView scrollView;

	private WebView webView;

	public RankingTower(MainController mainController) {
		super(mainController);
		dirName = "gtdRanking";
	}

	@Override
	public void init(MenuParam param) {
		super.init(param);
		if (param != null && param.containsKey("gameInfo"))
			this.gameInfo = (GameInfo) param.get("gameInfo");

		setBaseColor("#dfdfdf");
		menuController.setActionBar(thisMenu);
		actionBar.changeBgGame();

		setTitle();
		createMain();
		createUserViewSub();
		createTowerRankingTab();
	}

	public void setTitle() {
		if (gameInfo == null) {
			// Without `gameInfo`, the title falls back to a fixed Korean or English string, chosen
			// by `Define.isKR()`.
			if (Define.isKR()) {
				setTitle("황금을 지켜라 증명의탑 랭킹");
			} else {
				setTitle("Gold Tower Ranking ");
			}
			return;
		}
		setTitle(gameInfo.name);
	}

	public void createMain() {

		// The main area fills from y 207 to the bottom of the screen in virtual units. For a
		// 1280-pixel surface and `scaleY` of 1, it is 1073 tall.
		int h = (int) ((Define.surfaceHeight / Define.scaleY) - 207);
		gameMain = new GameMain(12, 207, 696, h, mainController);

		// Special-event styling applies only when this game's tag is in the server's special event
		// list.
		if (gameInfo != null && serverController.specialEventGameList.contains(gameInfo.tag)) {
			gameMain.setSpecialEvent(gameInfo.tag);
		}

		webView = (WebView) activity.findViewById(R.id.web_ElRanking);

		// `viewRankingData` is run through `runOnUiThread`, since it is handed to the Android UI
		// thread rather than run on the caller's thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainController.serverController.viewRankingData(Define.towerRankingUrl);
			}
		});
	}

	@Override
	public void draw(float[] matrix) {
		super.draw(matrix);

		if (scrollView != null)
			scrollView.draw(matrix);
	}

	@Override
	public boolean onBack() {
		boolean isProc = super.onBack();

		if (isProc) {
			menuController.startMenu(thisMenu, menuController.mainMenu, null);
			// Web view cleanup happens on the UI thread after switching menus. It looks the
			// `web_ElRanking` view up again instead of relying on the stored field.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.webView.clearFormData();
					activity.webView.clearHistory();
					activity.webView.clearCache(true);

					webView = (WebView) activity.findViewById(R.id.web_ElRanking);
					webView.setVisibility(android.view.View.GONE);
				}
			});
		}
		return isProc;
	}

	@Override
	public void loadTextures() {
		super.loadTextures();
	}

	@Override
	public View onTouch(TouchEvent e) {
		View target = super.onTouch(e);

		if (target == null && scrollView != null)
			target = scrollView.onTouch(e);

		return target;
	}

	@Override
	public void destroy() {
		super.destroy();

		destroyActionBar();

		if (gameMain != null) {
			gameMain.destroy();
		}
	}

	public void destroyActionBar() {
		ActionBar actionBar = this.actionBar;
	}
}
