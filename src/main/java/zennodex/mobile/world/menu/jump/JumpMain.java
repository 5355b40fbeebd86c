/*
 * Shows a pre-game menu for a WebView game whose entry depends on tickets or gold, and launches
 * it. init builds the scroll view and user panel, then the action bar, title and WebView bridge,
 * then the game panel and tabs inside the scroll container. The start button asks the server
 * whether entry is allowed, then loads the game URL into the WebView on the UI thread. Leaving the
 * game, by pause or exit, hides and blanks the WebView and queues an event that refreshes the
 * entry count, gold, ruby and user panel.
 */
package zennodex.mobile.world.menu.jump;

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
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.UtilFunc;
import zennodex.mobile.world.web.JumpWebView;
import zennodex.mobile.world.web.WebGameMenu;

public class JumpMain extends Menu implements WebGameMenu {
    public GameInfo gameInfo;
    public GameMain gameMain;
    public JumpWebView webView;
    public AndroidBridge androidBridge;
    ScrollView scrollView;
    public View scrollContainer;

    public JumpMain(MainController mainController) {
        super(mainController);
        dirName = "jump";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        // Without a "gameInfo" entry the field stays null, but the start, pause and tab actions
        // read its tag.
        if (param != null) {
            if (param.containsKey("gameInfo")) {
                gameInfo = (GameInfo) param.get("gameInfo");
            }
        }

        actionBar.changeBgGame();
        setBaseColor("#dfdfdf");

        // scrollContainer comes from createScroll, so it must run before any builder that adds
        // views to it.
        createScroll();
        createUserViewSub();
        menuController.setActionBar(this);
        setTitle();
        createWeb();
        // Only createMain is guarded, so on a NetworkError the tabs are still built and the height
        // fix below still runs.
        try {
            createMain();
        } catch (NetworkError error) {
            mainController.showToastTop(R.string.str_network_error_title);
        }
        createGameTab();
        // The container's virtual height is set to the bottom of its lowest child, and the
        // container is re-added to the scroll view only when that value changed.
        int newHeight = (int) scrollContainer.getBottomChild().virtualBottom;
        if (newHeight != scrollContainer.virtualHeight) {
            scrollContainer.setVirtualHeight(newHeight);
            scrollView.addItem(scrollContainer);
        }
    }

    public void createScroll() {
        // Visible scroll height is the screen height in layout units minus the 80-unit top band,
        // e.g. 1280 / 1.0 - 80 = 1200.
        int height = (int) (Define.surfaceHeight / Define.scaleY);
        height -= 80;
        scrollView = new ScrollView(-1, 0, 80,
                720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    @Override
    public UserViewSub createUserViewSub() {
        userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12f, 12f, 696, 104, mainController);
        userViewSub.setData(serverController.userInfo);
        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);
        scrollContainer.addView(userViewSub);
        return userViewSub;
    }

    public void createWeb() {
        androidBridge = new AndroidBridge(mainController);
        // The bridge gets this menu and is exposed to page scripts as "AndroidBridge" once the
        // posted setup runs on the UI thread.
        androidBridge.init(this);
        webView = (JumpWebView) activity.findViewById(R.id.web_jump);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(androidBridge, "AndroidBridge");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("finished", "finished");
                        // Removing the client after the first finished page means later loads do
                        // not trigger this log or callback.
                        webView.setWebViewClient(null);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        // The pause report is queued as an event, and exitGame then hides the game and schedules
        // the refresh.
        Act pauseAct = new Act() {
            @Override
            public void run() {
                super.run();
                serverController.putWebPauseEtc(gameInfo.tag);
            }
        };
        mainController.addEvent(pauseAct);
        exitGame();
    }

    public void setTitle() {
        if (gameInfo == null)
            return;
        setTitle(gameInfo.name);
    }

    @Override
    public void createGameTab() {
        // Both tab actions pass this game's info plus this menu as "gameMenu" to the ranking or
        // comment menu.
        gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
        gameTabView.init();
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

    public void createMain() throws NetworkError {
        float height = Define.surfaceHeight / Define.scaleY;
        height -= 207f;
        // The panel fills from y 207 to the screen bottom, e.g. 1280 / 1.0 - 207 = 1073 units
        // tall.
        gameMain = new GameMain(12, 207, 696, (int) height, mainController);
        gameMain.createJumpDes();
        // The remaining-entry display is filled in here and refreshed again by exitGame after each
        // play.
        gameMain.refreshEnterCntJump();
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
                try {
                    // The game is started through a PopAct only when the server says entry is
                    // allowed, and nothing happens here when it returns false.
                    if (serverController.enableFly()) {
                        PopAct p = new PopAct(mainController) {
                            @Override
                            public void run() {
                                super.run();
                                startGame();
                            }
                        };
                        p.run();
                    }
                } catch (Exception e) {
                    mainController.hideProgressDialog();
                    mainController.showToast(R.string.str_network_error_body);
                }
            }
        });
        addTouch(gameMain.btnStart);
    }

    /**
     * Builds a confirm popup whose body is filled from a string resource by replacing $g with the
     * entry price, $n with the free-play count and $hg with the user's current gold.
     */
    public void showNeedGold(Act enableAct, Act disableAct) {
        PopAct enablePop = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Confirming spends the entry gold, and on failure shows a toast and runs
                // disableAct if one was given; on success it runs enableAct, which is called
                // without a null check, so callers must pass one.
                if (!mainController.spendGold(Define.getJumpEnterGold(mainController), resources.getString(R.string.jump_enter_etc))) {
                    mainController.showToast(R.string.pang_not_enough_gold);
                    Act act = (Act) getTag("disableAct");
                    if (act != null)
                        act.run();
                } else {
                    Act act = (Act) getTag("enableAct");
                    act.run();
                }
            }
        };
        // The actions travel to the anonymous popups through tags that run() reads back when the
        // user picks an option.
        enablePop.putTag("enableAct", enableAct);
        enablePop.putTag("disableAct", disableAct);
        PopAct disablePop = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Declining simply runs the stored disable action, when present.
                Act act = (Act) getTag("act");
                if (act != null)
                    act.run();
            }
        };
        disablePop.putTag("act", disableAct);
        String body = resources.getString(R.string.pang_need_gold_body)
                .replace("$g", UtilFunc.formatLength(Define.getJumpEnterGold(mainController)))
                .replace("$n", "" + Define.getJumpFreeCnt(mainController))
                .replace("$hg", UtilFunc.formatLength(serverController.userInfo.getGold()));
        menuController.showPop(resources.getString(R.string.pang_need_gold_title), body,
                enablePop, disablePop, false, null);
    }

    public void startGame() {
        try {
            // Fetching the URL and updating user data come first, so a NetworkError from either
            // prevents the load and shows a toast.
            String url = serverController.getJumpUrl();
            serverController.updateUserData("점프점프 실행");
            // Loads the tagged URL and shows and focuses the WebView on the UI thread, without the
            // orientation change used elsewhere.
            MyRunnable run = new MyRunnable() {
                @Override
                public void run() {
                    String url = (String) getTag("url");
                    webView.loadUrl(url);
                    webView.setVisibility(android.view.View.VISIBLE);
                    webView.requestFocus();
                }
            };
            run.putTag("url", url);
            webView.post(run);
            // Daily count and game-order score are recorded as soon as the load is posted.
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
        // The WebView is hidden and its history dropped, and the page is replaced with about:blank
        // so the running game stops.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(android.view.View.GONE);
                webView.clearHistory();
                webView.loadUrl("about:blank");
            }
        });

        // refresh tickets, gold and ruby after leaving the game
        Act exitAct = new Act() {
            @Override
            public void run() {
                super.run();
                mainController.getTicketJump();
                gameMain.refreshEnterCntJump();
                mainController.getGold();
                mainController.getRuby();
                userViewSub.refresh();
            }
        };
        menuController.addEvent(exitAct);
    }

    @Override
    public boolean onBack() {
        boolean res = super.onBack();
        // While the game is visible, back does nothing beyond super; otherwise an open popup is
        // closed first, and only without one does back go to the main menu.
        if (webView.getVisibility() != android.view.View.VISIBLE) {
            if (menuController.isPop()) {
                menuController.hidePop();
            } else {
                menuController.startMenu(thisMenu, menuController.mainMenu, null);
            }
        }
        return res;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        // Views registered with addTouch, such as the start button and currency labels, get the
        // touch before the scroll view.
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
