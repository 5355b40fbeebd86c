/*
 * Shows the Eldorado game page inside a vertical scroll view. init reads gameInfo from the param
 * and builds the scroll container, the user bar, the game area and the game tab. It resolves
 * eldoId through login, which uses the stored auto-login type and EldoLoginMenu.loginApp. The
 * start button's Act calls startGame, which opens the game through EldoLoginMenu's start methods
 * and then records a daily count. update, draw and unhandled touches are forwarded to scrollView.
 */
package zennodex.mobile.world.menu.eldorado;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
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
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

public class EldoradoMain extends Menu {
    public View test01;
    public View scrollContainer;
    public GameMain gameMain;
    ScrollView scrollView;
    /**
     * Set by login and cleared by destroy. It is null when loginApp fails, and it can hold a
     * stored ID that was never checked with the server on the gb path.
     */
    String eldoId;
    public GameInfo gameInfo;

    public EldoradoMain(MainController mainController) {
        super(mainController);

        dirName = "eldoradoMain";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        setBaseColor("#dfdfdf");
        if (param != null && param.containsKey("gameInfo")) {
            gameInfo = (GameInfo) param.get("gameInfo");
        }

        menuController.setActionBar(this);

        actionBar.changeBgGame();
        setTitle();

        // createScroll must run first, because the user bar, game area and tab are all added to
        // scrollContainer. login must come before createMain, because createIdView uses eldoId.
        createScroll();
        createUserViewSub();

        login();
        createMain();
        createGameTab();

        menuController.rankingMenu.setGame(thisMenu, gameInfo);
        menuController.commentMenu.setGame(thisMenu, gameInfo);

        // After all children are added, the container's virtual height is set to the lowest
        // child's bottom. The container is re-added to scrollView only when that height changed.
        int maxHeight = (int) scrollContainer.getBottomChild().virtualBottom;
        if (maxHeight != scrollContainer.virtualHeight) {
            scrollContainer.setVirtualHeight(maxHeight);
            scrollView.addItem(scrollContainer);
        }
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

    public void createScroll() {
        // Dividing the surface height in pixels by scaleY gives design units, and 80 is taken off
        // for the area above the scroll view. For example, 2560 pixels at scale 2 gives 1280 - 80
        // = 1200.
        int height = (int) (Define.surfaceHeight / Define.scaleY) - 80;
        scrollView = new ScrollView(-1, 0f, 80f, 720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);

        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        scrollContainer = scrollView.getContainer();
    }

    @Override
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

                // The Eldorado ID is passed to the ranking menu only when it is non-null and
                // non-empty.
                if (eldoId != null && !eldoId.isEmpty()) {
                    menuParam.put("eldoId", eldoId);
                }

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

    public void login() {
        // The stored ID and password are used only when the stored type is gb and
        // Define.bEldoradoGbLogin is set. eldoId is then the stored ID, with no server check.
        if (isLoginGb() && Define.bEldoradoGbLogin) {
            String id = fileHandler.loadValue(FileHandler.PATH_ELDORADO_GB_ID);
            String pass = fileHandler.loadValue(FileHandler.PATH_ELDORADO_GB_PASS);

            eldoId = id;

        } else {
            // Every other case goes through loginApp, including a gb type with the flag off, an
            // app type or no stored type. loginApp can create a new account and can return null.
            if (isLoginApp()) {
                eldoId = menuController.eldoLoginMenu.loginApp(serverController.userInfo, serverController);

            } else {
                eldoId = menuController.eldoLoginMenu.loginApp(serverController.userInfo, serverController);

            }
        }
    }

    public void setTitle() {
        if (gameInfo == null) return;
        setTitle(gameInfo.name);
    }

    public void createMain() {
        // The game area starts at y 207, so it gets the rest of the screen height below that point
        // in design units.
        int height = (int) ((Define.surfaceHeight / Define.scaleY) - 207);
        gameMain = new GameMain(12, 207, 696, height, mainController);
        gameMain.setData(gameInfo);

        if (gameInfo != null && serverController.specialEventGameList.contains(gameInfo.tag))
            gameMain.setSpecialEvent(gameInfo.tag);

        scrollContainer.addView(gameMain);

        gameMain.btnStart.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                try {
                    startGame();

                } catch (NetworkError e) {
                    mainController.showToastTop(R.string.str_network_error_body);
                }
            }
        });
        addTouch(gameMain.btnStart);

        // eldoId may be null here if loginApp failed during login.
        gameMain.createIdView(eldoId);
        addTouch(gameMain.vId);
    }

    public void showWarnPop(final String id, final String pass) {
        // The confirm action reads the ID and password from tags and opens the browser through
        // startEldoradoGb. Nothing opens unless the user confirms the notice.
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

                String id = (String) getTag("id");
                String pass = (String) getTag("pass");
                EldoradoMain.this.menuController.eldoLoginMenu.startEldoradoGb(EldoradoMain.this.activity, id, pass);
            }
        };
        act.putTag("id", id);
        act.putTag("pass", pass);

        menuController.showPop(resources.getString(R.string.eldorado_login_h5_title),
                Define.eldoradoLoginNotice, act, null).body.setAlign(Paint.Align.LEFT);
    }

    /**
     * With type gb and both stored values present, only the warning pop is shown. With type app,
     * or any non-null eldoId, startEldoradoApp registers a new password and opens the page.
     * checkCountDaily then runs in every branch unless an earlier call threw a NetworkError.
     */
    public void startGame() throws NetworkError {
        if (isLoginGb()) {
            String id = fileHandler.loadValue(FileHandler.PATH_ELDORADO_GB_ID);
            String pass = fileHandler.loadValue(FileHandler.PATH_ELDORADO_GB_PASS);

            if (!id.isEmpty() && !pass.isEmpty()) {
                showWarnPop(id, pass);
            }
        } else if (isLoginApp()) {
            menuController.eldoLoginMenu.startEldoradoApp(activity, eldoId);

        } else if (eldoId != null) {
            menuController.eldoLoginMenu.startEldoradoApp(activity, eldoId);

        }

        serverController.checkCountDaily(gameInfo.tag);
    }

    public boolean isLoginGb() {
        String autoLoginType = fileHandler.loadValue(FileHandler.PATH_ELDORADO_AUTO);
        // Returns true only when the stored auto-login type equals "gb"; a null or empty value
        // gives false.
        return autoLoginType != null && !autoLoginType.isEmpty() && autoLoginType.equals(EldoLoginMenu.LOGIN_TYPE_GB);
    }

    public boolean isLoginApp() {
        String autoLoginType = fileHandler.loadValue(FileHandler.PATH_ELDORADO_AUTO);
        return autoLoginType != null && !autoLoginType.isEmpty() && autoLoginType.equals(EldoLoginMenu.LOGIN_TYPE_APP);
    }

    @Override
    public void update() {
        if(scrollView != null)
            scrollView.update();
    }

    @Override
    public void draw(float[] viewMatrix) {
        super.draw(viewMatrix);

        if(scrollView != null)
            scrollView.draw(viewMatrix);
    }

    @Override
    public boolean onBack() {
        boolean result = super.onBack();

        if (result) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }

        return result;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        // The menu's own touch targets are tried first, and the scroll view gets the event only
        // when none of them handled it.
        View old = super.onTouch(event);

        if (old == null && scrollView != null) {
            old = scrollView.onTouch(event);
        }

        return old;
    }

    @Override
    public void destroy() {
        super.destroy();

        destroyActionBar();

        // Clearing eldoId makes the next init resolve it again through login.
        eldoId = null;
    }

    public void destroyActionBar() {
        if (actionBar != null) {

        }
    }
}
