/*
 * Shows one game's detail screen inside a vertical scroll view, made of a currency box, ranking
 * and comment tabs, and game info with a start button, and runs the game in a native DpWebView.
 * init takes the GameInfo from its param and builds the scroll view first, because each of the
 * other builders adds its view to the scroll container. Starting the game fetches a URL from the
 * server, shows the web view in landscape and records play counts; exitGame hides the view again,
 * restores portrait and loads about:blank. Touches go to the menu's own views first and then to
 * the scroll view.
 */
package zennodex.mobile.world.menu.dunpang;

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
import zennodex.mobile.world.web.DpWebView;
import zennodex.mobile.world.web.WebGameMenu;

public class DunpangMain extends Menu implements WebGameMenu {

    /**
     * Remains null when the param lacks "gameInfo"; setTitle, createMain and startGame check for
     * that, while the tab acts pass it on unchanged.
     */
    public GameInfo gameInfo;

    public GameMain gameMain;
    public DpWebView webView;
    public AndroidBridge androidBridge;
    /**
     * Content view of scrollView; every section is added here in virtual coordinates.
     */
    public View scrollContainer;
    ScrollView scrollView;

    public DunpangMain(MainController controller){
        super(controller);
        dirName = "dunpangMain";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);


        // A null param is allowed and simply leaves gameInfo unset.
        if(param != null){
            if(param.containsKey("gameInfo")){
                gameInfo = (GameInfo) param.get("gameInfo");
            }

        }

        actionBar.changeBgGame();

        setBaseColor("#dfdfdf");

        // Must come first, since createUserViewSub, createMain and createGameTab all add to
        // scrollContainer.
        createScroll();
        createUserViewSub();
        menuController.setActionBar(this);

        setTitle();
        createMain();
        createGameTab();
        createWeb();

        // fit the scroll container to its lowest child
        int virtualBottom = (int)scrollContainer.getBottomChild().virtualBottom;
        // The container is resized and added to the scroll view only when its lowest child ends
        // elsewhere; for example, a bottom of 1280 on a container 1200 tall makes it 1280.
        if(virtualBottom != scrollContainer.virtualHeight){
            scrollContainer.setVirtualHeight(virtualBottom);
            scrollView.addItem(scrollContainer);
        }
    }

    @Override
    public UserViewSub createUserViewSub() {
        // Sits at the top of the container, 12 to 116; its ruby, gold and bp labels are registered
        // as touch targets.
        userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 12, 696, 104, mainController);
        userViewSub.setData(serverController.userInfo);
        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);
        scrollContainer.addView(userViewSub);

        return userViewSub;
    }

    @Override
    public void createGameTab() {
        // Placed at y 136, just below the currency box, which ends at 116.
        gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
        gameTabView.init();
        // Both tab acts pass gameInfo and this menu as "gameMenu" to the target menu.
        gameTabView.setRankingAct(new Act(){
            @Override
            public void run() {
                super.run();
                MenuParam param = new MenuParam();
                param.put("gameInfo", gameInfo);
                param.put("gameMenu", DunpangMain.this.thisMenu);
                menuController.startMenu(DunpangMain.this.thisMenu, menuController.rankingMenu, param);
            }
        });

        gameTabView.setCommentAct(new Act(){
            @Override
            public void run() {
                super.run();
                MenuParam param = new MenuParam();
                param.put("gameInfo", gameInfo);
                param.put("gameMenu", DunpangMain.this.thisMenu);
                menuController.startMenu(DunpangMain.this.thisMenu, menuController.commentMenu, param);
            }
        });

        scrollContainer.addView(gameTabView);
    }

    public void createScroll(){
        // Virtual surface height minus the 80-unit top offset; for example, surfaceHeight 1920 at
        // scaleY 1.5 gives 1280 - 80 = 1200.
        int height = (int)(Define.surfaceHeight / Define.scaleY) - 80;
        scrollView = new ScrollView(-1, 0, 80, 720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        scrollContainer = scrollView.getContainer();
    }

    public void createWeb(){
        //init android javascript
        androidBridge = new AndroidBridge(mainController);
        androidBridge.init(this);

        // The view comes from the activity layout; setup is posted so that it runs on the view's
        // own thread.
        webView = (DpWebView)activity.findViewById(R.id.web_dunpang);
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The page's JavaScript reaches androidBridge under the name "AndroidBridge".
                webView.addJavascriptInterface(androidBridge, "AndroidBridge");
                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageFinished(WebView view, java.lang.String url)
                    {
                        Log.i("finished", "finished");
                    }
                });

            }
        });
    }

    public void setTitle(){
        // Without gameInfo the title stays unset.
        if(gameInfo == null) return;
        setTitle(gameInfo.name);
    }

    public void createMain(){
        // Fills from virtual y 207 down to the bottom of the surface.
        int height = (int)(Define.surfaceHeight / Define.scaleY - 207);
        gameMain = new GameMain(12, 207, 696, height, mainController);
        // The special-event mark applies only when the server's list contains this game's tag.
        if(gameInfo != null
                && serverController.specialEventGameList.contains(gameInfo.tag)){
            gameMain.setSpecialEvent(gameInfo.tag);
        }
        scrollContainer.addView(gameMain);
        gameMain.setData(gameInfo);
        gameMain.btnStart.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                startGame();
            }
        });
        addTouch(gameMain.btnStart);
    }

    @Override
    public void onResume() {
            super.onResume();
            activity.setPortrait();
    }

    public void startGame(){
        String url = null;
        try {
            // If getDunUrl or updateUserData throws NetworkError, nothing is posted and only the
            // toast appears.
            url = serverController.getDunUrl();
            serverController.updateUserData("던팡 실행");
            MyRunnable runnable = new MyRunnable(){
                @Override
                public void run() {
                    String url = (String)getTag("url");
                    webView.loadUrl(url);
                    webView.setVisibility(android.view.View.VISIBLE);
                    webView.requestFocus();
                    activity.setLandscape();
                }
            };
            // The URL reaches the posted runnable through its "url" tag.
            runnable.putTag("url", url);
            webView.post(runnable);

            // These counters run after the web view has been posted, so a NetworkError here still
            // shows the toast while the game opens.
            if(gameInfo != null){
                serverController.checkCountDaily(gameInfo.tag);
                serverController.putGameOrderScore(gameInfo.tag, 1, 0);
            }

        } catch (NetworkError ne) {
            mainController.showToast(R.string.str_network_error_body);
        }
    }


    @Override
    public void draw(float[] matrix) {
        super.draw(matrix);
        // The scroll view and its contents are drawn after the base menu.
        if(scrollView != null){
            scrollView.draw(matrix);
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void exitGame() {
        // Loading about:blank after hiding the view stops the running page, and clearHistory drops
        // its back stack.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(android.view.View.GONE);
                webView.clearHistory();
                activity.setPortrait();
                webView.loadUrl("about:blank");
            }
        });
    }

    @Override
    public boolean onBack() {
        boolean onBack = super.onBack();
        // While the game's web view is visible, back does not leave this menu; the base class
        // result is returned in both cases.
        if(webView.getVisibility() != android.view.View.VISIBLE){
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return onBack;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }


    @Override
    public View onTouch(TouchEvent e) {
        View active = super.onTouch(e);

        // The scroll view gets the touch only when none of the menu's own views claimed it.
        if(active == null){
            if(scrollView != null){
                active = scrollView.onTouch(e);
            }
        }

        return active;
    }

    @Override
    public void destroy() {
        super.destroy();

        destroyActionBar();
    }

    public void destroyActionBar(){
        if(actionBar != null){
        }
    }
}
