/*
 * Builds a walking-challenge screen: a vertical scroll view holding today's step count, a progress
 * gauge with reward markers, a list of target rows and a description box. init builds the views in
 * a fixed order, then fetches the target and reward lists from the server controller and applies
 * the current count held by the menu controller. update, draw and onTouch forward to the scroll
 * view, with onTouch giving the base menu the first chance. On destroy a positive count is sent to
 * the server, and the value it returns is stored as the new count.
 */
package zennodex.mobile.world.menu.walk;

import android.graphics.Paint;
import android.os.Handler;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class WalkMenu extends Menu {

    public TextView tvCountCur;
    public ArrayList<RewardPointView> rewardPointList;
    public ScrollView scrollView;

    public int maxCount;
    public float marginY = -100;
    public GameInfo gameInfo;
    float[] pointViewXArr = new float[]{58, 176, 294, 412, 589};

    View gageBg;
    View gageBar;
    View bg;
    ArrayList<TargetItem> targetItemList;
    public Handler handler;

    public void init(){
    }

    public WalkMenu(final MainController mainController) {
        super(mainController);
        handler = mainController.handler;
        dirName ="walk";
        activity = mainController.activity;
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        setBaseColor("#dfdfdf");
        menuController.setActionBar(thisMenu);
        // With no logged-in user the menu stops right after the action bar is set, which leaves
        // scrollView null; update, draw and onTouch check for that.
        if(mainController.serverController.userInfo == null){
            return;
        }
        actionBar.changeBgGame();
        // When the param has no "gameInfo", the value from an earlier init is kept; createGameTab
        // and the daily-count and order-score calls below all read it.
        if(param!= null && param.containsKey("gameInfo")){
            gameInfo = (GameInfo) param.get("gameInfo");
        }

        // Order matters: createBg sets bg, whose virtualY places the scroll view in createBase,
        // and the gauge, target rows and description are all added into that scroll view
        // afterwards.
        createUserViewSub();
        createGameTab();
        createBg();
        createBase();

        // A NetworkError from any request abandons the rest of the setup, so the gauge, rows or
        // description can be left partly built.
        try {
            ArrayList<WalkData> walkDataList = serverController.requestWalkTarget();

            createGage(walkDataList);
            ArrayList<WalkData> rewardList = serverController.requestWalkRewardList();

            int curCnt = menuController.getCurCnt();
            setCurStep(rewardList, curCnt);

            // The last target's countMax is the full length of the gauge; an empty target list
            // throws here.
            maxCount = walkDataList.get(walkDataList.size()-1).countMax;

            setCurCnt(curCnt, maxCount);

            createDes();
            serverController.checkCountDaily(gameInfo.tag);
            serverController.putGameOrderScore(gameInfo.tag, 1, 0);

        } catch (NetworkError networkError) {
            networkError.printStackTrace();
        }
    }


    @Override
    public void createGameTab() {
        super.createGameTab(gameInfo);
        // Both tab actions open their menu with the same param layout: this gameInfo under
        // "gameInfo" and this menu under "gameMenu".
        gameTabView.setRankingAct(new Act() {
            @Override
            public void run() {
                super.run();

                MenuParam menuParam = new MenuParam();
                menuParam.put("gameInfo", gameInfo);
                menuParam.put("gameMenu", thisMenu);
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
    }


    public void createDes(){
        // With marginY at -100 the box's top sits at 898, below the rows, whose tops start at 469
        // and step by 82.
        TextBox textBox = new TextBox(-1, 35, 998 + marginY, 650, 155, mainController);
        textBox.setTextColor("#4e4e4e");
        textBox.setAlign(Paint.Align.LEFT);
        textBox.setText(Define.walkDes, 25);
        Define.isTest();
        scrollView.addItem(textBox);
    }


    /**
     * The first call builds one row per entry, each 82 units below the previous (469, 551, 633…
     * with marginY -100), and registers each ruby button for touches. Later calls only refresh the
     * existing rows' data, so walkDataList must then hold at least as many entries as there are
     * rows.
     */
    public ArrayList<TargetItem> createTargetList(ArrayList<WalkData> walkDataList){
        if(targetItemList!= null){
            for (int i = 0; i < targetItemList.size(); i++) {
                WalkData data = walkDataList.get(i);
                targetItemList.get(i).setData(data);
            }
        }else{
            float targetY = 569;
            targetItemList = new ArrayList<>();
            for (int i = 0; i < walkDataList.size(); i++) {
                WalkData data = walkDataList.get(i);
                TargetItem item = new TargetItem(0, targetY + marginY + (82 * i), 720, 52, this);
                item.setData(data);
                addTouch(item.btnRuby);
                targetItemList.add(item);

                scrollView.addItem(item);
                // Only the first row shows its top divider.
                if(i == 0){
                    item.topLine.setVisible(true);
                }
            }
        }
        return targetItemList;
    }


    public void createBg() {
        // The background runs from y 287 to the bottom of the screen, measured in virtual units
        // (surfaceHeight divided by scaleY).
        int bgHeight = (int)(Define.surfaceHeight/Define.scaleY - 287);
        bg = new View("color_ffffff.png", 12, 287, 696, bgHeight, mainController);
        addDraw(bg);
    }

    public void createBase() {
        float scrollY = bg.virtualY;
        // The scroll view spans from bg's top to the bottom of the screen in the same virtual
        // units.
        int scrollHeight = (int)(Define.surfaceHeight/Define.scaleY) - (int)scrollY;

        scrollView = new ScrollView(-1, 0, scrollY, 694, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);


        View topLine = new View(-1, 0, 0, 720, 1, mainController);
        scrollView.addItem(topLine);


        TextView textTitle = new TextView("color_252525.png", 145, 128+marginY, 431, 37, mainController);
        textTitle.setText(R.string.walk_cheer_up, 25);
        scrollView.addItem(textTitle);

        TextView textTitleTop1 = new TextView(0, 168 + marginY, 720, 88, mainController);
        textTitleTop1.setTextColor("#252525");
        textTitleTop1.setText(R.string.walk_today_cnt, 60);
        scrollView.addItem(textTitleTop1);

        // The count text stays empty until setCurCnt fills it.
        tvCountCur = new TextView(0, 264 +marginY, 720, 116, mainController);
        tvCountCur.setTextColor("#252525");
        scrollView.addItem(tvCountCur);
    }

    public void createGage(ArrayList<WalkData> walkDataList) throws NetworkError {
        gageBg = new View("color_dfdfdf.png", 65, 438 +marginY, 590, 30, mainController);
        scrollView.addItem(gageBg);

        // The bar covers the background exactly, and its scale pivot is the left edge, so
        // setScaleX shortens it toward the left and the gauge fills from left to right.
        gageBar = new View("color_00c382.png", gageBg.virtualX, gageBg.virtualY, 590, 30, mainController);
        gageBar.setScalePivot(gageBar.left, gageBar.centerY);
        scrollView.addItem(gageBar);

        // Each reward marker is a 2-unit tick at pointViewXArr[i] plus the gauge's x of 65, so the
        // second marker sits at 241. The array has five positions, so at most five targets fit.
        int pointWidth = 2;
        rewardPointList = new ArrayList<>();
        for (int i = 0; i < walkDataList.size(); i++) {
            WalkData walkData = walkDataList.get(i);
            float pointX = pointViewXArr[i];
            final RewardPointView item = new RewardPointView(pointX+ 65, 438+marginY, pointWidth, 30, mainController);
            item.setData(walkData);
            scrollView.addItem(item);
            rewardPointList.add(item);
        }

    }

    /**
     * A negative count is ignored. The gauge fraction is curCnt / maxCount capped at 1: 3000 of
     * 10000 scales the bar to 0.3, and 12000 of 10000 to 1.
     */
    public void setCurCnt(int curCnt, int maxCount){
        if(curCnt < 0){
            return;
        }
        if(tvCountCur!= null){
            tvCountCur.setText(curCnt+"", 110);
        }
        float scaleX = (float)curCnt/(float)maxCount;

        if(scaleX > 1){
            scaleX = 1;
        }

        if(gageBar!= null){
            gageBar.setScaleX(scaleX);
        }

    }

    /**
     * Refetches the target list rather than using curStepList. Every row is first disabled, then
     * rows whose countMax has been reached are marked as already rewarded, then the rows named in
     * curStepList are enabled, so a listed step overrides the already state. step is 1-based: step
     * 2 enables the second row.
     */
    public void setCurStep(ArrayList<WalkData> curStepList, int curCnt) throws NetworkError {
        if(serverController == null){
            return;
        }
        ArrayList<WalkData> dataList = serverController.requestWalkTarget();
        ArrayList<TargetItem> targetList = createTargetList(dataList);
        for (int i = 0; i < targetList.size(); i++) {
            targetList.get(i).onRewardDisable();
        }
        for (int i = 0; i < targetList.size(); i++) {
            TargetItem item = targetList.get(i);
            if(item.walkData.countMax <= curCnt){
                item.onRewardAlready();
            }
        }

        for (int i = 0; i < curStepList.size(); i++) {
            targetList.get(curStepList.get(i).step-1).onRewardEnable();
        }

    }


    @Override
    public void update(){
        if(scrollView!= null){
            scrollView.update();
        }
    }


    @Override
    public void draw(float[] matrix) {
        super.draw(matrix);
        if(scrollView!= null){
            scrollView.draw(matrix);
        }
    }

    /**
     * Draws the rows directly and needs targetItemList to be built; destroy sets it to null.
     */
    public void drawTargetItemList(float[] matrix){
        for (int i = 0; i < targetItemList.size(); i++) {
            targetItemList.get(i).draw(matrix);
        }
    }

    @Override
    public boolean onBack() {
        // Returns to the main menu only when the base onBack allows going back.
        boolean bBack = super.onBack();
        if(bBack){
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return bBack;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();

    }

    @Override
    public View onTouch(TouchEvent event) {
        // The base menu handles the touch first; the scroll view gets it only if nothing was hit.
        View view = super.onTouch(event);
        if(view == null){
            if(scrollView!= null){
                view = scrollView.onTouch(event);
            }
        }
        return view;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyActionBar();
        // A positive count is sent to the server, and the value it returns replaces the menu
        // controller's count.
        if(serverController!= null && menuController.getCurCnt() > 0){
            int reward = serverController.updateWalkData(menuController.getCurCnt());
            menuController.setCurCnt(reward);
        }
        // Clearing the list makes the next init's createTargetList build fresh rows inside its new
        // scroll view.
        if(targetItemList!= null){
            targetItemList = null;
        }
    }

    public void destroyActionBar(){
        if(actionBar!= null){

        }
    }

}
