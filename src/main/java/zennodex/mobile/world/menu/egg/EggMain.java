/*
 * Egg screen for one game. init reads gameInfo from the params, builds a vertical scroll container
 * holding a user info strip, a game tab and the main game panel, then loads egg-delay event
 * settings from the server and starts a countdown if no egg exists. update runs the countdown each
 * frame through bEggTime, newEggCreate and elapse. When the countdown expires, readyNewEgg either
 * creates an egg at once or switches the start button to a reward ad that creates it. The create
 * calls must follow createScroll, because each adds its view to scrollContainer.
 */
package zennodex.mobile.world.menu.egg;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.egg.Egg;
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
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.server.ServerTimer;

public class EggMain extends Menu {
    public GameMain gameMain;
    ScrollView scrollView;
    public View scrollContainer;
    public GameInfo gameInfo;

    /**
     * Server timestamp at which the next egg becomes available; 0 while no countdown runs.
     */
    public long newEggCreate;
    /**
     * Time left until newEggCreate, recomputed on each update while bEggTime is set.
     */
    public long elapse;
    public Boolean bEggTime = false;
    public String rankingData;

    public EggMain(MainController mainController) {
        super(mainController);
        dirName = "eggMain";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        // Without a gameInfo entry, the field keeps whatever value it already had.
        if (param != null) {
            if (param.containsKey("gameInfo")) {
                gameInfo = (GameInfo) param.get("gameInfo");
            }
        }

        setBaseColor("#dfdfdf");
        menuController.setActionBar(thisMenu);
        actionBar.changeBgGame();

        setTitle();

        // createScroll must come first because the next three calls add views to scrollContainer;
        // createMain must run before checkEgg, which uses gameMain.
        createScroll();
        createUserViewSub();
        createGameTab();
        createMain();

        // checkEvent runs before checkEgg because startCountEgg adds Define.getEggDelay, which
        // checkEvent sets.
        checkEvent(serverController);
        checkEgg();

        serverController.putGameOrderScore(gameInfo.tag, 1, 0);
        menuController.rankingMenu.setGame(thisMenu, gameInfo);
        menuController.commentMenu.setGame(thisMenu, gameInfo);

        // Sizes the scrollable area to the bottom edge of the bottom child, then adds the
        // container to the scroll view again so the scroll range follows the new height; when they
        // already match, nothing changes.
        int sl = (int) scrollContainer.getBottomChild().virtualBottom;
        if (sl != scrollContainer.virtualHeight) {
            scrollContainer.setVirtualHeight(sl);
            scrollView.addItem(scrollContainer);
        }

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

    public void createScroll() {
        // Virtual height below the 80-unit offset where the scroll view starts, e.g. surfaceHeight
        // 1920 and scaleY 1.5 give 1280 - 80 = 1200.
        int sh = (int) (Define.surfaceHeight / Define.scaleY) - 80;
        scrollView = new ScrollView(-1, 0, 80, 720, sh, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    @Override
    public void createGameTab() {
        gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
        gameTabView.initNoRanking();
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

    public void checkEvent(ServerController sc) {
        // Cleared first so a network failure leaves the event flag off; getEggDelay and the start
        // and end strings then keep their previous values.
        Define.eggDelayEvent = false;

        try {
            String event = sc.checkEventEgg();
            // The response holds four fields split on "||": the delay, the event flag, the start
            // and the end. For example "3600||true||s||e" gives getEggDelay 3600 and eggDelayEvent
            // true; Boolean.valueOf gives false for anything except a case-insensitive "true".
            String[] arr = event.split("\\|\\|");
            Define.getEggDelay = Long.valueOf(arr[0]);
            Define.eggDelayEvent = Boolean.valueOf(arr[1]);
            Define.eggDelayStart = arr[2];
            Define.eggDelayEnd = arr[3];
        } catch (NetworkError e) {
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    public void setTitle() {
        if (gameInfo == null) return;
        setTitle(gameInfo.name);
    }

    public void checkEgg() {
        // If an egg already exists, nothing changes, and the start button opens the egg game.
        Egg egg = eggController.getEgg();
        if (egg == null) {
            // 생성하는 타이머를 보여줌 - 서버 시간 기준 + eggHatchTime
            gameMain.showTimer(true);
            startCountEgg();
        }
    }

    public void createMain() {
        // The panel starts at y=207, so this height fills the rest of the screen in virtual units.
        int t = (int) ((Define.surfaceHeight / Define.scaleY) - 207);
        gameMain = new GameMain(12, 207, 696, t, mainController);
        if (gameInfo != null) {
            if (serverController.specialEventGameList.contains(gameInfo.tag)) {
                gameMain.setSpecialEvent(gameInfo.tag);
            }
        }
        gameMain.createEggDes();

        scrollContainer.addView(gameMain);
        gameMain.setData(gameInfo);

        // 시작버튼 처리
        setStartBtnAct();
        addTouch(gameMain.btnStart);
    }

    public void setStartBtnAct() {
        gameMain.btnStart.setAct(new Act() {
                                     @Override
                                     public void run() {
                                         super.run();
                                         // With no egg, the press shows the remaining time and
                                         // restarts the countdown instead of opening the game;
                                         // otherwise the egg and gameInfo go to the eggGame menu.
                                         Egg egg = eggController.getEgg();
                                         if (egg == null) {
                                             gameMain.showTimer(true);
                                             // elapse holds the value from the latest update, so
                                             // the toast shows the time left as of the last frame.
                                             String remain = mainController.dateHandler.timeToKR(elapse, activity);
                                             String msg = resources.getString(R.string.str_egg_remain) + " " + remain + " " + resources.getString(R.string.str_egg_remain_post);
                                             mainController.showToast(msg);
                                             startCountEgg();
                                             return;
                                         }

                                         MenuParam menuParam = new MenuParam();
                                         menuParam.put("egg", egg);
                                         menuParam.put("gameInfo", gameInfo);
                                         menuController.startMenu(thisMenu, menuController.eggGame, menuParam);
                                     }
                                 }
        );
    }

    @Override
    public void update() {
        updateEggTime();
    }

    /**
     * With no userInfo, no countdown starts and bEggTime is left unchanged. Example: eggHatchTime
     * 1000 plus getEggDelay 300 gives newEggCreate 1300.
     */
    public  void startCountEgg() {
        if(serverController.userInfo == null) return;
        bEggTime = true;
        newEggCreate = serverController.userInfo.eggHatchTime + Define.getEggDelay;
    }

    /**
     * With newEggCreate 1300 and a timestamp of 1250, elapse is 50 and the timer shows it. At 1300
     * or later readyNewEgg runs, which also clears bEggTime, so it fires once per countdown.
     */
    public void updateEggTime() {
        if(bEggTime) {
            elapse = newEggCreate - ServerTimer.timestamp;

            if (elapse > 0) {
                setEggRemain(mainController.dateHandler.changeToTime(elapse));
                return;
            }

            readyNewEgg();
        }
    }

    public void readyNewEgg(){
        // With eggTotal 0 the egg is created at once. Otherwise the start button is switched to a
        // reward ad, and the egg is created only from the reward callback.
        if ( serverController.userInfo.eggTotal == 0 ) {
            createNewEgg();
        }else {
            Act adAct = new Act() {
                @Override
                public void run() {
                    super.run();
                    showAdPop();
                }
            };
            gameMain.btnStart.setAct(adAct);
        }

        // The time text is set to zero before the timer is hidden, because setEggRemain makes the
        // timer visible again.
        setEggRemain(mainController.dateHandler.changeToTime(0));
        hideTimer();
        stopCountEgg();
    }

    public void hideTimer() {
        gameMain.showTimer(false);
    }

    public void setEggRemain(String time) {
        gameMain.showTimer(true);
        gameMain.eTimer.setTime(time);
    }

    public void showAdPop() {
        // After the reward, this creates the egg and restores the normal start action so the next
        // press opens the game.
        Act rewardAct = new Act() {
            @Override
            public void run() {
                super.run();
                createNewEgg();
                setStartBtnAct();
            }
        };
        // The reward callback passed here is what creates the egg; nothing else in this class
        // creates one on this path.
        mainController.admobManager.showReward(rewardAct, 4);
    }

    public void stopCountEgg() {
        bEggTime = false;
        newEggCreate = 0;
        elapse = 0;
    }

    public void createNewEgg() {
        Egg egg = eggController.createEgg();
        mainController.showToast(R.string.str_main_egg_new);

        // Resets the eggGame retry count before handing it the new egg, so the new egg starts from
        // zero retries.
        menuController.eggGame.saveRetryCnt(0);
        menuController.eggGame.setEggStart(egg, serverController); // 시작
    }

    @Override
    public void draw(float[] vpMatrix) {
        super.draw(vpMatrix);
        // The scroll view is drawn after the base menu, so its contents appear over the menu's own
        // views.
        if (scrollView != null) scrollView.draw(vpMatrix);
    }

    @Override
    public boolean onBack() {
        boolean h = super.onBack();
        // Returns to the main menu only when the base class reports the back press as handled.
        if (h) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return h;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent e) {
        View v = super.onTouch(e);

        // The base menu's touch targets get the event first; the scroll view receives it only when
        // none of them took it.
        if (v == null) {
            if (scrollView != null) v = scrollView.onTouch(e);
        }

        return v;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyActionBar();
        // gameMain is null if createMain never ran, so it is only destroyed when it was created.
        if(gameMain != null) gameMain.destroy();
    }

    public void destroyActionBar(){
        ActionBar actionBar = this.actionBar;
    }
}
