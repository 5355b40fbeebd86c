/*
 * Runs the roulette screen. init loads the wheel design from the server, builds the wheel, a
 * rotating back light, a banner and a hidden OK button, and restores the saved count of gold
 * spins. It then either scales the wheel in or, when the main menu reports the roulette
 * unavailable, queues the OK action to leave. startRoulette picks a reward, credits it and posts
 * it to the server before the wheel spins, and onReward later shows the amount in a pop-in text
 * whose end reveals the back light and the OK button.
 */
package zennodex.mobile.world.menu.roulette;

import android.graphics.Bitmap;
import android.graphics.Color;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.DynamicHandle;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.send.RoundButton;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.utility.ImageLoader;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

import org.json.JSONObject;

public class RouletteMenu extends Menu {
    public Animation inAni;
    public Animation outAni;

    public ArrayList<RouletteResult> resultList;

    public ScrollView scrollView;

    public ServerController serverController;
    public RouletteView rouletteView;
    public TextBox tbDes;
    public TextView btnOk;
    public RoundButton btnCheckID;
    public View backLight;
    /**
     * Count of spins that paid gold since the last ruby win, loaded from
     * FileHandler.PATH_ROULETTE_BLANK; once it reaches Define.rouletteBlankInfo.blankLimit, the
     * next spin draws a blank reward.
     */
    public int blankCnt = 0;
    /**
     * Set from the isFirstRoulette menu parameter; while true, startRoulette uses
     * createFirstReward instead of the blank or normal draw.
     */
    public boolean isFirstRoulette;


    public RouletteMenu(MainController mainController) {
        super(mainController);
        dirName = "roulette";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        setBaseColor(255, 255, 255);
        menuController.setActionBar(thisMenu);

        serverController = mainController.serverController;

        if(param != null){
            if(param.containsKey("isFirstRoulette"))
                isFirstRoulette = (boolean) param.get("isFirstRoulette");
        }

        // createRoulette must run before createBtn, which places the OK button below
        // rouletteView.virtualBottom; if the design fetch fails, the view still exists but is not
        // drawn.
        createRoulette();
        createBackLight();
        createBanner();
        createBtn();

        // An empty saved value means no count was stored yet, so the count starts at zero; a
        // stored value must be a decimal integer for Integer.valueOf.
        String blank = fileHandler.loadValue(FileHandler.PATH_ROULETTE_BLANK);
        if(!blank.isEmpty()){
            blankCnt = Integer.valueOf(blank);
        } else {
            blankCnt = 0;
        }

        serverController.putGameOrderScore("ROULETTE", 1, 0);

        // When the roulette is unavailable, the OK button's action is queued as an event; it calls
        // onBack and leaves the menu without a spin.
        if(menuController.mainMenu.checkRouletteEnable()){
            rouletteView.startScale();

            startDesAni();
        } else {
            mainController.addEvent(btnOk.act);
        }

        mainController.serverController.checkCountDaily("ROULETTE");
    }

    /**
     * Places the description box 20 units below the wheel; startDesAni does nothing until this
     * method has run and set tbDes.
     */
    public void createDes(){
        int w = 600;
        int h = 150;
        float x = UtilFunc.getAlignVirtualCenterX( w );
        float y = 20 + rouletteView.virtualBottom;

        tbDes = new TextBox(-1, x, y, w, h, mainController);
        tbDes.setTextColor(Color.BLACK);
        tbDes.setText(R.string.roulette_des, 30);

        addDraw(tbDes);
    }

    /**
     * Posts the banner call through mainController.handler, so it runs on that handler's thread
     * rather than the caller's.
     */
    public void createBanner(){
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                mainController.admobManager.showBannerRoulette();
            }
        });
    }

    /**
     * Splits the server's result string on the literal "||" and stacks one row per entry 50 units
     * apart, so entry 2 sits at y = 100; a null or error response shows the network error and
     * leaves the list empty.
     */
    public void createScroll(){
        int w = 690;
        int h = 700;
        float x = UtilFunc.getAlignVirtualCenterX( w );
        float y = 200;

        scrollView = new ScrollView(-1, x, y, w, h, mainController,
                ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleX);

        addDraw(scrollView);

        resultList = new ArrayList<>();
        String result = serverController.getRouletteResult();
        if(result == null || result.contains("error")){
            serverController.showNetworkError(false, "createScroll");
            return;
        } else {
            String[] arr = result.split("\\|\\|");
            for(int i = 0; i < arr.length; i ++){
                RouletteResult res = new RouletteResult(0, 50 * i, 720, 50, mainController);
                res.setData(arr[i]);
                resultList.add(res);

                scrollView.addItem(res);
            }
        }
    }

    /**
     * Vertical centre shared by the wheel, the coupon text and the back light; the wheel of height
     * 450 gets its top at 600 - 225 = 375.
     */
    public float rouletteCenterY = 600;

    /**
     * Unlike createScroll, this puts every entry at y = 100, hidden, and shows only the first, so
     * updateResult can rotate them in place. outAni slides a row from 100 to 50 while fading out,
     * and inAni slides one from 150 to 100 while fading in, so each change moves the text up by
     * one row.
     */
    public void createResultList(){
        curResult = null;

        resultList = new ArrayList<>();
        String result = serverController.getRouletteResult();
        if(result == null || result.contains("error")){
            serverController.showNetworkError(false, "createResultList");
            return;
        } else {
            if(!result.isEmpty()) {
                String[] arr = result.split("\\|\\|");
                for (int i = 0; i < arr.length; i++) {
                    RouletteResult res = new RouletteResult(0, 100, 720, 50, mainController);
                    res.setData(arr[i]);
                    res.setVisible(false);
                    resultList.add(res);

                    addDraw(res);
                }
            }
        }

        if(!resultList.isEmpty()){
            curResult = resultList.get(0);
            curResult.setVisible(true);
        }

        outAni = new Animation(){
            @Override
            public void setData() {
                duration = 1000;
                srcAlpha = 1;
                dstAlpha = 0;
                srcY = 100 * Define.scaleY;
                dstY = 50 * Define.scaleY;
            }
        };
        AniListener aniListener = new AniListener(){
            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);
                // Hides the outgoing row once it has faded, so only the incoming row stays
                // visible.
                ani.view.setVisible(false);
            }
        };
        outAni.setAniListener(aniListener);

        inAni = new Animation(){
            @Override
            public void setData() {
                duration = 1000;
                srcAlpha = 0;
                dstAlpha = 1;
                srcY = 150 * Define.scaleY;
                dstY = 100 * Define.scaleY;
            }
        };

    }


    /**
     * Sits 160 units below the wheel and stays hidden until the coupon animation ends.
     */
    public void createBtn(){
        float y = rouletteView.virtualBottom + 80 + 30 + 50;
        btnOk = new TextView("co_normalbt1.png", UtilFunc.getAlignVirtualCenterX(259), y , 259, 78, mainController);
        btnOk.setTouchAni(true, "co_normalbt_f.png",
                0, 0, btnOk.virtualWidth, btnOk.virtualHeight);
        btnOk.setText(R.string.str_pop_confirm, 30);
        btnOk.setVisible(false);
        addDraw(btnOk);
        btnOk.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                RouletteMenu.this.onBack();
            }
        });
        addTouch(btnOk);
    }

    public void startDesAni(){
        if(tbDes == null)
            return;

        Animation ani = new Animation(){
            @Override
            public void setData() {
                duration = 800;
                srcAlpha = 1;
                dstAlpha = 0;
            }
        };
        tbDes.setAnimation(ani);
        tbDes.startAni(true);
    }

    /**
     * The wheel is added to the draw list only after the design loads, at scale 0.8, before init
     * calls startScale; on NetworkError only a toast appears.
     */
    public void createRoulette(){
        int w = 432;
        int h = 450;
        float x = UtilFunc.getAlignVirtualCenterX(w);
        UtilFunc.getAlignVirtualCenterY(h);
        rouletteView = new RouletteView(x, rouletteCenterY - h / 2, w, h, mainController);

        JSONObject json = null;
        try {
            json = serverController.getRouletteDesign();
            RouletteDesign design = new RouletteDesign(json);
            menuController.mainMenu.rouletteItem.setEventImg(design.event);
            rouletteView.setDesign(design);
            rouletteView.setScalePivot(rouletteView.centerX, rouletteView.centerY);
            rouletteView.setScale(0.8f);
            addDraw(rouletteView);
        } catch (NetworkError networkError) {
            mainController.showToastTop(R.string.str_network_error_body);
        }
    }

    /**
     * Reward choice follows a fixed priority: the first-play reward, then a blank reward once
     * blankCnt has reached the limit, otherwise a normal draw. The reward is credited and posted
     * to the server before the wheel starts turning.
     */
    public void startRoulette(){
        try {
            // The network is checked first, so no reward is drawn or credited while offline;
            // NetworkError goes to the catch.
            if(!serverController.checkNetwork(activity))
                throw new NetworkError();

            RouletteDesign.RouletteItem item;
            if(isFirstRoulette){
                item = rouletteView.createFirstReward();
            } else {
                if(blankCnt >= Define.rouletteBlankInfo.blankLimit){
                    item = rouletteView.createBlankReward();
                } else {
                    item = rouletteView.createRewardItem();
                }
            }

            // When the ruby amount is zero, getGold is called only for its tamper check, and its
            // value is discarded.
            if(item.getRuby(mainController) == 0){
                item.getGold(mainController);
            }

            // Rubies take precedence over gold. A ruby win writes 0 as the saved blank count. A
            // gold win raises blankCnt and saves it, so with blankLimit 3, three gold wins in a
            // row make the next spin a blank reward. An item with both amounts zero matches
            // neither branch, so nothing is posted and the wheel does not start.
            if(item.getRuby(mainController) != 0){
                mainController.serverController.putRouletteResult(rouletteView.design,
                        "루비 " + item.getRuby(mainController));
                fileHandler.saveValue(FileHandler.PATH_ROULETTE_BLANK, "0");

                mainController.increaseRuby(item.getRuby(mainController), "룰렛");
                rouletteView.start(item);
            } else if(item.getGold(mainController) != 0){
                blankCnt++;
                fileHandler.saveValue(FileHandler.PATH_ROULETTE_BLANK, blankCnt + "");
                mainController.serverController.putRouletteResult(rouletteView.design,
                        "골드 " + item.getGold(mainController));
                mainController.increaseGold(item.getGold(mainController), "룰렛");
                rouletteView.start(item);
            }

        } catch (NetworkError networkError) {
            serverController.showNetworkError(false, "startRoulette");
        }
    }

    /**
     * Called with the item the wheel landed on; rubies again take precedence over gold, and an
     * item with neither amount shows nothing.
     */
    public void onReward(RouletteDesign.RouletteItem item){
        if(item.getRuby(mainController) != 0){
            startCouponAni(resources.getString(R.string.str_ruby) + " " +
                            item.getRuby(mainController) + resources.getString(R.string.str_kr_count),
                    item.getRuby(mainController));
        }
        else if(item.getGold(mainController) != 0){
            startCouponAni(resources.getString(R.string.str_gold) + " " +
                            item.getGold(mainController) + resources.getString(R.string.str_kr_count),
                    item.getGold(mainController));
        }
    }

    /**
     * Pops the text from scale 0.1 to 1.2 in 200 ms, then settles it to 1 in 80 ms; only after
     * that second step do the back light start and the OK button appear.
     */
    public void startCouponAni(String text, long reward){
        int w = 594;
        int h = 142;
        float x = UtilFunc.getAlignVirtualCenterX(w);
        float y = rouletteCenterY - h / 2;
        final TextView couponView = new TextView(x, y, w, h, mainController);
        couponView.setScalePivot(couponView.centerX, couponView.centerY);
        couponView.setTextColor(Color.BLACK);
        couponView.setText(text, 40);

        Animation couponAni = new Animation(){
            @Override
            public void setData() {
                duration = 200;
                srcScale = 0.1f;
                dstScale = 1.2f;
            }
        };

        AniListener aniListener = new AniListener(){
            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);

                // The view comes from the tag that putTag sets before the animation starts.
                TextView view = (TextView)getTag("couponView");

                Animation appearAni = new Animation(){
                    @Override
                    public void setData() {
                        duration = 80;
                        srcScale = 1.2f;
                        dstScale = 1;
                    }
                };

                view.setAnimation(appearAni);
                view.startAni(true);

                appearAni.setAniListener(new AniListener(){
                    @Override
                    public void onAnimationEnd(Animation ani) {
                        super.onAnimationEnd(ani);

                        startBackLight();
                        btnOk.setVisible(true);
                    }
                });
            }
        };
        aniListener.putTag("couponView", couponView);
        couponAni.setAniListener(aniListener);

        couponView.setAnimation(couponAni);
        couponView.startAni(true);

        addDraw(couponView);
    }

    /**
     * Binds the twinkle image into a dynamic texture handle and ties the handle to the view; the
     * 1070 by 768 light is centred on rouletteCenterY, so its top is 600 - 384 = 216.
     */
    public void createBackLight(){
        DynamicHandle handle = textureManager.getDynamicHandle(null);
        int texture = handle.handle;
        Bitmap bitmap = ImageLoader.getAssetImage(context, "image/egg/ef_twinkle2.png");
        textureManager.bindTexture(texture, bitmap);

        backLight = new View(texture, UtilFunc.getAlignVirtualCenterX(1070), rouletteCenterY - 768/2, 1070, 768, mainController);
        backLight.setVisible(false);
        addDraw(backLight);
        handle.setView(backLight);
    }

    /**
     * Rotates the back light through 360 degrees on the Z axis over 5000 ms with repeatMode 2, and
     * only then makes it visible.
     */
    public void startBackLight(){
        Animation rotateAni = new Animation(){
            @Override
            public void setData() {
                this.degreeZ = 360;
                duration = 5000;
                repeatMode = 2;
            }
        };

        backLight.setAnimation(rotateAni);
        backLight.startAni(true);
        backLight.setVisible(true);
    }

    public static final float ROTATE_SPEED = 29.3f;
    float testDegX = 0;

    @Override
    public void update() {
        rouletteView.update();
    }

    public RouletteResult testResult;

    public RouletteResult curResult;
    long preResultTime;
    /**
     * Advances the ticker every 5 seconds; preResultTime starts at 0, so the first call advances
     * at once. With three entries, entry 0 slides out as entry 1 slides in, then entry 1 gives way
     * to entry 2. At the last entry, it hides that row and points curResult back to entry 0
     * without showing it or resetting the timer.
     */
    public void updateResult(){
        if(resultList.isEmpty())
            return;

        long curTime = System.currentTimeMillis();
        if(curTime - preResultTime >= 1000 * 5){
            int idx = resultList.indexOf(curResult);
            if(idx >= resultList.size() - 1){
                resultList.get(resultList.size() - 1).setVisible(false);
                curResult = resultList.get(0);
                return;
            } else {
                RouletteResult nextResult = resultList.get(idx + 1);
                curResult.setAnimation(outAni);
                curResult.startAni(true);

                nextResult.setAnimation(inAni);
                nextResult.startAni(true);
                nextResult.setVisible(true);

                preResultTime = curTime;
                curResult = nextResult;
            }
        }
    }

    @Override
    public void draw(float[] mvpMatrix) {
        super.draw(mvpMatrix);

    }

    /**
     * The return to the main menu happens only when the base class reports the menu finished and
     * the wheel is not spinning.
     */
    @Override
    public boolean onBack() {
        boolean isFinish = super.onBack();

        if(isFinish){
            if(!rouletteView.bStart) {
                menuController.startMenu(thisMenu, menuController.mainMenu, null);
            }
        }

        return isFinish;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();

    }

    @Override
    public View onTouch(TouchEvent event) {
        View result = super.onTouch(event);

        return result;
    }

    /**
     * Stops the roulette banner started in createBanner.
     */
    @Override
    public void destroy() {
        super.destroy();

        mainController.admobManager.stopBannerRoulette();

        destroyActionBar();
    }

    public void destroyActionBar(){
        ActionBar actionBar = this.actionBar;
    }
}
