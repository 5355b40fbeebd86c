/*
 * A menu screen for the Eldorado PvP ranking, which shows its content in an Android WebView rather
 * than drawing it itself. init() reads an optional GameInfo from the menu parameters, styles the
 * background and action bar, sets the title and builds the game area. createMain then asks the
 * server controller, on the UI thread, to load the ranking page. onBack returns to the main menu
 * and, again on the UI thread, clears the web view's data and hides the ranking WebView. Touches
 * and drawing go to the optional scroll view after the base menu.
 */
package zennodex.mobile.world.menu.ranking;

import android.webkit.WebSettings;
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

public class RankingEldorado extends Menu {


    /*********************************
     *  변수정의
     *********************************/
    public GameMain gameMain;
    public GameInfo gameInfo;

    WebSettings mWebSettings;
    WebView mWebView;
    public View scrollContainer;
    ScrollView scrollView;
    private WebView webView;

    public RankingEldorado(MainController mainController) {
        super(mainController);
        dirName = "eldoradoRanking";
    }


    /*********************************
     *  생성 관련 함수 정의
     *********************************/
    @Override
    public void init(MenuParam param) {
        super.init(param);
        // A missing parameter map or a missing "gameInfo" key leaves gameInfo null, and setTitle
        // then falls back to a fixed localized title.
        if (param != null) {
            if (param.containsKey("gameInfo")) {
                gameInfo = (GameInfo) param.get("gameInfo");
            }
        }
        //전체 배경색상 설정
        setBaseColor("#dfdfdf");
        menuController.setActionBar(thisMenu);
        actionBar.changeBgGame();
        setTitle();

        createMain();

        // These run after createMain, so gameMain and the web view request already exist when they
        // build on the screen.
        createUserViewSub();
        createElRankingTab();

    }

    public void setTitle() {
        if (gameInfo == null) {
            if (Define.isKR()) {
                setTitle("엘도라도 PvP랭킹");
            } else {
                setTitle("Eldorado PvP Ranking");
            }
        } else {
            setTitle(gameInfo.name);
        }
    }



    public void createMain() {

        // Dividing the surface height by scaleY gives it in the menu's virtual units, and 207 is
        // taken off so the game area fills everything below y 207.
        int hSub = (int) (Define.surfaceHeight / Define.scaleY - 207);

        gameMain = new GameMain(12, 207, 696, hSub, mainController);


        if (gameInfo != null) {
            // The special-event look is applied only when the server lists this game's tag as a
            // special event.
            if (serverController.specialEventGameList.contains(gameInfo.tag)) {
                gameMain.setSpecialEvent(gameInfo.tag);
            }
        }

        webView = (WebView) activity.findViewById(R.id.web_ElRanking);

        // Android views may only be touched on the UI thread, and this code runs on the render
        // side, so the page load is posted there.
        activity.runOnUiThread(new Runnable() {

            public void run() {
                mainController.serverController.viewRankingData(Define.eldoradoRankingSkbUrl);
            }

        });
    }


    /*********************************
     *  그리기 관련 함수 정의
     *********************************/
    @Override
    public void draw(float mvpMatrix[]) {
        super.draw(mvpMatrix);
        if (scrollView != null) {
            // The scroll view is drawn after the base menu, so it appears on top.
            scrollView.draw(mvpMatrix);
        }
    }

    /*********************************
     *  클릭 관련 함수 정의
     *********************************/

    @Override
    public boolean onBack() {
        boolean back = super.onBack();
        if (back) {
            // The ranking WebView is a native view outside the menu system. Without hiding it, it
            // would stay on screen over the main menu.
            menuController.startMenu(thisMenu, menuController.mainMenu, null);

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
        return back;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }
    /*********************************
     *  터치 관련 함수 정의
     *********************************/

    @Override
    public View onTouch(TouchEvent touch) {
        View superView = super.onTouch(touch);
        if (superView == null) {
            // The scroll view is offered the touch only when no base-menu view took it.
            if (scrollView != null) {
                superView = scrollView.onTouch(touch);
            }
        }

        return superView;
    }

    /*********************************
     *  파괴관련 함수 정의
     *********************************/
    public void destroy() {
        super.destroy();
        destroyActionBar();
        if (gameMain != null) {
            gameMain.destroy();
        }
    }



    public void destroyActionBar() {
        ActionBar ab = actionBar;
    }

}
