/*
 * Builds the pang game's lobby screen and handles free or paid entry into the game. init lays out
 * a vertical scroll whose container receives, in order, the currency box, the game panel and the
 * tab bar, then fixes the container height to its lowest child. checkEvent copies the server's
 * event settings into Define static fields, which the start button's flow reads to choose between
 * free entry, spending a ticket, watching an ad, paying gold or converting ruby. gameInfo comes
 * from the menu parameters in createMain and is read later by the tab actions, the title and the
 * ad popup. The popup helpers are public and are also driven from the pause popup.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.send.RoundButton;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.DateHandler;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class PangMain extends Menu {

    /**
     * Set from the "gameInfo" menu parameter in createMain; while it is null, setTitle does
     * nothing.
     */
    public GameInfo gameInfo;
    public GameMain gameMain;
    public ScrollView scrollView;
    public View scrollContainer;

    public TextBox tbReward;

    public View backLight;
    public RectView backDim;
    public RoundButton btnReward;

    public DateHandler dateHandler;

    public int preMyRanking;

    public boolean bFirstAccess = true;

    TextView tvRuby;

    public PangMain(MainController mainController) {
        super(mainController);
        dirName = "pangMain";
    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);
        menuController.setActionBar(this);
        actionBar.changeBgGame();
        dateHandler = mainController.dateHandler;
        setBaseColor("#dfdfdf");
        // createScroll must run first: createUserViewSub, createMain and createGameTab all add
        // their views to scrollContainer, which only exists after it.
        createScroll();
        createUserViewSub();
        // Fills the Define event fields that the start button's flow reads later.
        checkEvent();

        // A network failure while building the panel is reported with a toast only; init carries
        // on, so the tab bar and title are still created, possibly with gameInfo left null.
        try {
            createMain();
        } catch (NetworkError networkError) {
            mainController.showToastTop(R.string.str_network_error_title);
        }
        createGameTab();
        // Ranking and comment menus are bound after createMain, because that is where gameInfo is
        // read from the parameters.
        menuController.rankingMenu.setGame(thisMenu, gameInfo);
        menuController.commentMenu.setGame(thisMenu, gameInfo);
        setTitle();

        // The container is sized to the bottom edge of its lowest child so the scroll range covers
        // all content; for example a lowest child ending at 1500 in a 1200-high container grows it
        // to 1500 and re-adds it to the scroll view. When the heights already match, nothing is
        // re-added.
        int bottom = (int) scrollContainer.getBottomChild().virtualBottom;
        if (bottom != scrollContainer.virtualHeight) {
            scrollContainer.setVirtualHeight(bottom);
            scrollView.addItem(scrollContainer);
        }
    }

    @Override
    public UserViewSub createUserViewSub()
    {
        // Currency box sits at the top of the scroll container, 696 wide and 104 high; its three
        // amount labels are registered for touch.
        userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 12, 696, 104, mainController);
        userViewSub.setData(serverController.userInfo);

        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);

        scrollContainer.addView(userViewSub);
        return userViewSub;
    }

    public void createScroll() {
        // Viewport height in virtual units, minus the 80 units above the scroll; for example
        // surfaceHeight 1280 with scaleY 1.0 gives 1200, starting at y 80.
        int height = (int) (Define.surfaceHeight/Define.scaleY) - 80;
        scrollView = new ScrollView(-1, 0, 80, 720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        // Define.scrollTouchValue is given in virtual units and is converted to screen units by
        // multiplying with scaleY.
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    @Override
    public void createGameTab()
    {
        gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
        gameTabView.init();
        // Each tab action reads gameInfo when it runs, not when it is built, so it passes whatever
        // createMain stored; the target menu receives the game and this menu under "gameInfo" and
        // "gameMenu".
        gameTabView.setRankingAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam mp = new MenuParam();
                mp.put("gameInfo", gameInfo);
                mp.put("gameMenu", thisMenu);
                menuController.startMenu(thisMenu, menuController.rankingMenu, mp);
            }
        });

        gameTabView.setCommentAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam mp = new MenuParam();
                mp.put("gameInfo", gameInfo);
                mp.put("gameMenu", thisMenu);
                menuController.startMenu(thisMenu, menuController.commentMenu, mp);
            }
        });
        scrollContainer.addView(gameTabView);
    }

    public void checkEvent()
    {
        // Free entry is cleared first, so if the server call fails the start flow falls back to
        // paid entry instead of keeping an earlier flag.
        Define.pangFreeEnter = false;
        try {
            String msg = serverController.checkEventPang();
            // The reply is five fields joined by a literal "||" (the regex escapes each pipe):
            // free count, entry gold, free-entry flag, start and end. For example
            // "3||500||true||s||e" sets pangFreeCnt to 3, entry gold to 500 and pangFreeEnter to
            // true; any flag text other than "true", in any letter case, gives false.
            String[] arr = msg.split("\\|\\|");
            Define.pangFreeCnt = Long.valueOf(arr[0]);
            Define.setPangEnterGold(Long.valueOf(arr[1]));
            Define.pangFreeEnter = Boolean.valueOf(arr[2]);
            Define.pangFreeStart = arr[3];
            Define.pangFreeEnd = arr[4];

            // The ticket count is refreshed inside the same try, after the event fields are
            // stored, so a network error skips it too.
            mainController.getTicketPang();
        } catch (NetworkError networkError)
        {
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    public void setTitle()
    {
        // Without a loaded game the title bar is left unchanged.
        if(gameInfo == null)
            return;

        setTitle(gameInfo.name);
    }

    public void createMain() throws NetworkError
    {
        // The panel fills the rest of the viewport below the tab bar: 207 units are subtracted,
        // matching its y position, so 1280 at scaleY 1.0 leaves 1073.
        int height = (int) ((Define.surfaceHeight / Define.scaleY) - 207);
        gameMain = new GameMain(12, 207, 696, height, mainController);
        gameMain.createPangDes();
        gameMain.createPangChangeView();
        scrollContainer.addView(gameMain);

        // gameInfo is only replaced when the key is present; otherwise the field keeps its current
        // value, which may be null, and setData receives it as is.
        if (menuParam != null && menuParam.containsKey("gameInfo")) {
            gameInfo = (GameInfo) menuParam.get("gameInfo");
        }

        // The special-event tag is applied before setData, and only when the server's
        // specialEventGameList contains this game's tag.
        if (gameInfo != null && serverController.specialEventGameList.contains(gameInfo.tag)) {
            gameMain.setSpecialEvent(gameInfo.tag);
        }

        gameMain.setData(gameInfo);

        // Start button entry flow. A progress dialog is shown first and each branch, including the
        // network-error one, hides it: blocked play stops here, a refused enablePang stops
        // quietly, free event entry or a spent ticket queues startAct, and otherwise the player is
        // offered an ad for tickets or sent through the gold and ruby checks.
        gameMain.btnStart.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                try {
                    mainController.showProgressDialog();

                    if (serverController.blockPang(null)) {
                        mainController.hideProgressDialog();
                        return;
                    }

                    if (serverController.enablePang()) {
                        // startAct is queued with addEvent rather than run inline; when it runs it
                        // calls startGame, which fetches the rankings and opens the game menu.
                        PopAct startAct = new PopAct(mainController) {
                            @Override
                            public void run() {
                                super.run();
                                startGame();
                            }
                        };

                        PopAct playAct = new PopAct(mainController) {
                            @Override
                            public void run() {
                                super.run();
                            }
                        };

                        // Depends on pangFreeEnter as last loaded by checkEvent; no ticket or gold
                        // is spent on this path.
                        if (Define.pangFreeEnter) { //이벤트 기간
                            mainController.addEvent(startAct);
                            mainController.hideProgressDialog();
                        } else { //입장권 비용을 지불해야함
                            // One ticket is spent; the fallback below runs only when that fails.
                            if (mainController.spendPangTicket(1, "엘팡 시작")) {
                                mainController.addEvent(startAct);
                                mainController.hideProgressDialog();
                            } else { //티켓 없음
                                mainController.hideProgressDialog();
                                // Fallback once tickets are gone: with enough gold for the entry
                                // fee, showNeedGold charges it and then runs startAct from the
                                // "enableAct" tag. Without it, the ruby-to-gold offer appears only
                                // if the player holds the ruby the server asks for, and it gets no
                                // follow-up acts, so after converting the player must press start
                                // again; otherwise a not-enough-gold toast is shown.
                                Act goldCheckAct = new Act() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Act enableAct = (Act) getTag("enableAct");
                                            if (serverController.enableGold(Define.getPangEnterGold(mainController))) { //입장권 구매 가능
                                                showNeedGold(enableAct, null);
                                            } else { //입장권 구매 불가능
                                                long[] arr = serverController.getPangRubyToGold();
                                                long needRuby = arr[0];

                                                if (mainController.serverController.enableRuby(needRuby)) { //루비가 충분할 때
                                                    menuController.pangMain.showRubyToGold(null, null);
                                                } else { //루비가 충분하지 않은 경우
                                                    mainController.showToast(R.string.pang_not_enough_gold);
                                                }
                                            }
                                        } catch (NetworkError networkError) {
                                            mainController.hideProgressDialog();
                                            mainController.showToast(R.string.str_network_error_body);
                                        }
                                    }
                                };
                                // The start act travels as a tag because the anonymous Act reads
                                // it back with getTag when it runs.
                                goldCheckAct.putTag("enableAct", startAct);

                                // When the server allows ad entry, goldCheckAct becomes the
                                // popup's cancel path, so declining the ad leads straight to the
                                // gold check; otherwise that check runs at once.
                                if (serverController.enablePangAdEnter()) { //광고 가능
                                    showAdEnterPop(goldCheckAct);
                                } else { //광고 표시 불가능
                                    goldCheckAct.run();
                                }
                            }
                        }
                    } else {
                        mainController.hideProgressDialog();
                    }
                } catch (NetworkError e) {
                    mainController.hideProgressDialog();
                    mainController.showToast(R.string.str_network_error_body);
                }
            }
        });

        addTouch(gameMain.btnStart);
    }

    /**
     * Asks whether to watch a rewarded ad for tickets. Confirming first reopens this lobby if the
     * game menu is current, then shows the ad; its reward act grants pangAdEnterCnt tickets and
     * refreshes the panel's entry count. Cancelling runs the act passed in, or nothing if it is
     * null.
     */
    public void showAdEnterPop(Act act) {
        PopAct ad = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Reached from the pause popup while the game menu is current; the lobby is
                // started again with the current gameInfo and this menu before the ad is shown.
                if (menuController.curMenu == menuController.pangGame) {
                    MenuParam mp = new MenuParam();
                    mp.put("gameInfo", menuController.pangMain.gameInfo);
                    mp.put("menu", menuController.pangMain);
                    menuController.startMenu(menuController.pangGame, menuController.pangMain, mp);
                }

                Act adAct = new Act() {
                    @Override
                    public void run() {
                        super.run();
                        mainController.increasePangTicket(Define.pangAdEnterCnt, "광고 시청 증가");
                        gameMain.refreshEnterCntPang();
                    }
                };

                mainController.admobManager.showReward(adAct, 3);
            }
        };
        ad.putTag("disableAct", act);

        PopAct cancelAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                Act act = (Act) getTag("act");
                if (act != null) {
                    act.run();
                }
                //취소 누른 경우의 이벤트라고 보면 된다.
            }
        };
        cancelAct.putTag("act", act);

        String title = resources.getString(R.string.pang_ad_enter_title);
        String body = resources.getString(R.string.pang_ad_enter_body);
        // "$n" becomes the number of tickets one ad grants, the same count the reward act adds.
        body = body.replace("$n", "" + Define.pangAdEnterCnt);

        menuController.showPop(title, body, ad, cancelAct, false, null);
    }

    /**
     * Offers converting ruby to gold at the server's rate. The rate is fetched once here to fill
     * the text and again when the player confirms, so the exchange uses the server values at that
     * moment. Both follow-up acts are optional and are stored as tags only when non-null.
     */
    public void showRubyToGold(Act enableAct, Act disableAct)
    {
        PopAct pop = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                try {
                    // arr[0] is the ruby cost and arr[1] the gold received, read the same way for
                    // the popup text below.
                    long[] arr = serverController.getPangRubyToGold();
                    long needRuby = arr[0];
                    long changeGold = arr[1];

                    //루비값 깎고
                    if (mainController.spendRuby(needRuby, "엘팡 루비 -> 골드 환전")) {
                        //골드 추가하고
                        mainController.increaseGold(changeGold, "엘팡 루비 -> 골드 환전");
                        //골드 표시 갱신하고
                        gameMain.refreshGold();
                        //유저 정보 표시 갱신하고
                        userViewSub.refresh();
                        //어나니머스 액트 실행
                        if (containsKey("enableAct")) {
                            ((Act) getTag("enableAct")).run();
                        }
                    } else {
                        // Reached when spendRuby refuses the cost; no gold is added, and
                        // disableAct runs instead if one was given.
                        mainController.showToast(R.string.pang_not_enough_ruby);
                        if (containsKey("disableAct")) {
                            ((Act) getTag("disableAct")).run();
                        }
                    }
                } catch (NetworkError ne) {
                    // A network error during confirmation is only printed; no toast appears and
                    // neither follow-up act runs.
                    ne.printStackTrace();
                }
            }
        };
        if (enableAct != null) {
            pop.putTag("enableAct", enableAct);
        }
        if (disableAct != null) {
            pop.putTag("disableAct", disableAct);
        }

        //취소 눌렀을 때 처리
        PopAct cancel = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                Act act = (Act) getTag("act");
                if (act != null) {
                    act.run();
                }
            }
        };
        // Cancel runs disableAct; when it is null, nothing more runs.
        cancel.putTag("act", disableAct);

        try {
            long[] arr = serverController.getPangRubyToGold();
            long needRuby = arr[0];
            long changeGold = arr[1];

            String title = resources.getString(R.string.pang_ruby_to_gold_title);
            String body = resources.getString(R.string.pang_ruby_to_gold_body);
            // Placeholders: "$r" is the ruby cost, "$g" the gold received and "$hr" the ruby the
            // user holds, formatted by formatLength.
            body = body.replace("$r", "" + needRuby);
            body = body.replace("$g", "" + changeGold);
            body = body.replace("$hr", UtilFunc.formatLength(serverController.userInfo.getRuby()));
            menuController.showPop(title, body, pop, cancel, false, null);
        } catch (NetworkError ne) {
            // If the rate cannot be fetched, no popup is shown and the user only sees a network
            // toast.
            ne.printStackTrace();
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    /**
     * Confirms paying the entry fee in gold. Confirming spends Define.getPangEnterGold; on success
     * the "enableAct" tag runs, so callers must pass a non-null enableAct, and on failure a toast
     * shows and disableAct runs if present. Cancelling also runs disableAct.
     */
    public void showNeedGold(Act enableAct, Act disableAct)
    {
        PopAct pop = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

                if (!mainController.spendGold(Define.getPangEnterGold(mainController), "엘팡 골드 입장")) {
                    mainController.showToast(R.string.pang_not_enough_gold);
                    Act act = (Act) getTag("disableAct");
                    if (act != null) {
                        act.run();
                    }
                } else {
                    ((Act) getTag("enableAct")).run();
                }
            }
        };
        pop.putTag("enableAct", enableAct);
        pop.putTag("disableAct", disableAct);

        PopAct cancel = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                Act act = (Act) getTag("act");
                if (act != null) {
                    act.run();
                }
            }
        };
        cancel.putTag("act", disableAct);

        String title = resources.getString(R.string.pang_need_gold_title);
        String body = resources.getString(R.string.pang_need_gold_body);
        // Placeholders: "$g" is the entry fee, "$n" the free count loaded by checkEvent and "$hg"
        // the gold the user holds.
        body = body.replace("$g", UtilFunc.formatLength(Define.getPangEnterGold(mainController)));

        body = body.replace("$n", "" + Define.pangFreeCnt);
        body = body.replace("$hg", UtilFunc.formatLength(serverController.userInfo.getGold()));
        menuController.showPop(title, body, pop, cancel, false, null);
    }

    /**
     * Starts a repeating rotation of the back light and shows it together with the dim layer;
     * backLight and backDim must be assigned before this is called.
     */
    public void startBackLight()
    {
        Animation ani = new Animation() {
            @Override
            public void setData() {
                // One full turn of 360 degrees over a duration of 5000 in the animation's time
                // units.
                degreeZ = 360;
                duration = 5000;
                repeatMode = 2;
            }
        };
        backLight.setAnimation(ani);
        backLight.startAni(true);

        backLight.setVisible(true);
        backDim.setVisible(true);
    }

    /**
     * Shows a progress dialog and then a popup; confirming posts a runnable to
     * mainController.handler that shows an interstitial ad with adAct, and cancelAct handles
     * refusal.
     */
    public void showAdPop(PopAct adAct, PopAct cancelAct)
    {
        //로딩 보여주고
        mainController.showProgressDialog();

        //확인 눌렀을때 아래 익명 액트가 실행된다.
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

                //광고를 보여주는 러너블
                MyRunnable ad = new MyRunnable() {
                    @Override
                    public void run() {
                        Act adAct = (Act) getTag("act");
                        mainController.admobManager.showInterstitial(adAct, 3);
                    }
                };
                // The ad act is copied onto the runnable because inside MyRunnable, getTag reads
                // the runnable's own tags, not the popup's.
                ad.putTag("act", getTag("act"));

                mainController.handler.post(ad);
            }
        };
        act.putTag("act", adAct);

        //확인 눌르면 act가 실행됨
        menuController.showPop(R.string.pang_show_ad, R.string.pang_show_ad_body, act, cancelAct, true);
    }

    /**
     * Loads the ranking list and the player's own entry, adding each to the parameters only when
     * non-null, then opens the game menu with this menu under "menu" and records one play with
     * putGameOrderScore. A network error in either fetch leaves the lobby open and shows a toast.
     */
    public void startGame()
    {
        try {
            ArrayList<RankingData> rankingList = serverController.getPangRanking();
            MenuParam mp = new MenuParam();
            if (rankingList != null) {
                mp.put("rankingList", rankingList);
            }

            RankingData myRanking = serverController.getMyPangRanking();
            if (myRanking != null) {
                mp.put("myRanking", myRanking);
            }
            mp.put("menu", thisMenu);
            menuController.startMenu(thisMenu, menuController.pangGame, mp);
            serverController.putGameOrderScore("PANG", 1, 0);
        } catch (NetworkError networkError) {
            networkError.printStackTrace();
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    public boolean isEmptyData(String[] datas)
    {
        // True only for a single element that holds no comma-separated parts: {"abc"} and {""}
        // give true, while {"a,b"} and {"a","b"} give false; {"a,"} also gives true because split
        // drops trailing empty strings.
        if (datas.length == 1) {
            String[] parts = datas[0].split(",");
            if (parts.length == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        // Only the scroll view is updated; every view built in init lives inside its container.
        if (scrollView != null) {
            scrollView.update();
        }
    }

    @Override
    public void draw(float[] mtrx) {
        super.draw(mtrx);
        // Drawn after the menu's own drawing, so it is painted on top.
        if (scrollView != null) {
            scrollView.draw(mtrx);
        }
    }

    @Override
    public boolean onBack() {
        // Goes back to the main menu only when the base class accepts the back press; its result
        // is passed on unchanged.
        boolean result = super.onBack();
        if (result) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return result;
    }

    @Override
    public void loadTextures()
    {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event)
    {
        // The menu's own touch targets get the event first; the scroll view sees it only when none
        // of them claims it.
        View target = super.onTouch(event);
        if (target == null) {
            if (scrollView != null) {
                target = scrollView.onTouch(event);
            }
        }
        return target;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        destroyActionBar();
    }

    public void destroyActionBar()
    {
        if(actionBar != null)
        {

        }
    }
}
