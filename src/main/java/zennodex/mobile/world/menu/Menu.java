/*
 * Base screen for a GL menu. It holds the views to draw, update and hit-test, a lock-guarded queue
 * of Act callbacks and a list of delayed actions, and routes back presses and touches through
 * them. The constructor registers the menu with the menu controller. init must run next, because
 * it copies the shared services from MainController, binds the menu's textures by dirName and
 * builds the background view. update advances views, effects and delayed actions, check removes
 * finished delayed actions, and draw renders drawList in insertion order.
 */
package zennodex.mobile.world.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.DelayAct;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.AnimationController;
import zennodex.mobile.world.effect.EffectController;
import zennodex.mobile.world.egg.EggController;
import zennodex.mobile.world.gl.DynamicHandle;
import zennodex.mobile.world.gl.MainGLRenderer;
import zennodex.mobile.world.gl.ShaderManager;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserView;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.ranking.RankingEldorado;
import zennodex.mobile.world.menu.specialEvent.EventUserView;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.tab.TabView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.menu.MenuView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public abstract class  Menu {
    public MainController mainController;
    public ServerController serverController;

    public String dirName;

    public static String TAG="Menu";
    /**
     * Static, so one lock is shared by every Menu instance; addEvent and processEvent take it
     * around eventList.
     */
    public static final Object CS_ACT = new Object();

    public Menu thisMenu;

    /**
     * Queue of pending Act callbacks; addEvent appends to it and processEvent trims it under
     * CS_ACT.
     */
    public ArrayList<Act> eventList;
    public ArrayList<View> touchList =new ArrayList<View>();
    public ArrayList<View> btnList = new ArrayList<View>();
    /**
     * checkDelayAct moves finished entries into finishList, removes them from here and empties
     * finishList again, so finishList is empty between calls.
     */
    public ArrayList<DelayAct> delayActList;
    public ArrayList<DelayAct> finishList;

    public ArrayList<DynamicHandle> dynamicHandles;
    public ActionBar actionBar;

    public EffectController effectController;
    public MenuView menuView;
    public RankingEldorado rankingEldorado;
    public RankingEldorado rankingTower;

    /**
     * View that received the last touch down. It gets the move and up callbacks and is cleared on
     * up, so a press stays bound to the view it started on.
     */
    public View downView;

    public UserView userView;
    public TabView tabView;
    public GameTabView gameTabView;
    public UserViewSub userViewSub;

    public int send_ment_select_index;

    public float downX;
    public float downY;
    public float curX;
    public float curY;
    public float preX;
    public float preY;
    public float upX;
    public float upY;
    public float moveX;
    public float moveY;
    public float totalMoveX;
    public float totalMoveY;

    public boolean isRemained = false;
    public boolean bMove = false;
    public float moveLimit = 10;

    public TouchManager touchManager;

    public EggController eggController;
    public EventUserView eventUserView;

    /**
     *  그리기용 클래스 리스트
     */
    public ArrayList<View> drawList;

    /**
     *  업데이트용 클래스 리스트
     */
    public ArrayList<View> updateList;

    public AnimationController animationController;
    public MenuParam menuParam;

    public Context context;
    public Resources resources;
    public MainActivity activity;
    public TextureManager textureManager;
    public ShaderManager shaderManager;
    public MenuController menuController;
    public FileHandler fileHandler;

    /**
     * Only builds containers and the effect controller; shared services stay null until init. The
     * menu adds itself to menuController.menuList only when both exist.
     */
    public Menu(MainController mainController) {
        this.mainController = mainController;
        eventList = new ArrayList<>();
        touchList = new ArrayList<>();
        dynamicHandles = new ArrayList<>();
        menuParam = new MenuParam();
        drawList = new ArrayList<>();
        updateList = new ArrayList<>();
        effectController = new EffectController(mainController);

        thisMenu = this;
        delayActList = new ArrayList<>();
        finishList = new ArrayList<>();

        // 생성된 메뉴를 메뉴 목록에 등록한다.
        if (mainController.menuController != null && mainController.menuController.menuList != null){
            mainController.menuController.menuList.add(thisMenu);
        }
    }

    /**
     * Must run before setTitle, loadTextures, createUserView and the other helpers, since it fills
     * menuController, resources, textureManager and serverController. It clears dynamicHandles,
     * updateList and drawList but leaves touchList, eventList and delayActList as they are.
     */
    public void init(MenuParam menuParam) {
        this.menuParam = menuParam;

        menuController = mainController.menuController;
        context = mainController.context;
        activity = mainController.activity;
        textureManager = mainController.textureManager;
        resources = mainController.resources;
        shaderManager = mainController.shaderManager;
        animationController = mainController.animationController;
        fileHandler = mainController.fileHandler;
        serverController = mainController.serverController;
        eggController = mainController.eggController;

        // A new TouchManager is made on each init, so the layer stack starts empty.
        touchManager = new TouchManager(mainController);
        touchManager.init();

        dynamicHandles.clear();
        updateList.clear();
        drawList.clear();
        effectController.init(this);
        actionBar = menuController.actionBar;
        rankingEldorado = menuController.rankingEldorado;
        rankingTower = menuController.rankingTower;

        // Textures are bound by dirName, so subclasses set dirName in their constructor before
        // init.
        loadTextures();

        // The frame target follows the controller's low-frame setting each time a menu is
        // initialized.
        if (menuController.isLowFrame()) {
            Define.setFrameTarget(Define.LOW_FPS);
        } else {
            Define.setFrameTarget(Define.HIGH_FPS);
        }
        mainController.activity.mainGLSurfaceView.setCheckMacro(true);

        createBgView();
    }

    public void createBgView() {
        menuView = new MenuView(0, 0, (int) Define.virtualWidth, (int) Define.virtualHeight, mainController);
    }

    /**
     * The box is drawn, but only its name text is touchable. setData reads
     * serverController.userInfo, so init must have run.
     */
    public UserView createUserView() {
        userView = new UserView("co_userinfobox.png", 12, 92, 696, 214, mainController);
        userView.setData(serverController.userInfo);
        addDraw(userView);
        addTouch(userView.tvName);
        return userView;
    }

    public UserViewSub createUserViewSub() {
        userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 92, 696, 104, mainController);
        userViewSub.setData(serverController.userInfo);
        addDraw(userViewSub);
        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);
        return userViewSub;
    }

    public void createTab() {
        // y puts the tab at the bottom of the virtual screen: the screen height in virtual units
        // minus the tab height. The tab is neither drawn nor made touchable here.
        tabView = new TabView(-1, 0, (int) (Define.surfaceHeight / Define.scaleY - TabView.tabHeight), (int) Define.virtualWidth, TabView.tabHeight, mainController);
        tabView.initData();
    }
    /**
     * Each tab creator builds a new GameTabView at the same bounds and adds it to drawList.
     * gameTabView keeps only the newest one, and that is the one destroy releases.
     */
    public void createGameTab() {
        gameTabView = new GameTabView(-1, 13, 216, 694, 67, mainController);
        gameTabView.init();
        addDraw(gameTabView);
    }
    public void createElRankingTab() {
        gameTabView = new GameTabView(-1, 13, 216, 694, 67, mainController);
        gameTabView.initElRanking();
        addDraw(gameTabView);
    }
    public void createTowerRankingTab() {
        gameTabView = new GameTabView(-1, 13, 216, 694, 67, mainController);
        gameTabView.initTowerRanking();
        addDraw(gameTabView);
    }
    public void createGameTab(GameInfo gameInfo) {
        gameTabView = new GameTabView(-1, 13, 216, 694, 67, mainController);
        gameTabView.init();
        // A game tagged WALK gets the walk label on its game tab; other tags keep the default
        // label set by init.
        if (gameInfo.tag.equals("WALK")){
            gameTabView.tabGame.setName(R.string.tab_walk);
        }
        addDraw(gameTabView);
    }

    /**
     * Integer division happens before widening: parH 101 and myH 50 give 25, not 25.5. A child
     * larger than its parent gives a negative offset.
     */
    public float getAlignCenterY(int parH, int myH) {
        return (parH - myH) / 2;
    }

    public float getAlignCenterX(int parW, int myW) {
        return (parW - myW) / 2;
    }

    public void setTitle(int resID){
        setTitle(resources.getString(resID));
    }
    public void setTitle(String title){
        if (actionBar != null){
            actionBar.setTitle(title);
            actionBar.setMenu(this);
        }
    }

    /**
     * Channels come in as 0–255 and are scaled to 0–1 in static renderer fields shared by all
     * menus; 255 becomes 1.0 and 128 becomes about 0.502.
     */
    public void setBaseColor(float r, float g, float b) {
        MainGLRenderer.bgR = r / 255f;
        MainGLRenderer.bgG = g / 255f;
        MainGLRenderer.bgB = b / 255f;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse; any alpha in
     * the code is dropped.
     */
    public void setBaseColor(String colorCode) {
        int color = Color.parseColor(colorCode);
        MainGLRenderer.bgR = Color.red(color) / 255f;
        MainGLRenderer.bgG = Color.green(color) / 255f;
        MainGLRenderer.bgB = Color.blue(color) / 255f;
    }

    public void addUpdate(View view) {
        updateList.add(view);
    }

    public void addDraw(View view) {
        drawList.add(view);
    }

    public void removeDraw(View view) {
        drawList.remove(view);
    }

    /**
     * Duplicates are ignored, so destroy hands each handle to deleteDynamicHandles once.
     */
    public void addDynamicHandle(DynamicHandle dynamicHandle) {
        if (!dynamicHandles.contains(dynamicHandle)) {
            dynamicHandles.add(dynamicHandle);
        }
    }

    public void release() {
    }

    public void loadTextures() {
        textureManager.bindMenu(dirName);
    }

    /**
     * Per-frame order is views in updateList, then effects, then delayed actions. Finished delayed
     * actions are removed later, in check, not here.
     */
    public void update() {
        for (int i = 0; i < updateList.size(); ++i) {
            updateList.get(i).update();
        }
        effectController.update();

        updateDelayAct();
    }

    public void updateDelayAct() {
        for (int i = 0; i < delayActList.size(); ++i) {
            DelayAct delayAct = delayActList.get(i);
            delayAct.update();
        }
    }

    public void setDelayAct(DelayAct delayAct) {
        delayActList.add(delayAct);
    }

    public void draw(float[] mtxCamera) {
        for (int i = 0; i < drawList.size(); ++i) {
            drawList.get(i).draw(mtxCamera);
        }
    }

    /**
     * Kept apart from update, so that finished delayed actions are removed outside the loop that
     * runs them.
     */
    public void check() {
        effectController.check();

        checkDelayAct();
    }

    public void checkDelayAct() {
        for (int i=0;i<delayActList.size();++i){
            DelayAct delayAct = delayActList.get(i);
            if (delayAct.finish){
                finishList.add(delayAct);
            }
        }
        // removeAll matches by equals. Collecting first and removing afterward avoids changing the
        // list while indexing through it.
        delayActList.removeAll(finishList);
        finishList.clear();
    }

    public void addEvent(Act act) {
        if (act != null) {
            synchronized (CS_ACT) {
                eventList.add(act);
            }
        }
    }

    /**
     * Copies the queue under the lock and runs the acts outside it, so an act may call addEvent
     * while the run is in progress. Only the first size entries are removed afterward. With three
     * queued acts, one of which adds a fourth, the three are cleared and the fourth runs on the
     * next call. Returns true if at least one non-null act ran.
     */
    public boolean processEvent() {

        ArrayList<Act> runList;

        boolean processed = false;

        int size;
        synchronized (CS_ACT) {
            runList = new ArrayList<Act>(eventList);
            size = runList.size();
        }

        for (int i = 0; i < size; ++i) {
            Act act = runList.get(i);

            // A null entry is skipped here and removed with the others below.

            if (act == null) {
                Log.e(TAG, "act is null???");
                continue;
            }
            act.run();

            processed = true;

        }

        synchronized (CS_ACT) {
            eventList.subList(0, size).clear();
        }

        return processed;
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        Log.i("keyCode", keyCode + "");
        event.getAction();
    }

    public void onAdLoaded(){

    }

    /**
     * Returns true only when neither a popup nor the settings view is shown, leaving the press to
     * the menu itself. A shown popup is hidden only if its current view is cancelable, and either
     * way the press is consumed with false.
     */
    public boolean onBack() {
        // 하위 레이어를 지운다.
        if (menuController.isPop()) {
            if (menuController.curPop.curView.cancelable) {
                menuController.hidePop();
            }
        }
        // 하위 레이어를 지운다.
        else if (menuController.isShowSetting()) {
            menuController.hideSetting(false);
        } else {
            return true;
        }
        return false;
    }

    public void onMove(float moveX, float moveY) {

    }
    /**
     * True whenever menuController has a current popup, whether or not it is cancelable.
     */
    public boolean isPop(){
        if (menuController.curPop != null){
            return true;
        }
        return false;
    }
    public void onShowPop(){

    }
    public void onShowSetting(){

    }
    public void onHidePop(){

    }
    public void onHideSetting(){

    }
    public void onKeyboard(float keyboardY, boolean show){

    }
    public void onPause(){

    }
    public void onResume(){

    }

    public void setTouchList(ArrayList<View> touchList) {
        this.touchList = touchList;
    }

    /**
     * Replaces the whole hit-test list with the one the given view returns, so later addTouch and
     * removeTouch act on that list.
     */
    public void setTouchList(View button) {
        this.touchList = button.getTouchList();
    }
    /**
     * Skips a view that is already present, so no view is hit-tested twice.
     */
    public void addTouch(View button) {
        if (!touchList.contains(button)){
            touchList.add(button);
        }
    }

    /**
     * Removes the view's own touch children as well as the view itself.
     */
    public void removeTouch(View button) {
        ArrayList<View> removelist = button.getTouchList();
        touchList.removeAll(removelist);
        touchList.remove(button);

    }

    /**
     * On down, finds the last-added hit view and keeps it as downView. On move, forwards the
     * position to it and records the step since the last event. On up, releases downView and then
     * activates a view only if both the down and up points fall on it. Other action codes return
     * null.
     */
    public View onTouch(TouchEvent e) {
        switch (e.action) {
            case 0: // down
                downX = e.x;
                downY = e.y;
                downView = activeTouchDown(downX, downY);

                if (downView != null) {
                    downView.onTouchDown(downX, downY);
                    downView.onTouchDimDown(downX, downY);
                }

                preX = downX;
                preY = downY;


                return downView;
            case 2: // move

                curX = e.x;
                curY = e.y;

                if (downView != null) {
                    downView.onTouchMove(curX, curY);
                }

                // The step is previous minus current: moving from x 100 to 90 gives moveX 10, so a
                // leftward drag is positive.
                moveX = preX - curX;
                moveY = preY - curY;
                preX = curX;
                preY = curY;

                return downView;
            case 1: // up
                upX = e.x;
                upY = e.y;

                if (downView != null) {
                    downView.onTouchUp();
                    downView.onTouchDimUp();
                    downView = null;
                }

                // Tests the stored down point rather than downView, so a finger that drags off a
                // button and back onto it before lifting still activates it.
                View v = activeTouch(downX, downY, upX, upY);
                totalMoveX = 0;
                totalMoveY = 0;
                return v;

        }
        return null;
    }

    public void enableAllBtn(boolean isEnable) {
        // 모든 터치 뷰의 선택 가능 여부를 설정한다.
        for (int i = 0; i < touchList.size(); ++i) {
            View button = touchList.get(i);
            // Both activeTouch and activeTouchDown require selectable, so false blocks taps on
            // every listed view.
            button.selectable = isEnable;
        }
    }


    /**
     * Scans from the last added view backward, so later views win over earlier ones at the same
     * point. Invisible or unselectable views are skipped, and only the first match is activated.
     */
    public View activeTouch(float downX, float downY, float upX, float upY) {
        View view = null;
        for (int i = touchList.size() - 1; i >= 0; --i) {
            view = touchList.get(i);
            if (!view.visible) {
                continue;
            }
            if (view.selectable && view.isTouched(downX, downY) && view.isTouched(upX, upY)) {
                Log.i("activate", "view:"+view);
                view.activate();
                return view;
            }
        }

        return null;
    }
    /**
     * Uses the same backward scan as activeTouch, but tests a single point and does not activate
     * the view.
     */
    public View activeTouchDown(float x, float y) {
        View view = null;
        for (int i = touchList.size() - 1; i >= 0; --i) {
            view = touchList.get(i);
            if (!view.visible) {
                continue;
            }
            if (view.selectable && view.isTouched(x, y)) {
                Log.i(TAG, "touchDown "+view);
                return view;
            }
        }
        return null;
    }

    /**
     * Frees the texture group named by dirName and the registered dynamic handles, and clears
     * touchList and btnList; drawList, updateList and eventList are left as they are. Settings are
     * hidden if the controller still has a setting view.
     */
    public void destroy() {
        if (gameTabView != null){
            gameTabView.destroy();
        }

        touchList.clear();
        btnList.clear();
        if (textureManager != null) {
            textureManager.deleteMenu(dirName);
            textureManager.deleteDynamicHandles(dynamicHandles);
        }
        dynamicHandles.clear();

        if (effectController != null) {
            effectController.destroy();
        }

        if (menuController != null){
            if (menuController.settingView != null){
                menuController.hideSetting(false);
            }
        }
    }

    /**
     * Any previous event view is first taken out of drawList and touchList, so calling this again
     * replaces the view rather than stacking a second one. The new view sits at the given y, 720
     * wide and 55 high, and its timer starts before it is added to drawList.
     */
    public void createEventUserView(float y){
        if (eventUserView != null){
            removeDraw(eventUserView);
            removeTouch(eventUserView.sendInfoView);
            eventUserView = null;
        }
        eventUserView = new EventUserView(0, 0 + y, 720, 55, mainController);
        addTouch(eventUserView.sendInfoView);
        eventUserView.startTimer();
        addDraw(eventUserView);
    }
}
