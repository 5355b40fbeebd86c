/*
 * Game-detail menu that leads into the bird game. init builds a vertical scroll view first, and
 * the currency box, game panel and tab bar are then added into its container. It ends by
 * stretching that container to its lowest child. The selected GameInfo comes from the menu
 * parameters and is shared with the ranking and comment menus, the title and the daily counter.
 * The start button checks fly availability and then enters for free, with a ticket, or after a
 * gold confirmation popup, and each of these ends in startGame, which loads rankings and switches
 * to the bird game menu.
 */
package zennodex.mobile.world.menu.bird;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.DateHandler;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class BirdMain extends Menu
{
    public GameInfo gameInfo;

    public GameMain gameMain;

    ScrollView scrollView;
    public View scrollContainer;

    public boolean bFirstAccess = true;

    public int preMyRanking;

    public DateHandler dateHandler;

    public BirdMain(MainController  mainController)
    {
        super(mainController);
        dirName = "bird";
    }

    @Override
    public void init(MenuParam menuParam)
    {
        super.init(menuParam);

        menuController.setActionBar(this);

        // background
        actionBar.changeBgGame();

        dateHandler = mainController.dateHandler;

        // set data
        setBaseColor("#dfdfdf");

        // create scroll
        createScroll();

        // createScroll has to run before this and the next two steps, because each adds its view
        // to scrollContainer, which is null until then.
        createUserViewSub();

        // game main
        try {
            // A network error here only shows a toast and init carries on. If it is thrown before
            // gameInfo is read, gameInfo keeps its earlier value, which is null on a first init,
            // so setTitle then does nothing.
            createMain();
        } catch (NetworkError networkError) {
            mainController.showToastTop(R.string.str_network_error_title);
        }

        // tab
        createGameTab();

        // Both menus get the gameInfo chosen in createMain, so these calls must come after it.
        menuController.rankingMenu.setGame(thisMenu,gameInfo);
        menuController.commentMenu.setGame(thisMenu,gameInfo);

        setTitle();

        // grow the scroll container to fit its lowest child
        int virtualHeight = (int)scrollContainer.getBottomChild().virtualBottom;
        // The float bottom is truncated before the compare, so a bottom of 1400.6 becomes 1400.
        // When it equals the current height, nothing is resized or re-added.
        if(virtualHeight != scrollContainer.virtualHeight)
        {
            scrollContainer.setVirtualHeight(virtualHeight);
            scrollView.addItem(scrollContainer);
        }
    }

    @Override
    public UserViewSub createUserViewSub()
    {
        // Occupies virtual y 12 to 116, above the tab bar at 136 and the game panel at 207. The
        // ruby, gold and bp labels are registered so they receive touches.
        userViewSub = new UserViewSub("co_rubygoldbpbox.png",12,12,696,104,mainController);
        userViewSub.setData(serverController.userInfo);
        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);
        scrollContainer.addView(userViewSub);
        return userViewSub;
    }

    public void createScroll()
    {
        // The surface height is converted to virtual units and the 80 units above the scroll
        // view's top are removed. For example, surface 1920 with scaleY 1.5 gives 1280 - 80 =
        // 1200.
        int scrollVirtualHeight = (int)(Define.surfaceHeight/Define.scaleY) - 80;
        scrollView = new ScrollView(-1, 0,80,720,scrollVirtualHeight,mainController,ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        // The touch threshold is given in virtual units and multiplied by scaleY to match
        // screen-pixel touch coordinates.
        scrollView.setMoveLimit(Define.scrollTouchValue*Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    @Override
    public void createGameTab()
    {
        gameTabView = new GameTabView(-1,13,136,694,67,mainController);
        gameTabView.init();
        // Both tab actions read the gameInfo field when tapped, not when created, so they always
        // pass its current value to the target menu.
        gameTabView.setRankingAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                MenuParam menuParam1 = new MenuParam();
                menuParam1.put("gameInfo",gameInfo);
                menuParam1.put("gameMenu", thisMenu);
                menuController.startMenu(thisMenu,menuController.rankingMenu,menuParam1);
            }
        });
        gameTabView.setCommentAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                MenuParam menuParam1 = new MenuParam();
                menuParam1.put("gameInfo",gameInfo);
                menuParam1.put("gameMenu", thisMenu);
                menuController.startMenu(thisMenu,menuController.commentMenu,menuParam1);
            }
        });
        scrollContainer.addView(gameTabView);
    }

    public void setTitle()
    {
        if(gameInfo == null) return;
        String title = gameInfo.name;
        setTitle(title);
    }

    public void createMain() throws NetworkError
    {
        // The panel starts at virtual y 207, so its height is the virtual screen height minus 207.
        // For example, 1280 gives 1073.
        int virtualHeight = (int)((Define.surfaceHeight/Define.scaleY) - 207);
        gameMain = new GameMain(12,207,696,virtualHeight,mainController);
        gameMain.createBirdDes();
        scrollContainer.addView(gameMain);

        // game info
        if(menuParam != null && menuParam.containsKey("gameInfo"))
        {
            // gameInfo is replaced only when the parameters carry the key. Otherwise it keeps
            // whatever the previous init left.
            gameInfo = (GameInfo) menuParam.get("gameInfo");
        }

        // special
        if(gameInfo != null && serverController.specialEventGameList.contains(gameInfo.tag))
        {
            // Special-event styling applies only when the server's special list contains this
            // game's tag.
            gameMain.setSpecialEvent(gameInfo.tag);
        }
        gameMain.setData(gameInfo);

        gameMain.btnStart.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                try
                {
                    // The progress dialog opens before any server check, and every branch below
                    // hides it again.
                    mainController.showProgressDialog();
                    // When flying is not allowed, the dialog is simply hidden and no message is
                    // shown.
                    if(serverController.enableFly())
                    {
                        // startGame is wrapped so it is queued through addEvent rather than run
                        // inside this touch callback.
                        PopAct enableAction = new PopAct(mainController){
                            @Override
                            public void run()
                            {
                                super.run();
                                startGame();
                            }
                        };

                        if(Define.birdFreeEnter)
                        {
                            mainController.addEvent(enableAction);
                            mainController.hideProgressDialog();
                        }
                        else if(mainController.spendBirdTicket(1,"버드 시작"))
                        {
                            mainController.addEvent(enableAction);
                            mainController.hideProgressDialog();
                        }
                        else
                        {
                            mainController.hideProgressDialog();
                            // Built and run immediately. It fetches the queued start action from
                            // its tag and hands it to the gold popup only if the user can afford
                            // the entry gold. Otherwise it shows the not-enough-gold toast.
                            Act enableAct = new Act(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Act enableAct = (Act)getTag("enableAct");
                                        if(serverController.enableGold(Define.getBirdEnterGold(mainController)))
                                        {
                                            showNeedGold(enableAct, null);
                                        }
                                        else
                                        {
                                            mainController.showToast(R.string.pang_not_enough_gold);
                                        }
                                        mainController.hideProgressDialog();
                                    } catch (NetworkError e) {
                                        mainController.hideProgressDialog();
                                        mainController.showToast(R.string.str_network_error_body);
                                    }
                                }
                            };
                            enableAct.putTag("enableAct",enableAction);
                            enableAct.run();
                        }
                    }
                    else
                    {
                        mainController.hideProgressDialog();
                    }
                }
                catch (NetworkError e)
                {
                    mainController.hideProgressDialog();
                    mainController.showToast(R.string.str_network_error_body);
                }
            }
        });
        addTouch(gameMain.btnStart);
    }

    /**
     * enableAct must be non-null, because the confirm path calls it without a check. disableAct
     * may be null and is then skipped on both failure and cancel.
     */
    public void showNeedGold(Act enableAct, Act disableAct)
    {
        PopAct enablePop = new PopAct(mainController){
            @Override
            public void run()
            {
                super.run();
                // The gold is charged only when the user confirms. If spendGold returns false, the
                // cancel callback runs and the start action does not.
                boolean result = mainController.spendGold(Define.getBirdEnterGold(mainController),"버드 골드 입장");
                if(result == false)
                {
                    mainController.showToast(R.string.pang_not_enough_gold);
                    Act disableAct = (Act)getTag("disableAct");
                    if(disableAct != null)
                    {
                        disableAct.run();
                    }
                    return;
                }

                Act enableAct = (Act)getTag("enableAct");
                enableAct.run();
            }
        };
        enablePop.putTag("enableAct",enableAct);
        enablePop.putTag("disableAct",disableAct);

        // This popup looks up its callback under the key "act", while the confirm popup uses
        // "disableAct". Each key must match its own putTag call.
        PopAct disablePop = new PopAct(mainController){
            @Override
            public void run()
            {
                super.run();
                Act disableAct = (Act)getTag("act");
                if(disableAct != null)
                {
                    disableAct.run();
                }
            }
        };
        disablePop.putTag("act",disableAct);

        // Placeholders are replaced in order: $g with the entry gold, $n with the free-entry
        // count, and $hg with the user's current gold. None of these keys is a substring of
        // another, so the order does not clash.
        String body = resources.getString(R.string.pang_need_gold_body).replace("$g", UtilFunc.formatLength(Define.getBirdEnterGold(mainController))).replace("$n", (Define.getBirdFreeCnt(mainController))+"").replace("$hg", UtilFunc.formatLength(serverController.userInfo.getGold()));
        menuController.showPop(resources.getString(R.string.pang_need_gold_title),body, enablePop, disablePop, false, null);
    }

    /**
     * Ranking data is passed only when the server returned it. A failed ranking request shows
     * the network error and the game still starts without it.
     */
    public void startGame()
    {
        mainController.showProgressDialog();
        ArrayList<RankingData> rankingList = null;
        RankingData myRanking = null;
        try
        {
            // If this call throws, getMyBirdRanking is never reached and both values stay null. If
            // only the second call fails, the list is still passed without a personal ranking.
            rankingList = serverController.getBirdRanking();
            myRanking = serverController.getMyBirdRanking();
        }
        catch (NetworkError networkError)
        {
            mainController.showToast(R.string.str_network_error_body);
        }
        MenuParam menuParam = new MenuParam();
        if(rankingList != null)
        {
            menuParam.put("rankingList", rankingList);
        }
        if(myRanking != null)
        {
            menuParam.put("myRanking", myRanking);
        }
        menuParam.put("menu", thisMenu);
        menuController.startMenu(thisMenu, menuController.birdGame, menuParam);
        // server save
        if(gameInfo != null) serverController.checkCountDaily(gameInfo.tag);
        serverController.putGameOrderScore("BIRD",1,0);
        // Hidden only after the menu switch and server saves, so the dialog covers the whole
        // start.
        mainController.hideProgressDialog();
    }

    @Override
    public void update()
    {
        // The null check covers calls made before createScroll has built the view.
        if(scrollView != null)
        {
            scrollView.update();
        }
    }

    @Override
    public void draw(float[] matrixIdentity)
    {
        // The base menu draws first, so the scroll view and its content are painted over it.
        super.draw(matrixIdentity);
        if(scrollView != null)
        {
            scrollView.draw(matrixIdentity);
        }
    }

    @Override
    public boolean onBack()
    {
        // When the base class refuses the back press, the menu stays where it is. Otherwise
        // control goes to the main menu.
        boolean result = super.onBack();

        if(result == false)
        {
            return result;
        }
        menuController.startMenu(thisMenu,menuController.mainMenu,null);

        return result;
    }

    @Override
    public void loadTextures()
    {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent touchEvent)
    {
        View underTouchView = null;

        // Views registered through addTouch get first claim on the event. The scroll view sees it
        // only when none of them is hit.
        underTouchView = super.onTouch(touchEvent);

        if(underTouchView == null && scrollView != null)
        {
            underTouchView = scrollView.onTouch(touchEvent);
        }

        return underTouchView;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        destroyActionBar();
    }

    public void destroyActionBar()
    {
        if(this.actionBar == null) return;
    }
}
