/*
 * Menu for the sliding puzzle game. init builds a vertical scroll holding the user's currency bar,
 * the game tabs and the game main panel, and attaches a JavaScript bridge to an Android WebView.
 * The start button spends a ticket or, failing that, offers to pay gold, and then startGame loads
 * the game URL in the WebView in landscape. onPause and exitGame hide the WebView, return to
 * portrait and queue a refresh of the entry count and currencies, while onBack closes a popup or
 * returns to the main menu when the game is not showing.
 */
package zennodex.mobile.world.menu.sliding;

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
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.UtilFunc;
import zennodex.mobile.world.web.SlidingWebView;
import zennodex.mobile.world.web.WebGameMenu;

public class SlidingMain extends Menu implements WebGameMenu {
    public GameInfo gameInfo;

    public View scrollContainer;
    ScrollView scrollView;
    public GameMain gameMain;

    public AndroidBridge androidBridge;
    public SlidingWebView webView;

    public SlidingMain(MainController mainController) {
        super(mainController);
        dirName = "sliding";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        // gameInfo stays null if the param lacks it. setTitle and createMain check for that, but
        // startGame and onPause read its tag directly.
        if(param != null && param.containsKey("gameInfo")) {
            gameInfo = (GameInfo) param.get("gameInfo");
        }

        actionBar.changeBgGame();
        setBaseColor("#dfdfdf");

        // createScroll must come first, since the user bar, main panel and tabs are all added to
        // scrollContainer.
        createScroll();
        createUserViewSub();

        menuController.setActionBar(this);

        setTitle();

        createWeb();
        // A network failure while building the main panel only shows a toast; init carries on and
        // still adds the tabs.
        try {
            createMain();
        } catch (NetworkError networkError) {
            mainController.showToastTop(R.string.str_network_error_title);
        }
        createGameTab();

        // The container is resized to end at the bottom of its lowest child and then handed to the
        // scroll view. If the heights already match, no item is added here.
        int lastY = (int)scrollContainer.getBottomChild().virtualBottom;
        //하단 여백 추가
        if(lastY != scrollContainer.virtualHeight) {
            scrollContainer.setVirtualHeight(lastY);
            scrollView.addItem(scrollContainer);
        }
    }

    public void createScroll() {
        // Visible height below an 80-unit top strip; for example, surfaceHeight 1440 and scaleY
        // 1.125 give 1280 − 80 = 1200.
        int height = (int)(Define.surfaceHeight / Define.scaleY) - 80;

        scrollView = new ScrollView(-1, 0, 80, 720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    @Override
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

        webView = (SlidingWebView) activity.findViewById(R.id.web_sliding);
        // WebView calls are posted so they run on the view's UI thread. The client is cleared
        // after the first page finishes, so later loads get no client from here.
        webView.post(new Runnable() {
            @Override public void run() {
                webView.addJavascriptInterface(androidBridge, "AndroidBridge");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("finished", "finished");
                        webView.setWebViewClient(null);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        // The pause report is queued as an event rather than sent at once, and then the game view
        // is torn down.
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                serverController.putWebPauseEtc(gameInfo.tag);
            }
        };
        mainController.addEvent(act);

        exitGame();
    }

    public void destroyActionBar() {
    }

    public void setTitle() {
        if(gameInfo == null) {
            return;
        }

        setTitle(gameInfo.name);
    }

    @Override
    public void createGameTab() {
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
        // The panel fills from y 207 to the bottom; with the same 1440 and 1.125 it is 1280 − 207
        // = 1073 high.
        int height = (int) ((Define.surfaceHeight/Define.scaleY) - 207);
        gameMain = new GameMain(12,207,696,height, mainController);
        gameMain.createSlidingDes();
        gameMain.refreshEnterCntSliding();
        // The special event mark is set only when the server lists this game's tag.
        if(gameInfo != null && serverController.specialEventGameList.contains(gameInfo.tag)) {
            gameMain.setSpecialEvent(gameInfo.tag);
        }
        scrollContainer.addView(gameMain);
        gameMain.setData(gameInfo);
        gameMain.btnStart.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                try {
                    // The handler stops without any message when enableFly returns false.
                    if (serverController.enableFly() == false) {
                        return;
                    }
                    PopAct popAct = new PopAct(mainController) {
                        @Override
                        public void run() {
                            super.run();
                            startGame();
                        }
                    };

                    // A spent ticket starts the game through the queued popup act. Otherwise the
                    // gold payment popup appears only if the user holds enough gold; if not, a
                    // toast says gold is short.
                    if (mainController.spendSlidingTicket(1L, "슬라이딩 퍼즐 시작") == true) {
                        mainController.addEvent(popAct);
                        mainController.hideProgressDialog();
                    } else {
                        mainController.hideProgressDialog();
                        try {
                            if(serverController.enableGold(Define.getSlidingEnterGold(mainController))) {
                                showNeedGold(popAct, null);
                            }
                            else {
                                mainController.showToast(R.string.pang_not_enough_gold);
                            }
                        } catch (NetworkError networkError) {
                            mainController.hideProgressDialog();
                            mainController.showToast(R.string.str_network_error_body);
                        }
                    }
                } catch (Exception networkError) {
                    mainController.hideProgressDialog();
                    mainController.showToast(R.string.str_network_error_body);
                }
             }
        });
        addTouch(gameMain.btnStart);
    }

    /**
     * Shows a two-button popup. Confirm spends the entry gold and runs enableAct on success, or
     * disableAct (if set) on failure; the other button runs disableAct if set. enableAct must be
     * non-null, because the success path runs it unchecked.
     */
    public void showNeedGold(final Act enableAct, final Act disableAct) {
        PopAct pop = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                if(mainController.spendGold(Define.getSlidingEnterGold(mainController), resources.getString(R.string.sliding_enter_etc)) == false) {
                    mainController.showToast(R.string.pang_not_enough_gold);
                    Act act = (Act) getTag("disableAct");
                    if(act != null) {
                        act.run();
                    }
                }
                else {
                    ((Act)getTag("enableAct")).run();
                }
            }
        };
        pop.putTag("enableAct", enableAct);
        pop.putTag("disableAct", disableAct);


        PopAct popAd = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                Act act = (Act) getTag("act");
                if(act != null) {
                    act.run();
                }
            }
        };
        popAd.putTag("act", disableAct);

        // Body placeholders: $g is the entry gold cost, $n the free play count and $hg the gold
        // the user holds.
        String body = resources.getString(R.string.pang_need_gold_body).replace("$g", UtilFunc.formatLength(Define.getSlidingEnterGold(mainController))).replace("$n", Define.getSlidingFreeCnt(mainController)+"").replace("$hg", UtilFunc.formatLength(serverController.userInfo.getGold()));
        menuController.showPop(resources.getString(R.string.pang_need_gold_title), body, pop, popAd, false, null);
    }

    public void startGame() {
        // A NetworkError from fetching the URL or updating user data ends here with a toast. Once
        // the load is posted, the daily count and game order score calls still follow.
        try {
            String str = serverController.getSlidingUrl();
            serverController.updateUserData("슬라이딩 퍼즐 실행");
            MyRunnable runnable = new MyRunnable() {
                @Override
                public void run() {
                    // Runs later on the UI thread: it switches to landscape, loads the URL kept in
                    // the tag, then shows and focuses the WebView.
                    activity.setLandscape();
                    String loadUrl = (String) getTag("url");
                    webView.loadUrl(loadUrl);
                    webView.setVisibility(android.view.View.VISIBLE);
                    webView.requestFocus();
                }
            };
            runnable.putTag("url",str);
            webView.post(runnable);

            serverController.checkCountDaily(gameInfo.tag);
            serverController.putGameOrderScore(gameInfo.tag, 1, 0);
        } catch (NetworkError networkError) {
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    @Override
    public void update() {
        // scrollView is null until init runs createScroll, so update and draw skip it before then.
        if(scrollView != null) {
            scrollView.update();
        }
    }

    @Override
    public void draw(float[] matrix) {
        super.draw(matrix);
        if(scrollView != null) {
            scrollView.draw(matrix);
        }
    }

    @Override
    public void exitGame() {
        // On the UI thread, the WebView is hidden, its history cleared and about:blank loaded to
        // end the page, and the activity returns to portrait.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(android.view.View.GONE);
                webView.clearHistory();
                webView.loadUrl("about:blank");
                activity.setPortrait();
            }
        });

        // These refreshes are queued on the menu controller, so the entry count and currencies are
        // read again after the game closes.
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                gameMain.refreshEnterCntSliding();
                mainController.getGold();
                mainController.getRuby();
                userViewSub.refresh();
            }
        };
        menuController.addEvent(act);
    }


    @Override
    public boolean onBack() {
        boolean ret = super.onBack();
        // While the game WebView is visible, back gets only the base menu's handling.
        if(webView.getVisibility()!=android.view.View.VISIBLE) {
            if(menuController.isPop() == true) {
                menuController.hidePop();
            }
            else {
                menuController.startMenu(thisMenu, menuController.mainMenu, null);
            }
        }

        return ret;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent touch) {
        View view = super.onTouch(touch);

        // The menu's own children get the touch first; the scroll view only sees touches none of
        // them took.
        if(view == null) {
            if(scrollView != null) {
                view = scrollView.onTouch(touch);

            }
        }
        return view;
    }

    @Override
    public void destroy() {
        super.destroy();

        destroyActionBar();
    }
}
