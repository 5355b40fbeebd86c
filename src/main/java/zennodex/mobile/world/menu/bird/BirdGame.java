/*
 * Runs a one-touch flying game. An intro panel's start button begins a countdown timed by the wall
 * clock. After that, each update call applies gravity to the bird, scrolls walls left, spawns new
 * walls, tests them for rectangle overlap with the bird, and counts distance in metres. The first
 * four spawns are fixed tutorial layouts, and after those the wall pairs are random. Every 50 m
 * after the tutorial, walls spawn more often and the gap between them narrows. A crash, or
 * reaching the bottom, plays an explosion, and about 100 frames later a result popup uploads the
 * score. The pause and result popups call resetAll before they restart the game or return to
 * birdMain. The count field is shared by wall spawning, wing flapping and the death delay.
 */
package zennodex.mobile.world.menu.bird;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.egg.Hit.HitImages;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game phase is kept in flags rather than one state value: isStartCnt during the countdown,
 * isGameStart from then until resetAll, bird.type "die" after a crash, and isPauseOpen or
 * isResultPopOpen while a popup is up. update, draw, onBack and the touch handlers all check these
 * flags.
 */
public class BirdGame extends Menu {

    private Bird bird;
    private Wall wallUp;
    private View wallUpL;
    private View wallUpR;
    private View wallUpB;
    private Wall wallDown;
    private View wallDownL;
    private View wallDownR;
    private View wallDownT;
    /**
     * backDim is shared by the pause and result popups, and each create method replaces it with a
     * new dim view.
     */
    View backDim, readyV, goV, pauseView, resultView;
    private List<Wall> walls = new ArrayList<Wall>();
    /**
     * createWalls always keeps the opening exactly this tall. Tutorial stages 3 and 4 overwrite
     * it, updateDistance shrinks it by 20 at a time while it is above wallBetweenMin, and resetAll
     * restores it.
     */
    private int wallBetween = (int)(Define.surfaceStandHeight * 0.5);  // 윗 댐과 아래 댐 간의 거리 ★
    /**
     * Height of the bottom wall. The top wall gets whatever is left of the stand height after this
     * value and the gap.
     */
    private int randomHeight;
    private int wallWidth = 80;
    private int wallMin = (int) (Define.surfaceStandHeight * 0.2);  // 윗 댐의 최소 높이
    private int wallMax = (int) (Define.surfaceStandHeight * 0.7);  // 윗 댐의 최대 높이
    private String wallBorderColor = "color_232323.png";
    private int wallBorder = 4;
    /**
     * Wall-clock start of the ready/go countdown. The start button sets it and startCount reads
     * it.
     */
    private long startTime = 0;
    private boolean isStartCnt = false, isGameStart = false;
    /**
     * birdHandles picks the wing frame bird_<birdTypes>_<birdHandles>.png and cycles from 1 to 7.
     * birdTypes is also sent as the ranking category.
     */
    private int birdHandles = 1, birdHandleMax = 8, birdTypes = 1;
    private String filename = "";
    private boolean isPauseOpen = false;
    private RankingData myBestScore;
    /**
     * While the bird is alive this copies count every frame. After the crash it keeps counting up
     * alone, and the gap from count times the result popup.
     */
    private int popCnt = 0;
    private TextView distanceTv;
    private boolean isResultPopOpen = false;
    /**
     * Sticky: updateWalls sets it on the first overlap, and only resetAll clears it.
     */
    private boolean isColliding = false;
    float gravity = (float)Define.birdGravity;    // 중력 상태 값
    float velocity = 0;      // 속도의 변화 상태 값
    float jumpForce = Define.birdJumpForce;  // 점프 시 힘
    float birdY = 0;         // 새의 Y 좌표 상태 값
    float touchY;
    /**
     * Counts frames while the bird is alive. updateDistance derives distanceM as distance / 10, so
     * ten frames make one metre.
     */
    private int distance = 0;
    private int distanceM = 0;
    /**
     * Next metre value at which a difficulty step may fire. It keeps one 50 m mark from applying
     * again during the ten frames that distanceM stays on it.
     */
    private int lastCheck = 0;
    public int heightScreen = (int) Define.surfaceHeight;
    private Wall wallUpdate;
    private int wallReductionTime = 50, wallBetweenMin = 300, wallInterval = 210, wallIntervalMin = 90, stageCnt = 1;  // 벽 생성 간격(wallIntervalMin 보다 작아지지 않음), 50m에서 벽 사이 길이를 20 줄인다(wallBetweenMin 보다 작아지지 않음)
    private TextView stageTv;
    /**
     * Starts at -1 so the first computed distance of 0 differs from it and gets written to the
     * text.
     */
    private int previousDistanceM = -1;
    /**
     * effectMax bounds the loop in createExploEffect, so exploImgSizes and exploCntArr each need
     * at least that many rows.
     */
    int effectMax = 1;
    public ArrayList<HitImages> exploImagesList;
    int[][] exploImgSizes = {{115, 116}};
    int[] exploCntArr = {5};     // 각 폭발 이미지들이 몇장?
    public View pauseBtn;
    private View Bg;
    private boolean isTutorial = true;
    private int tutorialCount = 0;
    /**
     * Scratch values written on each isColliding call and read only inside that method.
     */
    int colBirdL, colBirdR, colBirdT, colBirdB;
    int colWallL, colWallR, colWallT, colWallB;

    int correctionValue = Define.birdCorrectionValue; // 이값 증가시 : 판정이 더 작아짐


    public BirdGame(MainController controller) {
        super(controller);
        dirName = "bird";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        setBaseColor(255f, 255f, 255f);
        menuController.setActionBar(this);
        drawList = new ArrayList<>();
        createEx();
        createPauseBtn();
        createExploEffect();
        mainController.bgmController.playBGM("fly_bgm_2.mp3");
    }

    public void createEx() {    //게임시작버튼 클릭시 안보이게 하는거 확인 필요
        // Bg is full-screen and touchable, so a press anywhere reaches onTouch. Because it is
        // added to touchList first, activeTouchDown, which scans from the end, prefers any button
        // added later.
        Bg = new View("bird_bg.jpg", 0, 0, (int)Define.surfaceWidth, heightScreen, mainController);
        addDraw(Bg);
        addTouch(Bg);  // 아무곳이나 누르면 점프
        View exView = new View("bird_popupbg.png", 66, 418, 588, 570, mainController);
        addDraw(exView);

        View gameTitle;
        String logo;
        if(Define.isKR()){
            logo = "bird_Title_kor.png";
        }else{
            logo = "bird_Title_eng.png";
        }

        gameTitle = new View(logo, 2, -228, 584, 136, mainController);
        exView.addView(gameTitle);

        TextBox exDes1 = new TextBox(0, 82, 584, 80, mainController);
        exDes1.setText(R.string.bird_game_des, 26);
        exDes1.lineMargin = 26;
        exDes1.setTextColor("#4E2B00");
        exView.addView(exDes1);

        TextView start = new TextView("bgw_rungame_bt.png", 198, 456, 205, 77, mainController);
        start.setText(R.string.game_start_str, 29);
        start.setTextColor("#4E2B00");
        start.setTouchAni(true, "bgw_rewarddim_bt.png");
        addTouch(start);
        exView.addView(start);

        // Tears down the intro panel, then stamps startTime and sets isStartCnt so the next update
        // begins running startCount.
        start.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                exView.setVisible(false);
                start.destroy();
                gameTitle.destroy();
                exDes1.destroy();

                exView.destroy();
                startTime = System.currentTimeMillis();
                isStartCnt = true;
            }
        });
    }

    /**
     * randomHeight is wallMin plus a whole number of 50-unit steps, at most the stand height minus
     * the gap. With a stand height of 1280 and a gap of 640 that is 256 + 50k for k = 0..7, i.e.
     * 256 to 606.
     */
    public void createWalls() { // 벽 생성 메서드
        // 윗 댐과 아래 댐 높이 각각 다르게
        randomHeight = wallMin + (int) (Math.random() * ((Math.min(wallMax, (int) Define.surfaceStandHeight - wallBetween) - wallMin) / 50 + 1)) * 50;
        // The top wall runs from y 0 down to the opening, and the bottom wall from H -
        // randomHeight down to H. Both start at x = surfaceStandWidth, just past the right edge.
        // Late in a run, with stand height 1280 and a gap of 300: min(896, 980) = 896 gives k from
        // 0 to 12, so randomHeight is 256 to 856, and at 856 the top wall is 124 tall.
        wallUp = new Wall("wall1.png", Define.surfaceStandWidth, 0, wallWidth, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);    //top
        addDraw(wallUp);
        walls.add(wallUp);
        wallDown = new Wall("wall1.png", Define.surfaceStandWidth, Define.surfaceStandHeight - randomHeight, wallWidth, randomHeight, mainController);  //bottom
        addDraw(wallDown);
        walls.add(wallDown);

        // top 이미지에 대한 값
        wallUpL = new View(wallBorderColor, 0, 0, wallBorder, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);
        // Border strips are children of their wall, so their coordinates are relative to it. Each
        // wall gets a 4-wide strip on its left and right edges. The top wall also gets a 4-high
        // strip at its lower end, the edge facing the opening.
        wallUpR = new View(wallBorderColor, wallWidth - wallBorder, 0, wallBorder, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);
        wallUpB = new View(wallBorderColor, 0, (int) Define.surfaceStandHeight - randomHeight - wallBetween, wallWidth, wallBorder, mainController);
        wallUp.addView(wallUpL);
        wallUp.addView(wallUpR);
        wallUp.addView(wallUpB);

        // bottom 이미지에 대한 값
        wallDownL = new View(wallBorderColor, 0, 0, wallBorder, randomHeight, mainController);
        // On the bottom wall the horizontal strip sits at y 0 of the wall, which is again the edge
        // facing the opening.
        wallDownR = new View(wallBorderColor, wallWidth - wallBorder, 0, wallBorder, randomHeight, mainController);
        wallDownT = new View(wallBorderColor, 0, 0, wallWidth, wallBorder, mainController);
        wallDown.addView(wallDownL);
        wallDown.addView(wallDownR);
        wallDown.addView(wallDownT);
    }

    /**
     * Builds one of four fixed layouts, one per tutorial spawn. Stage 1 is a 300-tall bottom wall
     * only. Stage 2 is a top wall only, sized from a bottom height of 400 and the current gap.
     * Stages 3 and 4 are full pairs with wider gaps and other wall images. Any other stage number
     * creates nothing.
     */
    public void tutorialWalls(int stage) {
        // Clearing both references first means the border code below only decorates walls created
        // in this call.
        wallUp = null;
        wallDown = null;
        if(stage == 1){
            randomHeight = 300;
            wallDown = new Wall("wall1.png", Define.surfaceStandWidth, Define.surfaceStandHeight - randomHeight, wallWidth, randomHeight, mainController);  //bottom
            addDraw(wallDown);
            walls.add(wallDown);
        }else if(stage == 2){
            randomHeight = 400;
            wallUp = new Wall("wall1.png", Define.surfaceStandWidth, 0, wallWidth, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);    //top
            addDraw(wallUp);
            walls.add(wallUp);
        }else if(stage == 3){
            // These gaps last only through the tutorial, because updateWalls restores the normal
            // gap right after stage 4.
            wallBetween = 870;
            randomHeight = 210;
            wallUp = new Wall("wall2.png", Define.surfaceStandWidth, 0, wallWidth, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);    //top
            addDraw(wallUp);
            walls.add(wallUp);
            wallDown = new Wall("wall2.png", Define.surfaceStandWidth, Define.surfaceStandHeight - randomHeight, wallWidth, randomHeight, mainController);  //bottom
            addDraw(wallDown);
            walls.add(wallDown);
        }else if(stage == 4){
            wallBetween = 600;
            randomHeight = 360;
            wallUp = new Wall("wall3.png", Define.surfaceStandWidth, 0, wallWidth, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);    //top
            addDraw(wallUp);
            walls.add(wallUp);
            wallDown = new Wall("wall3.png", Define.surfaceStandWidth, Define.surfaceStandHeight - randomHeight, wallWidth, randomHeight, mainController);  //bottom
            addDraw(wallDown);
            walls.add(wallDown);
        }

        if(wallUp != null){
            wallUpL = new View(wallBorderColor, 0, 0, wallBorder, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);
            wallUpR = new View(wallBorderColor, wallWidth - wallBorder, 0, wallBorder, (int) Define.surfaceStandHeight - randomHeight - wallBetween, mainController);
            wallUpB = new View(wallBorderColor, 0, (int) Define.surfaceStandHeight - randomHeight - wallBetween, wallWidth, wallBorder, mainController);
            wallUp.addView(wallUpL);
            wallUp.addView(wallUpR);
            wallUp.addView(wallUpB);
        }
        if(wallDown != null){
            // bottom 이미지에 대한 값
            wallDownL = new View(wallBorderColor, 0, 0, wallBorder, randomHeight, mainController);
            wallDownR = new View(wallBorderColor, wallWidth - wallBorder, 0, wallBorder, randomHeight, mainController);
            wallDownT = new View(wallBorderColor, 0, 0, wallWidth, wallBorder, mainController);
            wallDown.addView(wallDownL);
            wallDown.addView(wallDownR);
            wallDown.addView(wallDownT);
        }
    }

    public void createStart() {
        // Built once per round, since resetAll nulls it, and parked hidden off the right edge.
        // updateDistance shows it, and update scrolls it.
        if(stageTv == null){
            stageTv = new TextView(Define.surfaceStandWidth, 200, 450, 200, mainController);
            stageTv.setTextColor("#7CCBD9");
            addDraw(stageTv);
            stageTv.setVisible(false);
        }
        bird = new Bird("bird_1_1.png", Define.surfaceStandWidth / 2 - 150, (Define.surfaceStandHeight / 2) - 61, 150, 150, mainController);
        // birdY is the physics state that birdJumpUpdate moves. Copying the new view's y keeps the
        // first physics step from jumping the bird to y 0.
        birdY = bird.y;
        addDraw(bird);
    }

    public void startCount() {
        // Elapsed time is wall-clock milliseconds, so the phase depends on real time, not on how
        // many frames have passed.
        long elapsed = System.currentTimeMillis() - startTime;

        if (readyV == null) {
            readyV = new View("fl_ReadyText.png", Define.surfaceStandWidth / 2 - 208, (Define.surfaceStandHeight / 2) - 89, 416, 178, mainController);
            addDraw(readyV);
            readyV.setVisible(true);
            goV = new View("fl_Start.png", Define.surfaceStandWidth / 2 - 118, (Define.surfaceStandHeight / 2) - 85, 236, 170, mainController);
            addDraw(goV);
            goV.setVisible(false);
        }

        // 1.5초 뒤 스타트 표시, 2.1초 뒤 게임 시작
        if (elapsed >= 1500 && elapsed < 2100) {
            readyV.setVisible(false);
            goV.setVisible(true);
        } else if (elapsed >= 2100) {
            goV.setVisible(false);
            isGameStart = true;
            isStartCnt = false;
            // Destroying and nulling the views lets a later countdown rebuild them through the
            // null check above.
            readyV.destroy();
            goV.destroy();
            readyV = null;
            goV = null;

            // The bird has to exist now, because the isGameStart block later in this same update
            // call uses it straight away.
            createStart();
        }
    }

    /**
     * Frame counter advanced by updateWalls and reset to 0 at each spawn. birdImgHandle and the
     * death delay in update also read it.
     */
    private int count = 0;

    /**
     * Advances the wing frame on every sixth count value. birdHandles wraps to 1 when it reaches
     * 8, so frames 1 to 7 repeat. Since count drops to 0 at each spawn, the six-frame rhythm
     * restarts there too.
     */
    public void birdImgHandle() {
        if (count % 6 == 0) {
            // 이미지 파일 이름 생성
            filename = "bird_" + birdTypes + "_" + birdHandles + ".png";
            bird.setHandle(filename);
            birdHandles++;
        }
        if (birdHandles >= birdHandleMax) birdHandles = 1;
    }


    public void createPauseBtn() {
        pauseBtn = new View("bird_PauseBtn.png", 20, 28, 72, 72, mainController);
        addTouch(pauseBtn);
        Act pauseAct = new Act() {
            @Override
            public void run() {
                super.run();
                // During play with no result popup, the body warns that the score won't be
                // recorded. Before the game, with no countdown running, it warns about the ticket
                // and gold. During the countdown or while the result popup is up, the button does
                // nothing.
                if(!isResultPopOpen && !isPauseOpen && isGameStart){
                    isPauseOpen = true;

                    createPause(resources.getString(R.string.exit_no_record_score));
                    return;
                }else if(!isPauseOpen && (!isGameStart && !isStartCnt)){
                    isPauseOpen = true;
                    createPause(resources.getString(R.string.exit_no_ticket_and_gold));
                    return;
                }
            }
        };
        pauseBtn.setAct(pauseAct);
    }

    public void createPause(String body) {
        // The dim size is the surface size divided by the scale, so it covers the whole screen in
        // virtual units.
        backDim = new View("back_dim.png", 0, 0, (int) (Define.surfaceWidth / Define.scaleX), (int) (Define.surfaceHeight / Define.scaleY), mainController);
        addDraw(backDim);
        pauseView = new View("fl_popupbg.png", Define.surfaceStandWidth / 2 - 294, (Define.surfaceStandHeight / 2) - 285, 588, 570, mainController);
        addDraw(pauseView);

        View pauseImg = new View("fl_Pause.png", 102, 25, 384, 81, mainController);
        pauseView.addView(pauseImg);

        TextView pauseDes1 = new TextView(pauseView.virtualWidth / 2 -250, 150, 500, 50, mainController);
        pauseDes1.setText(R.string.pang_exit_body, 35);
        pauseDes1.setAlign(Paint.Align.CENTER);
        pauseDes1.setTextColor("#4E2B00");
        pauseView.addView(pauseDes1);

        TextBox pauseDes2 = new TextBox(pauseView.virtualWidth / 2 -250, 260, 500, 100, mainController);
        pauseDes2.setText(body, 25);
        pauseDes2.setTextColor("#B22222");
        pauseView.addView(pauseDes2);

        TextView gameContinue = new TextView("bgw_rungame_bt.png", 60, 450, 205, 77, mainController);
        gameContinue.setText(R.string.fl_continue_btn, 29);
        gameContinue.setTextColor("#4E2B00");
        addTouch(gameContinue);
        gameContinue.setTouchAni(true, "bgw_rewarddim_bt.png");
        pauseView.addView(gameContinue);

        // Only pauseView is destroyed here, and backDim is just hidden. The next createPause or
        // createResult makes a fresh dim.
        gameContinue.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                isPauseOpen = false;
                backDim.setVisible(false);
                pauseView.destroy();
            }
        });

        TextView exit = new TextView("bgw_getreward_bt.png", pauseView.virtualWidth - 265, 450, 205, 77, mainController);
        exit.setText(R.string.exit_str, 29);
        exit.setTextColor("#4E2B00");
        addTouch(exit);
        exit.setTouchAni(true, "bgw_rewarddim_bt.png");
        pauseView.addView(exit);

        exit.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // The isPauseOpen check keeps a second tap from tearing down the popup twice.
                if(isPauseOpen){
                backDim.setVisible(false);
                pauseView.setVisible(false);

                pauseImg.destroy();
                pauseDes1.destroy();
                pauseDes2.destroy();
                gameContinue.destroy();
                exit.destroy();

                backDim.destroy();
                pauseView.destroy();

                // resetAll stops the BGM, restores every tuning value and destroys this menu
                // before control passes to birdMain.
                resetAll();
                menuController.startMenu(thisMenu, menuController.birdMain, null);
                isPauseOpen = false;
                }
            }
        });
    }

    public void createResult() {
        mainController.showProgressDialog();

        // This network call runs on the thread that runs update, with the progress dialog shown
        // around it. It returns null for a 0 m run or after a network error.
        myBestScore = uploadScore(distanceM, birdTypes, "출전 캐릭 | " + birdTypes);

        mainController.hideProgressDialog();

        backDim = new View("back_dim.png", 0, 0, (int) (Define.surfaceWidth / Define.scaleX), (int) (Define.surfaceHeight / Define.scaleY), mainController);
        addDraw(backDim);
        resultView = new View("fl_popupbg.png", Define.surfaceStandWidth / 2 - 294, (Define.surfaceStandHeight / 2) - 285, 588, 570, mainController);
        addDraw(resultView);

        View gameOver = new View("fl_GameOverText.png", 162, 16, 273, 225, mainController);
        resultView.addView(gameOver);

        TextView curScoreStr = new TextView(120, 265, 200, 40, mainController);
        String str;
        if(Define.isKR()){
            str = "획득 " + resources.getString(R.string.record_upper_str);
        }else{
            str = resources.getString(R.string.record_upper_str);
        }
        curScoreStr.setText(str,30);
        curScoreStr.setTextColor("#4E2B00");
        curScoreStr.setAlign(Paint.Align.LEFT);
        resultView.addView(curScoreStr);
        TextView curScore = new TextView(320, 265, 150, 40, mainController);
        curScore.setAlign(Paint.Align.RIGHT);
        curScore.setText(distanceM + " M", 30);
        curScore.setTextColor("#4E2B00");
        resultView.addView(curScore);

        TextView bestScoreStr = new TextView(120, 325, 200, 40, mainController);
        bestScoreStr.setText(R.string.best_record_upper_str,30);
        bestScoreStr.setTextColor("#B22222");
        bestScoreStr.setAlign(Paint.Align.LEFT);
        resultView.addView(bestScoreStr);
        TextView bestScore = new TextView(320, 325, 150, 40, mainController);
        bestScore.setAlign(Paint.Align.RIGHT);
        // 기록 업로드 실패(0m 또는 네트워크 오류) 시 이번 기록을 표시
        bestScore.setText((myBestScore != null ? myBestScore.record : distanceM) + " M", 30);
        bestScore.setTextColor("#B22222");
        resultView.addView(bestScore);

        TextView retry = new TextView("bgw_rungame_bt.png", 60, 450, 205, 77, mainController);
        retry.setText(R.string.game_retry_str, 29);
        retry.setTextColor("#4E2B00");
        addTouch(retry);
        retry.setTouchAni(true, "bgw_rewarddim_bt.png");
        resultView.addView(retry);

        retry.setAct(new Act(){

            @Override
            public void run() {
                super.run();

                try {
                    mainController.showProgressDialog();
                    // enableFly is asked of the server first. If it is false, only the dialog is
                    // hidden and the popup stays.
                    boolean enableFly = serverController.enableFly();
                    if (enableFly) {

                        // Restart action: tears down the result popup, resets all state and asks
                        // birdMain to start a new game. It is queued with addEvent rather than run
                        // in place.
                        PopAct popAct = new PopAct(mainController){
                                @Override
                                public void run() {
                                    super.run();
                                    backDim.setVisible(false);
                                    resultView.setVisible(false);

                                    gameOver.destroy();
                                    curScoreStr.destroy();
                                    curScore.destroy();
                                    bestScoreStr.destroy();
                                    retry.destroy();

                                    backDim.destroy();
                                    resultView.destroy();

                                    resetAll();
                                    menuController.birdMain.startGame();
                                }

                            };

                        if (Define.birdFreeEnter) {
                            // 무료인 경우
                            mainController.addEvent(popAct);
                            mainController.hideProgressDialog();
                        } else {
                            // Spends one ticket. If that fails, the gold path below runs instead.
                            boolean spendBirdTicket = mainController.spendBirdTicket(1, "버드 시작");
                            if (spendBirdTicket) {
                                mainController.addEvent(popAct);
                                mainController.hideProgressDialog();
                            } else {
                                mainController.hideProgressDialog();
                                // 입장권 없으면 골드로 입장하는 화면 나옴
                                Act act = new Act() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Act enableAct = (Act) getTag("enableAct");
                                            boolean hasEnough = serverController.enableGold(Define.getBirdEnterGold(mainController));
                                            if (hasEnough) {
                                                menuController.birdMain.showNeedGold(enableAct, null);
                                            } else {
                                                mainController.showToast(R.string.pang_not_enough_gold);
                                            }
                                            mainController.hideProgressDialog();
                                        } catch (NetworkError e) {
                                            mainController.hideProgressDialog();
                                            mainController.showToast(R.string.str_network_error_body);
                                        }
                                    }
                                };
                                // popAct travels through the tag so the gold dialog can run the
                                // same restart once gold is paid. act.run() executes at once, not
                                // through addEvent.
                                act.putTag("enableAct", popAct);
                                act.run();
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

        TextView exit = new TextView("bgw_getreward_bt.png", resultView.virtualWidth - 265, 450, 205, 77, mainController);
        exit.setText(R.string.exit_str, 29);
        exit.setTextColor("#4E2B00");
        addTouch(exit);
        exit.setTouchAni(true, "bgw_rewarddim_bt.png");
        resultView.addView(exit);

        exit.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                backDim.setVisible(false);
                resultView.setVisible(false);

                gameOver.destroy();
                curScoreStr.destroy();
                curScore.destroy();
                bestScoreStr.destroy();
                retry.destroy();

                backDim.destroy();
                resultView.destroy();

                resetAll();
                menuController.startMenu(thisMenu,menuController.birdMain,null);
            }
        });
    }

    @Override
    public void update() {
        super.update();
        if (isStartCnt && !isPauseOpen) {
            startCount();
        }

        if (isGameStart && !isPauseOpen) {
            birdJumpUpdate();

            if(!bird.type.equals("die")){
                popCnt = count;
                if(stageTv != null && stageTv.visible){
                    // The stage banner moves 4 units left per frame. Once its right edge passes
                    // -200 it is hidden and moved back to the right.
                    stageTv.setPositionX(stageTv.x -4);
                    if(stageTv.x + stageTv.virtualWidth < -200){
                        stageTv.setVisible(false);
                        stageTv.setPositionX(Define.surfaceWidth);
                    }
                }
                // 벽 이동 및 제거
                updateWalls(); 
                // 날개짓
                birdImgHandle();
                // 거리 구해옴
                updateDistance();
            }


            // The type check runs the crash handling only once. Clearing walls stops further
            // movement and collision tests, because updateWalls only touches views in this list.
            if(isColliding || birdY >= heightScreen - bird.virtualHeight){
                if(bird.type.equals("live")){
                    // 벽 초기화
                    walls.clear();
                    // The explosion is placed at the bird's position shifted by correctionValue,
                    // the same inset used by the hit box.
                    showExplo(bird.virtualX + correctionValue, bird.virtualY + correctionValue);
                    bird.type = "die";
                }
            }

            if(bird.type.equals("die") && !isResultPopOpen){
                // 죽은 뒤 일정 프레임이 지나면 결과창 표시
               if(++popCnt > count + 100){
                    isResultPopOpen = true;
                    createResult();
                    walls.clear();
                }
            }
        }
    }

    public void drawPauseBtn(float[] pm){
        pauseBtn.draw(pm);
    }

    @Override
    public void draw(float[] pm) {
        super.draw(pm);
        drawPauseBtn(pm);

        drawDistance(pm);
        drawPause(pm);
    }

    public void drawDistance(float[] pm){
        if(distanceTv != null) distanceTv.draw(pm);
    }

    public void drawPause(float[] pm){
        if(isPauseOpen){
            if(pauseView != null){
                backDim.draw(pm);
                pauseView.draw(pm);
            }
        }
        if(isResultPopOpen){
            if(resultView != null){
                backDim.draw(pm);
                resultView.draw(pm);
            }
        }
    }


    @Override
    public boolean onBack() {
        boolean isBack = super.onBack();
        if(isBack && !isPauseOpen && !isStartCnt){
            if(!isGameStart){
                isPauseOpen = true;
                createPause(resources.getString(R.string.exit_no_ticket_and_gold));
            }else if(!isResultPopOpen){
                isPauseOpen = true;
                createPause(resources.getString(R.string.exit_no_record_score));
            }
        }

        return isBack;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View activeTouchDown(float x, float y) {
        View view = null;
        for (int i = touchList.size() - 1; i >= 0; i--) {
            view = touchList.get(i);
            if (!view.visible || !view.selectable) continue;

            if (view.isTouched(x, y)) {
                return view;
            }
        }
        return null;
    }

    @Override
    public View onTouch(TouchEvent touch) {
        View view = super.onTouch(touch);

        if (touch.action == 0) {
            touchY = touch.getY();
            if(touchY > 200 && isGameStart && !isPauseOpen){
                if(!bird.type.equals("die")){
                    birdHandles = 1;
                    birdTouch();
                }
            }
        }
        return view;
    }
    
    @Override
    public void destroy() {
        super.destroy();
        if(pauseBtn != null) pauseBtn.setAct(null);
        if(bird != null) bird.setAct(null);
    }

    /**
     * Simple per-frame integration: after a touch, velocity is jumpForce, and n frames later it is
     * jumpForce + n * gravity. The view is positioned before the clamp, so a clamped value shows
     * from the next frame. Hitting either limit zeroes velocity.
     */
    public void birdJumpUpdate(){
        velocity += gravity;         // 중력에 의해 속도 증가
        birdY += velocity;           // 속도에 따라 새의 위치 변경
        bird.setPositionY(birdY);

        if (birdY < 0) { // 화면 위로 나가는 경우
            birdY = 0;
            velocity = 0;
        } else if (birdY > heightScreen) { // 화면 아래로 나가는 경우
            birdY = heightScreen;
            velocity = 0;
        }
    }
    public void birdTouch() {
        velocity = jumpForce; // 속도를 점프 세기로 설정
    }

    /**
     * With wallInterval at 210, the first spawn happens on frame 210 and then every 210 frames,
     * because count is reset to 0 at each spawn. Both branches share the same move, remove and
     * collide loop.
     */
    public void updateWalls(){
        count++;

        if(isTutorial){
            if(count % wallInterval == 0){
                count = 0;
                tutorialCount++;
                tutorialWalls(tutorialCount);
                // The fourth spawn is the last tutorial layout. After it, random pairs begin with
                // the normal half-height gap.
                if(tutorialCount > 3){
                    isTutorial = false;
                    wallBetween = (int)(Define.surfaceStandHeight * 0.5);
                }
            }

            // Iterating backwards keeps remove(i) from skipping the next wall.
            for (int i = walls.size() - 1; i >= 0; i--) {
                wallUpdate = walls.get(i);
                wallUpdate.setPositionX(wallUpdate.x - wallUpdate.speed);

                // 벽이 화면 밖으로 나가면 제거
                if (wallUpdate.virtualX < -wallWidth) {
                    removeDraw(wallUpdate);
                    walls.remove(i);
                    wallUpdate.destroy();
                }
                if(isColliding(bird, wallUpdate)){
                    isColliding = true;
                }
            }
        }else{
            if(count % wallInterval == 0){
                count = 0;
                createWalls(); // 새로운 벽 추가
            }
            for (int i = walls.size() - 1; i >= 0; i--) {
                wallUpdate = walls.get(i);
                wallUpdate.setPositionX(wallUpdate.x - wallUpdate.speed);

                // 벽이 화면 밖으로 나가면 제거
                if (wallUpdate.virtualX < -wallWidth) {
                    removeDraw(wallUpdate);
                    walls.remove(i);
                    wallUpdate.destroy();
                }
                if(isColliding(bird, wallUpdate)){
                    isColliding = true;
                }
            }
        }
    }

    /**
     * The first call only creates the text view. From then on the text changes only when the metre
     * value changes.
     */
    public void updateDistance(){
        distance++;
        if(distanceTv == null){
            distanceTv = new TextView(Define.surfaceStandWidth - 220, 40, 200, 50, mainController);
            distanceTv.setAlign(Paint.Align.RIGHT);
            addDraw(distanceTv);
        }else{
            distanceM = distance / 10;
            if(distanceM != previousDistanceM){
                distanceTv.setText(distanceM + " M", 40);
                previousDistanceM = distanceM;
            }
        }
        if(!isTutorial){
            // Fires at positive multiples of 50 m after the tutorial. The tutorial lasts 840
            // frames, about 84 m, so the first step comes at 100 m. Each step cuts wallInterval by
            // 10 while it is above 90, and the gap by 20 while it is above 300.
            if(distanceM >= wallReductionTime&& distanceM % wallReductionTime == 0 && distanceM > lastCheck){
                if(wallInterval > wallIntervalMin) wallInterval = wallInterval-10;
                if(wallBetween > wallBetweenMin) {
                    wallBetween = wallBetween - 20;

                    stageCnt++;
                    // stageCnt starts at 1, so the banner shows on every second gap reduction:
                    // "STAGE1" on the first, "STAGE2" on the third. Once the gap stops shrinking,
                    // the banners stop too.
                    if(stageCnt % 2 == 0){
                        int showStage = stageCnt / 2;
                        stageTv.setVisible(true);
                        stageTv.setText("STAGE"+showStage, 100);
                    }
                }
                // distanceM stays at a 50 m mark for ten frames, and this blocks repeats until 10
                // m past it.
                lastCheck = distanceM + 10;
            }
        }
    }


    /**
     * Returns the round state to its starting values so a new game can run. It ends by calling
     * destroy on this menu.
     */
    public void resetAll(){
        mainController.bgmController.stopBGM();
        isGameStart = false;
        distanceTv = null;
        distanceM = 0;
        distance = 0;
        count = 0;
        wallReductionTime = 50;
        wallInterval = 210;
        wallBetween = (int)(Define.surfaceStandHeight * 0.5);
        lastCheck = 0;
        wallBetweenMin = 300;
        wallIntervalMin = 90;
        walls.clear();
        // This moves only the view. birdY is set to 0 below, and createStart copies it from the
        // new bird's y.
        if(bird != null) bird.setPositionY((Define.surfaceStandHeight / 2) - 51);
        gravity = (float)Define.birdGravity;
        velocity = 0;
        jumpForce = Define.birdJumpForce;
        birdY = 0;
        birdHandles = 1;
        popCnt = 0;
        isResultPopOpen = false;
        isPauseOpen = false;
        isColliding = false;

        isTutorial = true;
        tutorialCount = 0;

        stageCnt = 1;
        if(stageTv != null) {
            stageTv.setVisible(false);
            stageTv = null;
        }

        destroy();
    }

    /**
     * Builds one list of texture handles per explosion type, with images fl_explosion1 to
     * fl_explosionN and sizes taken from exploImgSizes.
     */
    public void createExploEffect() {
        exploImagesList = new ArrayList<>();
        for (int i = 0; i < effectMax; i++) {
            HitImages images = new HitImages(exploImgSizes[i]);
            for (int j = 0; j < exploCntArr[i]; j++) {
                String filename = "fl_explosion" + (j + 1) + ".png";
                // The texture must already be in handleMap. A missing name yields null, and
                // intValue then throws NullPointerException.
                images.add(TextureManager.handleMap.get(filename).intValue());
            }
            exploImagesList.add(images);
        }
    }

    public SpriteView getExploView(int i, float x, float y) {
        HitImages images = exploImagesList.get(i);
        // The sprite is drawn 5 units left of the given x, at the frame size stored with the image
        // list.
        SpriteView spriteview = new SpriteView(images.toArray(), x - 5, y, images.width, images.height, mainController);
        spriteview.setDelayCnt(3);
        return spriteview;
    }

    public void showExplo(float x, float y) {
        effectController.addEffect(getExploView(0, x, y));
    }

    /**
     * A record of 0 is never uploaded and yields null. On NetworkError, rd is still null, so the
     * caller gets null and falls back to showing the current distance.
     */
    public RankingData uploadScore(long record, int teamCategory, String teamInfo){
        if(record == 0){
            return null;
        }
        RankingData rd = null;
        try{
            rd = serverController.putRankingBird(record, teamCategory, teamInfo);

            return rd;
        }catch (NetworkError e) {
            serverController.showNetworkError(false, "uploadScore");
            return rd;
        }
    }

    /**
     * Axis-aligned overlap test in which the bird's box is inset by correctionValue on every side.
     * For example, a 150-wide bird at x 100 with an inset of 20 spans 120 to 230. The comparisons
     * are strict, so edges that only touch do not count as a hit.
     */
    public boolean isColliding(Bird bird, Wall wall) {
        colBirdL = (int)bird.virtualX + correctionValue;
        colBirdR = (int) (bird.virtualX + bird.virtualWidth - correctionValue);
        colBirdT = (int)bird.virtualY + correctionValue;
        colBirdB = (int) (bird.virtualY + bird.virtualHeight - correctionValue);

        colWallL = (int)wall.virtualX;
        colWallR = (int) (wall.virtualX + wall.virtualWidth);
        colWallT = (int)wall.virtualY;
        colWallB = (int) (wall.virtualY + wall.virtualHeight);

        // 새와 벽의 사각형 영역이 겹치는지 검사
        return colBirdL < colWallR && colBirdR > colWallL && colBirdT < colWallB && colBirdB > colWallT;

    }
}
