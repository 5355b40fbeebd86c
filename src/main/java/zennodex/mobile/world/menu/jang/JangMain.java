/*
 * Shows a pre-game menu for a game played in a WebView and launches that game. init builds the
 * screen in a fixed order: scroll view, user panel, title, WebView bridge, game panel, then tabs.
 * The game tab and the user panel are placed inside the scroll container. The start button checks
 * adult status, fetches the game URL and posts a runnable that switches to landscape and shows the
 * WebView. exitGame and onPause reverse this on the view's UI thread by hiding the WebView,
 * blanking its page and returning to portrait.
 */
package zennodex.mobile.world.menu.jang;

import android.content.pm.ActivityInfo;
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
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.web.JangWebView;
import zennodex.mobile.world.web.WebGameMenu;

public class JangMain extends Menu implements WebGameMenu {
    public GameInfo gameInfo;
    public GameMain gameMain;
    public JangWebView webView;
    public AndroidBridge androidBridge;
    ScrollView scrollView;
    public View scrollContainer;

    public JangMain(MainController mainController) {
        super(mainController);
        dirName = "jang";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        // param may be null or lack "gameInfo"; gameInfo then stays null, setTitle and createMain
        // skip their gameInfo-specific steps, but the start, pause and tab actions still read it.
        if (param != null) {
            if (param.containsKey("gameInfo")) {
                gameInfo = (GameInfo) param.get("gameInfo");
            }
        }

        menuController.setActionBar(this);
        actionBar.changeBgGame();
        setBaseColor("#dfdfdf");

        // createScroll must run first because every later builder adds its view to
        // scrollContainer, which createScroll assigns.
        createScroll();
        createUserViewSub();
        setTitle();
        createWeb();
        // Both builders share one try, so a NetworkError from createMain also skips createGameTab
        // and leaves only a top toast.
        try {
            createMain();
            createGameTab();
        } catch (NetworkError error) {
            mainController.showToastTop(R.string.str_network_error_title);
        }
        // After all children are added, the container's virtual height is resized to the bottom
        // edge of its lowest child, and the container is re-added to the scroll view only when
        // that height changed.
        int newHeight = (int) scrollContainer.getBottomChild().virtualBottom;
        if (newHeight != scrollContainer.virtualHeight) {
            scrollContainer.setVirtualHeight(newHeight);
            scrollView.addItem(scrollContainer);
        }
    }

    @Override
    public UserViewSub createUserViewSub() {
        // Positioned at (12, 12) with size 696x104 in the 720-wide layout, and its ruby, gold and
        // BP labels are registered for touch.
        userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12f, 12f, 696, 104, mainController);
        userViewSub.setData(serverController.userInfo);
        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);
        scrollContainer.addView(userViewSub);
        return userViewSub;
    }

    public void createScroll() {
        // The scroll area fills the screen height in layout units minus 80, e.g. surfaceHeight
        // 1280 at scaleY 1.0 gives 1280 - 80 = 1200, and it starts at y 80 so it sits below that
        // band.
        int height = (int) (Define.surfaceHeight / Define.scaleY);
        height -= 80;
        scrollView = new ScrollView(-1, 0, 80,
                720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        // The move threshold is scaled by scaleY so a drag is recognised at the same screen
        // distance on every density.
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    @Override
    public void createGameTab() {
        gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
        gameTabView.init();
        // Ranking and comment tabs both open their menu with this game's info and this menu as
        // "gameMenu", so the target menu can return here.
        gameTabView.setRankingAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam param = new MenuParam();
                param.put("gameInfo", gameInfo);
                param.put("gameMenu", thisMenu);
                menuController.startMenu(thisMenu, menuController.rankingMenu, param);
            }
        });
        gameTabView.setCommentAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam param = new MenuParam();
                param.put("gameInfo", gameInfo);
                param.put("gameMenu", thisMenu);
                menuController.startMenu(thisMenu, menuController.commentMenu, param);
            }
        });
        scrollContainer.addView(gameTabView);
    }

    public void createWeb() {
        // The bridge is initialised with this menu, and the same object is exposed to page scripts
        // as "AndroidBridge".
        androidBridge = new AndroidBridge(mainController);
        androidBridge.init(this);
        webView = (JangWebView) activity.findViewById(R.id.web_jang);
        // WebView setup is posted to the view so it runs on the Android UI thread, not on the
        // thread that calls init.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(androidBridge, "AndroidBridge");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("finished", "finished");
                        // The client removes itself after the first finished page load, so later
                        // loads no longer reach this callback.
                        webView.setWebViewClient(null);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        Act pauseAct = new Act() {
            @Override
            public void run() {
                super.run();
                serverController.putWebPauseEtc(gameInfo.tag);
            }
        };
        // The pause report is queued as an event instead of run inline, and exitGame then tears
        // down the WebView.
        mainController.addEvent(pauseAct);
        exitGame();
    }

    public void setTitle() {
        if (gameInfo == null)
            return;
        setTitle(gameInfo.name);
    }

    public void createMain() throws NetworkError {
        float height = Define.surfaceHeight / Define.scaleY;
        height -= 207f;
        // The game panel starts at y 207 and is as tall as the remaining screen, e.g. 1280 / 1.0 -
        // 207 = 1073 units.
        gameMain = new GameMain(12, 207, 696, (int) height, mainController);
        gameMain.createJangDes();
        // The special-event marker is set only when gameInfo exists and the server's special-event
        // list contains its tag.
        if (gameInfo != null)
            if (serverController.specialEventGameList.contains(gameInfo.tag)) {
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

    public void setOriLand(boolean land) {
        if (land) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void startGame() {
        try {
            // Users who fail the adult check get the progress dialog and the verification page,
            // and the game is not loaded.
            if (!serverController.isAdult()) {
                mainController.showProgressDialog();
                menuController.adultChecker.showWeb();
                return;
            }
            // The URL and user-data update run here, before anything is posted, so a NetworkError
            // from either stops the launch and shows a toast.
            String url = serverController.getJangUrl();
            serverController.updateUserData("오목 실행");

            MyRunnable runnable = new MyRunnable() {
                @Override
                public void run() {
                    // Runs on the WebView's thread: switch to landscape, load the URL passed in
                    // through the "url" tag, then show and focus the view.
                    activity.setLandscape();
                    String url = (String) getTag("url");

                    webView.loadUrl(url);
                    webView.setVisibility(android.view.View.VISIBLE);
                    webView.requestFocus();
                }
            };
            runnable.putTag("url", url);
            webView.post(runnable);

            // The daily count and game-order score calls run right after posting, without waiting
            // for the page to load.
            serverController.checkCountDaily(gameInfo.tag);
            serverController.putGameOrderScore(gameInfo.tag, 1, 0);
        } catch (NetworkError networkError) {
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    @Override
    public void update() {
        if (scrollView != null) {
            scrollView.update();
        }
    }

    @Override
    public void draw(float[] matrix) {
        super.draw(matrix);
        if (scrollView != null) {
            scrollView.draw(matrix);
        }
    }

    @Override
    public void exitGame() {
        // Hides the WebView, drops its history, replaces the page with about:blank so the game
        // stops, and returns the activity to portrait.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(android.view.View.GONE);
                webView.clearHistory();
                webView.loadUrl("about:blank");
                activity.setPortrait();
            }
        });
    }

    @Override
    public boolean onBack() {
        // When the adult checker handles back, that takes priority and the menu is not changed.
        boolean res = super.onBack();
        if (menuController.adultChecker != null) {
            if (menuController.adultChecker.checkBack()) {
                return res;
            }
        }
        // Back leaves for the main menu only while the game WebView is hidden, so back during play
        // does not switch menus here.
        if (webView.getVisibility() != android.view.View.VISIBLE) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return res;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        // Touches go first to views registered with addTouch, and only reach the scroll view when
        // none of those took the event.
        View view = super.onTouch(event);
        if (view == null) {
            if (scrollView != null) {
                view = scrollView.onTouch(event);
            }
        }
        return view;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyActionBar();
    }

    public void destroyActionBar() {
        ActionBar actionBar = this.actionBar;
    }
}
