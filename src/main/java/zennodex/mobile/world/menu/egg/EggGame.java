/*
 * Runs the egg tapping screen. Each touch-down handed to the first background layer builds an
 * action that shakes the egg, spawns a hit sprite, pulls the egg's crack time earlier and raises a
 * gauge, while update() counts the remaining time down and drains the gauge. The gauge's integer
 * part is the level that picks the speed-meter frame, how many scrolling background layers run,
 * the grade banner and the hit sprite set. When the crack time has passed and the egg is ready,
 * onHatch awards rubies, saves the egg and starts a chain of animations that ends by showing the
 * get button. Retry swaps in a new egg after an interstitial ad, limited by a count kept in a
 * file, and the get button or back returns to the egg main menu.
 */
package zennodex.mobile.world.menu.egg;

import android.graphics.Color;
import android.view.MotionEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.DelayAct;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.egg.Hit.HitImages;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.server.ServerTimer;
import zennodex.mobile.world.sound.SoundController;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.Locale;

public class EggGame extends Menu{

    public View bg, firstBG;
    public StepBar stepBar;
    /**
     * Frame counts per hit sprite set; set i loads this many images named hit_<i>_01 onward.
     */
    int[] hitCntArr = new int[]{8, 8, 5, 7, 6, 5, 5, 5};
    public ArrayList<HitImages> hitImgList;
    /**
     * Width and height of each hit sprite set; its row count, not hitCntArr's length, fixes how
     * many sets createHit builds.
     */
    int[][] hitImgSizes = new int[][]{
            new int[]{260, 302},
            new int[]{306, 268},
            new int[]{514, 296},
            new int[]{300, 300},
            new int[]{340, 340},
            new int[]{316, 316},
            new int[]{270, 330},};
    int hitMax = hitImgSizes.length;
    public ArrayList<View> bgList;

    public EggView eggView, aniEggView;
    public TextView btnRetry, btnGet;

    public Egg egg;
    public TextView tvRuby, tvTime;
    public ArrayList<SpriteView> gradeList;
    public int fireMax = 8;
    public View backLight;

    public SpeedMeter speedMeter;
    public float plusGage = 10;
    public float minusGage = -1;
    /**
     * Tap-driven gauge; gageUp keeps it below maxLevel, and (int) curGage becomes curLevel in
     * updateGage.
     */
    public float curGage = 0;
    public float noTouchMinus = 0;
    /**
     * Shared by soundEffect, which moves it only when a sound plays, and checkNoTouch, which
     * compares the clock against it.
     */
    long preTouchTime = 0;
    public int preGrade = 0;
    int gradeMax = 6;
    public float speedMeterY = 263;

    public int maxLevel = 13;
    public int curLevel = 0;
    public SpriteView spRound;
    public MyRanking myRanking;
    public int bgMax = 7;
    /**
     * One full scroll distance of a background layer; velocity is set so that the fastest layer
     * covers it in 1100 ms.
     */
    public final float bgDistance = Define.virtualHeight * Define.scaleY;
    public final float velocity = bgDistance / 1100;

    public float eggStartX;
    public int shakeWidth = 5;
    Animation leftAni, rightAni;
    /**
     * bCount gates updateTime; onHatched makes onTouch skip the shake action once the egg has
     * hatched, until retry clears it.
     */
    Boolean bCount = false, onHatched = false;
    public boolean bBtnGet, bSendGetLog;

    public boolean bTestRecord = false;

    public EggGame(MainController _mc) {
        super(_mc);
        dirName = "egg";
        setBaseColor(41, 41, 41);
    }

    /**
     * The create calls run in this order because each lays itself out from an earlier one:
     * createTime sits under the step bar, createSpeedMeter under the timer, the egg under the
     * speed meter, and createEgg registers firstBG from createBG as the touch target.
     */
    public void init(MenuParam p) {
        super.init(p);
        bTestRecord = false;
        menuController.setActionBar(this);
        createBG();
        createStepBar();
        createTime();
        createSpeedMeter();
        createEgg();
        createHit();
        createRubyText();
        createMyRanking();
        createAD();
        createSelectBtn();
        mainController.setMultiTouch(true);
        startCount();
        // Runs after the views exist because it pushes the egg into stepBar and eggView.
        setEgg();
        bBtnGet = false;
        bSendGetLog = false;

        //NO MACRO
        mainController.activity.mainGLSurfaceView.setCheckMacro(false);
        serverController.checkCountDaily("EGG");
    }

    /**
     * Takes the current egg from eggController, starts its timer if it has none and resets the egg
     * view scale and step bar so that a retried egg starts from an empty bar.
     */
    public void setEgg() {
        egg = eggController.getEgg();
        setEggStart(egg, serverController);
        stepBar.setEgg(egg);
        eggView.setEgg(egg);
        eggView.setScale(1);
        stepBar.setRatio(0);
    }

    public void showAD(Egg egg) {
        String adID = Define.crackADList.get(egg.level);
        mainController.admobManager.showBannerEgg();
    }

    /**
     * A crackTime of -1 marks an egg whose countdown has not started; only then is the crack time
     * set and the start time sent to the user info.
     */
    public void setEggStart(Egg egg, ServerController serverController) {
        if (egg.crackTime == -1) {
            egg.initCrackTime();
            serverController.userInfo.setEggStartTime(ServerTimer.timestamp);
        }
    }

    public void createRubyText() {
        int w = 594;
        int h = 142;
        float x = UtilFunc.getAlignVirtualCenterX(w);
        float y = 380;
        tvRuby = new TextView(x, y, w, h, mainController);
        tvRuby.setVisible(false);
        addDraw(tvRuby);
    }

    /**
     * Pops the ruby label in two steps, 0.1 to 1.2 over 200 ms and then 1.2 to 1 over 80 ms; the
     * get button appears when the first step ends.
     */
    public void startTextAni() {
        Animation textScaleUp = new Animation() {
            @Override
            public void setData() {
                srcScale = 0.1f;
                dstScale = 1.2f;
                duration = 200;
            }
        };
        textScaleUp.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                super.onAnimationEnd(anim);
                Animation textScaleDown = new Animation() {
                    @Override
                    public void setData() {
                        srcScale = 1.2f;
                        dstScale = 1f;

                        duration = 80;
                    }
                };
                tvRuby.setAnimation(textScaleDown);
                showSelectBtn();
            }
        });
        tvRuby.setAnimation(textScaleUp);
        tvRuby.startAni(true);
        tvRuby.setVisible(true);


        int ruby = egg.val;
        // Label text is the ruby string, a space, the egg's value and the count suffix, e.g. value
        // 30 gives "<ruby> 30<count>".
        String text = resources.getString(R.string.str_ruby)
                + " " + ruby + resources.getString(R.string.str_kr_count);
        tvRuby.setBorder(2, Color.BLACK);
        tvRuby.setText(text, 70);
        tvRuby.setScalePivot(tvRuby.centerX, tvRuby.centerY);
    }

    /**
     * Grows the real egg view from 0.1 to 1.1 over 400 ms, then settles it to 1 over 100 ms and
     * reveals the ranking row; the shrunken animation copy is hidden and dropped from drawing
     * here.
     */
    public void startEggAni() {
        Animation textScaleUp = new Animation() {
            @Override
            public void setData() {
                srcScale = 0.1f;
                dstScale = 1.1f;
                duration = 400;
            }
        };
        textScaleUp.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                super.onAnimationEnd(anim);
                Animation textScaleDown = new Animation() {
                    @Override
                    public void setData() {
                        srcScale = 1.1f;
                        dstScale = 1f;
                        duration = 100;
                    }
                };
                eggView.setAnimation(textScaleDown);
                myRanking.setVisible(true);
            }
        });
        eggView.setAnimation(textScaleUp);
        eggView.startAni(true);
        eggView.setVisible(true);
        eggView.setScalePivot(eggView.centerX, eggView.centerY);

        aniEggView.setVisible(false);
        removeDraw(aniEggView);
    }

    /**
     * Spins the back light a full 360 degrees over 5000 ms behind the egg.
     */
    public void startBackLight() {
        Animation alphaAni = new Animation() {
            @Override
            public void setData() {
                degreeZ = 360;
                duration = 5000;
                repeatMode = 2;
            }
        };
        backLight.setAnimation(alphaAni);
        backLight.startAni(true);
        backLight.setVisible(true);
    }

    /**
     * First step of the hatch reveal; a null egg shows an error toast and stops the chain, so no
     * ruby label or get button ever appears.
     */
    public void startCouponAni(Egg egg) {
        if (egg == null) {
            mainController.showToast("Error code : e001");
            return;
        }
        speedMeter.setVisible(false);
        int[] aniArr = textureManager.getHandles("ef_levelup", 20);
        int w = 852;
        int h = 860;
        spRound = new SpriteView(aniArr, UtilFunc.getAlignVirtualCenterX(w), 270, w, h, mainController);
        // The level-up sprite's post action starts startScaleEgg, so the egg shrink waits for this
        // effect to finish.
        spRound.setDelayCnt(1);
        spRound.setLoop(2);
        spRound.setPostAct(new Act() {
            @Override
            public void run() {
                super.run();
                startScaleEgg();
            }
        });

        eggView.setVisible(false);
        // A separate EggView built from eggView runs the shrink while the real eggView stays
        // hidden until startEggAni shows it.
        aniEggView = new EggView(117, 350, 487, 678, mainController);
        aniEggView.setAniEgg(eggView);
        aniEggView.setScalePivot(aniEggView.centerX, aniEggView.centerY);
        addDraw(aniEggView);
        effectController.addEffect(spRound);
    }

    /**
     * Shrinks the egg copy from 1 to 0.1 over 400 ms; when that ends, a follow-up animation is set
     * whose setData starts the ruby text, egg and back light animations together.
     */
    public void startScaleEgg() {
        aniEggView.setVisible(true);

        Animation scaleDown = new Animation() {
            @Override
            public void setData() {
                srcScale = 1f;
                dstScale = 0.1f;
                duration = 400;
            }
        };
        scaleDown.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                super.onAnimationEnd(anim);
                Animation textAniAndEggAni = new Animation() {
                    @Override
                    public void setData() {
                        startTextAni();
                        startEggAni();
                        startBackLight();
                    }
                };
                aniEggView.setAnimation(textAniAndEggAni);
            }
        });
        aniEggView.setAnimation(scaleDown);
        aniEggView.startAni(true);
    }

    /**
     * Shows the returned ranking in the row under the egg and hides the timer that shared the
     * screen with it.
     */
    public void showRanking(RankingData rd) {
        myRanking.setRanking(rd);
        tvTime.setVisible(false);
    }

    /**
     * After the delay, turns the first background into a button that leaves for the main menu.
     */
    public void setTouchMain(long delay) {
        DelayAct da = new DelayAct(thisMenu) {
            @Override
            public void run() {
                super.run();
                firstBG.setAct(new Act() {
                    @Override
                    public void run() {
                        super.run();
                        menuController.startMenu(thisMenu, menuController.mainMenu, null);
                    }
                });
            }
        };
        da.setDelay(delay);
        setDelayAct(da);
    }

    public void createTime() {
        int w = 720;
        int h = 100;
        float x = 0;
        float y = stepBar.virtualBottom + 30;
        tvTime = new TextView(x, y, w, h, mainController);
        tvTime.setText("00:00:00", 40);
        addDraw(tvTime);
    }

    public void createMyRanking() {
        int w = 720;
        int h = 70;
        float x = 0;
        float y = 1020;
        myRanking = new MyRanking(x, y, w, h, mainController);
        myRanking.setVisible(false);
        addDraw(myRanking);
    }

    /**
     * Builds one HitImages per row of hitImgSizes; for set 3 with 7 frames the keys are
     * hit_03_01.png through hit_03_07.png.
     */
    public void createHit() {
        hitImgList = new ArrayList<>();
        for (int i = 0; i < hitMax; i++) {
            HitImages imgs = new HitImages(hitImgSizes[i]);
            String num = String.format(Locale.US, "%02d", i);
            for (int k = 0; k < hitCntArr[i]; k++) {
                String key = "hit_" + num + "_" + String.format(Locale.US, "%02d", k + 1) + ".png";
                imgs.add(TextureManager.handleMap.get(key));
            }
            hitImgList.add(imgs);
        }
    }

    /**
     * Builds a fresh sprite from the chosen hit set and centers it on the touch point by
     * subtracting half its width and height.
     */
    public SpriteView getHitView(int idx, float x, float y) {
        HitImages _hit = hitImgList.get(idx);
        SpriteView sprite = new SpriteView(_hit.toArray(), 0, 0, _hit.width, _hit.height, mainController);
        sprite.setPosition(x - sprite.halfWidth, y - sprite.halfHeight);
        return sprite;
    }

    public void createStepBar() {
        String redBar = "full_stepbar.png";
        int w = 656;
        int h = 66;
        float x = 32;
        float y = 90;
        StepBar stepBar = new StepBar(redBar, x, y, w, h, mainController);
        this.stepBar = stepBar;
        addDraw(stepBar);
    }

    /**
     * On each update, drains the gauge by the per-level amount plus noTouchMinus, or clamps it to
     * 0 once it is not positive. Only when the integer part changes are the meter, background and
     * grade refreshed; e.g. curGage 5.7 gives level 5, background layers 0 to 2 and grade 2.
     */
    public void updateGage() {
        if (curGage > 0) {
            curGage -= Define.minusGage.get(curLevel) + noTouchMinus;
        } else {
            curGage = 0;
        }

        int level = (int) curGage;
        if (curLevel == level) {
            return;
        }
        curLevel = level;
        setSpeedMeter(curLevel);
        setBg(curLevel / 2);
        showGrade();
    }

    public void checkNoTouch() {
        // Sets the extra drain to 1 when the time since preTouchTime is within
        // Define.noTouchSpeed.
        if (System.currentTimeMillis() - preTouchTime <= Define.noTouchSpeed) {
            noTouchMinus = 1;
        }
    }

    /**
     * Grade is level / 2; grade 0 shows nothing. A drop only records the new grade, so the earlier
     * banner stays until a higher grade replaces it. A rise, e.g. level 5 to 6 (grade 2 to 3),
     * fires a burst and swaps in gradeList[2].
     */
    public void showGrade() {
        int grade = curLevel / 2;
        if (grade == 0 || grade > gradeMax) {
            return;
        }
        if (preGrade == grade) { //이전과 동일
            return;
        }

        if (preGrade > grade) { //떨어지는 경우
            preGrade = grade;
            return;
        }

        SpriteView fire = gradeList.get(grade - 1);
        if (effectController.contains(fire) == false) {
            showFire(getFireView());
            // Removes every grade banner before adding the new one, so at most one banner runs
            // from this path.
            effectController.removeAll(gradeList);
            effectController.addEffect(fire);
        }
        preGrade = grade;
    }

    public void showFire(SpriteView fire) {
        effectController.addEffect(fire);
    }

    /**
     * Builds a new eight-frame sprite from fire_1.png to fire_8.png on each call, so each grade
     * rise gets its own burst.
     */
    public SpriteView getFireView() {
        int[] aniArr = new int[fireMax];
        for (int i = 0; i < fireMax; i++) {
            String img = "fire_" + (i + 1) + ".png";
            aniArr[i] = TextureManager.handleMap.get(img);
        }
        int w = 468;
        int h = 278;
        SpriteView sv = new SpriteView(aniArr, 126, 200, w, h, mainController);
        return sv;
    }

    public void createSpeedMeter() {
        // Thirteen meter frames full_clicker0 to full_clicker12, one per level that gageUp's cap
        // of maxLevel - 1 allows.
        int[] levelArr = new int[13];
        for (int i = 0; i < levelArr.length; i++) {
            String img = "full_clicker" + i + ".png";
            levelArr[i] = TextureManager.handleMap.get(img);
        }
        int w = 357;
        int h = 155;
        float x = 181;
        float y = tvTime.virtualBottom + 30;
        speedMeter = new SpeedMeter(levelArr, x, y, w, h, mainController);
        addDraw(speedMeter);

        gradeList = new ArrayList<>();
        for (int lv = 0; lv < gradeMax; lv++) {
            // Each grade banner is a 20-frame sprite that repeats the single grade_n image.
            int[] aniArr = new int[20];
            String img = "grade_" + (lv + 1) + ".png";
            for (int i = 0; i < aniArr.length; i++) {
                aniArr[i] = TextureManager.handleMap.get(img);
            }

            w = 624;
            h = 146;
            SpriteView fire = new SpriteView(aniArr, 62, 270, w, h, mainController);

            gradeList.add(fire);
        }
    }

    /**
     * Adds Define.touchGage per tap but caps the gauge at maxLevel - 1 (12), which keeps level / 2
     * within the seven background and hit sets.
     */
    public void gageUp() {
        if (curGage + Define.touchGage < maxLevel) {
            curGage += Define.touchGage;
        } else {
            curGage = maxLevel - 1;
        }
    }

    public void setBg(int lv) {
        startBGAni(lv);
    }

    public void setSpeedMeter(int level) {
        speedMeter.setLevel(level);
    }

    /**
     * Creates seven full-height layers, each with a looping slide from -bgDistance to 0 tagged
     * with its index. Speed grows with the index, so duration is 7700 / (idx + 1) ms: layer 0
     * takes 7700 ms, layer 1 3850 ms, layer 6 1100 ms.
     */
    public void createBG() {
        String key;
        bgList = new ArrayList<>();
        int w = 720, h = 2560;
        float x = 0;
        for (int i = 0; i < bgMax; i++) {
            key = "BG_" + String.format(Locale.US, "%02d", i + 1) + ".png";
            View bg = new View(TextureManager.handleMap.get(key), x, 0, w, h, mainController);
            bg.setVisible(false);
            bgList.add(bg);
            addDraw(bg);

            Animation bgAni = new Animation() {
                @Override
                public void setData() {
                    int idx = (int) getTag("idx");
                    srcY = -bgDistance;
                    dstY = 0;
                    float vel = velocity * ((float) idx + 1) / 7;
                    duration = (int) (bgDistance / vel); // 속도 고려 시간
                    repeatMode = 2;
                }
            };
            bgAni.putTag("idx", i);
            bg.setAnimation(bgAni);
        }
        curLevel = 0;
        startBGAni(curLevel);
        // The bottom layer doubles as the tap surface that createEgg registers and onTouch feeds.
        firstBG = bgList.get(0);
    }

    /**
     * Stops and hides every layer, then starts and shows layers 0 through level, so level must be
     * below bgMax or the list lookup fails.
     */
    public void startBGAni(int level) {
        for (int i = 0; i < bgMax; i++) {
            View _bg = bgList.get(i);
            _bg.startAni(false);
            _bg.setVisible(false);
        }
        for (int i = 0; i <= level; i++) {
            View _bg = bgList.get(i);
            _bg.startAni(true);
            _bg.setVisible(true);
        }
    }

    public void stopBGAni(int level) {
        View _bg = bgList.get(level);
        _bg.startAni(false);
    }

    public void createEgg() {
        int w = 1070;
        int h = 768;
        float x = UtilFunc.getAlignVirtualCenterX(w);
        float y = 320;
        backLight = new View("ef_twinkle2.png", x, y, w, h, mainController);
        backLight.setVisible(false);
        addDraw(backLight);

        onHatched = false;

        int eggW = 487;
        int eggH = 678;
        x = 117;
        // Places the egg 87 units below the top of the speed meter, so createSpeedMeter must run
        // first.
        y = speedMeter.virtualY + 87;

        eggView = new EggView(x,y, eggW, eggH, mainController);
        eggStartX = eggView.x;
        addDraw(eggView);

        // Both shakes move the egg between eggStartX - 5 and eggStartX + 5 in 50 ms steps, five
        // times, and differ only in start direction.
        leftAni = new Animation() {
            @Override
            public void setData() {
                EggView iv = (EggView) getTag("eggView");
                srcX = eggStartX - shakeWidth;
                dstX = eggStartX + shakeWidth;
                duration = 50;
                repeatCnt = 5;
                repeatMode = 1;
            }
        };
        leftAni.putTag("eggView", eggView);

        rightAni = new Animation() {
            @Override
            public void setData() {
                EggView iv = (EggView) getTag("eggView");
                srcX = eggStartX + shakeWidth;
                dstX = eggStartX - shakeWidth;
                duration = 50;
                repeatCnt = 5;
                repeatMode = 1;
            }
        };
        rightAni.putTag("eggView", eggView);

        addTouch(firstBG);
    }

    /**
     * Alternates direction on each tap: if the egg currently holds the left shake it gets the
     * right one, otherwise the left, then restarts it.
     */
    public void startShakeAni(Act shakeAct) {
        EggView iv = (EggView) shakeAct.getTag("eggView");
        Animation left = (Animation) shakeAct.getTag("leftAni");
        Animation right = (Animation) shakeAct.getTag("rightAni");

        if (left == iv.getAnimation()) {
            iv.setAnimation(right);
        } else {
            iv.setAnimation(left);
        }
        iv.startAni(true);
    }


    public void update() {
        super.update();
        updateTime();
        updateGage();
    }

    public void stopCount() {
        bCount = false;
    }

    public void startCount() {
        bCount = true;
    }

    /**
     * Runs only while counting and while the egg is enabled. The bar ratio is the elapsed share of
     * Define.eggCrackTime; with a period of 1000 and 250 left it is 0.75. Once time runs out
     * counting stops and the bar is shown full.
     */
    public void updateTime() {
        if (bCount == false) {
            return;
        }

        if (egg.enable == false) {
            return;
        }

        long diff = egg.crackTime - ServerTimer.timestamp;
        float percent = (float) ((Define.eggCrackTime - diff)) / Define.eggCrackTime;

        if (diff <= 0) { //마지막 집계 끝
            stopCount();
            setRemainTime(0);
            stepBar.setRatio(1);
        } else {
            stepBar.setRatio(percent);
            setRemainTime(diff);
        }
    }

    /**
     * Displays the real remaining time plus (4 - egg.level) whole crack periods; at level 2 two
     * extra periods are added, at level 4 none.
     */
    public void setRemainTime(long time) {
        int mergeLevel = 6 - egg.level;
        long fakeTime = Define.eggCrackTime * (mergeLevel - 2);
        time += fakeTime;
        String timeStr = mainController.dateHandler.changeToTime(time);
        tvTime.setText(timeStr, 50);
    }

    /**
     * On the weekend event, the value is multiplied when the fourth field of the server time
     * matches either listed day name; a network error only shows a toast and the unmultiplied
     * value is paid.
     */
    public void onHatch(Egg egg) {
        if (Define.eventWeekend.enable) {
            try {
                String[] timeStr = serverController.requestServerTime();
                if (timeStr[3].equals("토")
                        || timeStr[3].equals("일")) {
                    egg.val *= Define.eventWeekend.multi;
                }
            } catch (NetworkError networkError) {
                mainController.showToastTop(R.string.str_network_state);
            }
        }

        // Setting onHatched first blocks further tap actions while the award and reveal run.
        onHatched = true;
        egg.setEnable(false);
        eggController.hatchEgg(egg);
        stepBar.setRatio(1);
        String timeStr = mainController.dateHandler.changeToTime(0);
        tvTime.setText(timeStr, 50); //00:00:00 출력
        mainController.soundController.play(SoundController.SOUND_BREAK_EGG);
        saveEgg(egg, ServerTimer.timestamp);
        serverController.updateUserData("알 깨짐:" + egg.id);
        // Pays egg.val after any weekend multiplier has been applied above.
        mainController.increaseRuby(egg.val, "알깨기");
        startCouponAni(egg);
    }

    /**
     * Both buttons start hidden; showSelectBtn reveals only the get button, so retry stays hidden
     * through this class's reveal chain.
     */
    public void createSelectBtn() {
        int w = 200;
        int h = 80;
        float x = 100;
        float y = 850;
        btnRetry = new TextView(x, y, w, h, mainController);
        btnRetry.setBgColor(Color.WHITE);
        btnRetry.setTextColor(Color.BLACK);
        btnRetry.setText(R.string.str_egg_retry_btn, 30);
        btnRetry.setVisible(false);
        btnRetry.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                if (checkRetryCnt()) {
                    showRetryPop();
                } else {
                    showEggMaxRetry();
                }
            }
        });
        addTouch(btnRetry);
        addDraw(btnRetry);

        String img = "co_normalbt1.png";
        x = UtilFunc.getAlignVirtualCenterX(w);
        btnGet = new TextView(img, x, y, w, h, mainController); //받기
        btnGet.setTouchAni(true,"co_normalbt_f.png", 0, 0, btnGet.virtualWidth, btnGet.virtualHeight);
        btnGet.setText(R.string.str_pop_confirm, 30);
        btnGet.setVisible(false);
        // Toasts the paid amount, then opens the egg main menu with its own game info and menu
        // reference.
        btnGet.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                String str = resources.getString(R.string.egg_ruby_get).replace("$n",""+egg.val);
                mainController.showToast(str);
                MenuParam p = new MenuParam();
                p.put("gameInfo", menuController.eggMain.gameInfo);
                p.put("gameMenu", menuController.eggMain);
                menuController.startMenu(thisMenu, menuController.eggMain, p);
                serverController.updateUserData("increaseRuby 끝");
            }
        });
        addTouch(btnGet);
        addDraw(btnGet);

    }

    /**
     * When retries are used up, confirming runs the get button's action and resets the stored
     * retry count to 0.
     */
    public void showEggMaxRetry() {
        PopAct pa = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                btnGet.act.run();
                saveRetryCnt(0);
            }
        };

        PopAct pa2 = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        };
        menuController.showPop(R.string.egg_retry_max_title, R.string.egg_retry_max_body, pa, null);
    }

    /**
     * True while the count stored in the file is below Define.eggRetryMax.
     */
    public boolean checkRetryCnt() {
        int cnt = getRetryCnt();
        if (cnt < Define.eggRetryMax) {
            return true;
        }
        return false;
    }

    /**
     * Fills fileHandler from mainController when it is not set yet, then stores the count as a
     * decimal string.
     */
    public void saveRetryCnt(int idx) {
        if (fileHandler == null) {
            fileHandler = mainController.fileHandler;
        }
        fileHandler.saveValue(FileHandler.PATH_EGG_RETRY, idx + "");
    }

    /**
     * An empty stored value counts as 0 retries; any other value is parsed as an integer.
     */
    public int getRetryCnt() {
        String cnt = fileHandler.loadValue(FileHandler.PATH_EGG_RETRY);
        if (cnt.isEmpty() == false) {
            return Integer.valueOf(cnt);
        } else {
            return 0;
        }
    }

    /**
     * On confirm, the buttons are hidden and the interstitial is posted through
     * mainController.handler, so the ad call runs on that handler's thread with the retry action.
     * The body shows retries left, e.g. max 3 with 1 used gives 2.
     */
    public void showRetryPop() {
        mainController.showProgressDialog();
        PopAct pa = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                bBtnGet = true;
                hideSelectBtn();

                Act act = new Act() {
                    @Override
                    public void run() {
                        super.run();
                        retry();
                    }
                };
                MyRunnable r = new MyRunnable() {
                    @Override
                    public void run() {
                        Act act = (Act) getTag("act");
                        mainController.admobManager.showInterstitial(act, 1);
                    }
                };
                r.putTag("act", act);
                mainController.handler.post(r);
            }
        };

        PopAct pa2 = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        };
        int leftCnt = Define.eggRetryMax - getRetryCnt();
        String body = resources.getString(R.string.str_egg_retry_body).replace("$n", "" + leftCnt);
        menuController.showPop(resources.getString(R.string.str_egg_retry_title), body, pa, pa2);
    }

    public void showSelectBtn() {
        bBtnGet = false;
        mainController.activity.mainGLSurfaceView.setCheckMacro(true);
        btnGet.setVisible(true);
    }

    public void hideSelectBtn() {
        mainController.activity.mainGLSurfaceView.setCheckMacro(false);
        btnRetry.setVisible(false);
        btnGet.setVisible(false);
    }

    public void saveEgg(Egg egg, long timeStamp) {
        eggController.saveEgg(egg, timeStamp);
    }

    public void saveCoupon(int val) {
        mainController.saveFailCoupon(val + "");
    }

    public void removeSavedCoupon(int idx) {
        mainController.removeFailCoupon(idx);
    }

    /**
     * Undoes the hatch reveal, clears onHatched so taps shake again, asks eggController for a new
     * egg, loads it through setEgg and raises the stored retry count by one.
     */
    public void retry() {
        speedMeter.setVisible(true);

        if (aniEggView != null) {
            removeDraw(aniEggView);
            aniEggView.setVisible(false);
        }

        if (tvRuby != null) {
            tvRuby.setVisible(false);
        }

        if (backLight != null) {
            backLight.setVisible(false);
        }

        onHatched = false;
        if (myRanking != null) {
            myRanking.setVisible(false);
        }

        if (tvTime != null) {
            tvTime.setVisible(true);
        }
        eggController.createEgg();

        setEgg();
        saveRetryCnt(getRetryCnt() + 1);
    }

    public void draw(float[] twp) {
        super.draw(twp);
    }

    public void check() {
        super.check();
    }

    public void loadTextures() {
        super.loadTextures();
    }

    /**
     * A tap with time left pulls the crack time earlier by the base reduction plus the current
     * level's bonus. Once time is up, a ready egg levels up and hatches; otherwise it levels up
     * and starts a new full period from the server time.
     */
    public void countDown() {
        if (egg.enable == false) {
            return;
        }

        long diff = egg.crackTime - ServerTimer.timestamp;
        if (diff > 0) { //아직 남음
            egg.setCrackTime(egg.crackTime - (Define.eggReduceTime + Define.eggReduceBonus.get(curLevel)));
            countTouch();
            startCount();
        } else if (diff <= 0 && egg.readyHatch()) {// 준비된 상태
            egg.levelUp();
            onHatch(egg);
            stopCount();
        } else if (diff <= 0) {
            long crackTime = ServerTimer.timestamp + Define.eggCrackTime;
            egg.parseCrackTime(crackTime);
            egg.levelUp();
            serverController.putUserData("crack : " + egg.level);
            startCount();
        }
    }

    /**
     * Every Define.eggTouchSave taps, the user data is pushed to the server.
     */
    public void countTouch() {
        egg.touchCnt++;
        if (egg.touchCnt % Define.eggTouchSave == 0) {
            serverController.putUserData("touch 100 save");
        }
    }

    /**
     * The first call only records the time, so no sound plays then unless
     * Define.eggTouchSoundDelay is zero or less. Later taps play the chip sound only once that
     * delay has passed since the last sound.
     */
    public void soundEffect() {
        long curTouchTime = System.currentTimeMillis();
        if (preTouchTime == 0) {
            preTouchTime = curTouchTime;
        }

        if (curTouchTime - preTouchTime >= Define.eggTouchSoundDelay) {
            mainController.soundController.play(SoundController.SOUND_CHIP);
            preTouchTime = curTouchTime;
        }
    }

    public View onTouch(TouchEvent e) {
        View touchView = super.onTouch(e);

        if (onHatched) {
            return touchView;
        }

        // Only touch-down builds a shake action; it carries the egg view and both shakes as tags,
        // and firstBG receives it with the touch point.
        if (e.action == MotionEvent.ACTION_DOWN) {
            Act shakeAct = new Act() {
                @Override
                public void run() {
                    super.run();
                    startShakeAni(this);
                    // x and y here are the Act's own fields, not the TouchEvent's.
                    showHit(x, y);
                    countDown();
                    gageUp();
                    soundEffect();
                }
            };
            shakeAct.putTag("eggView", eggView);
            shakeAct.putTag("leftAni", leftAni);
            shakeAct.putTag("rightAni", rightAni);

            firstBG.onTouchDown(shakeAct, e.x, e.y);
        }
        return touchView;
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Picks the hit set from level / 2 and falls back to set 0 if that index is past the last set.
     */
    public void showHit(float touchX, float touchY) {
        int idx = curLevel / 2;
        if (idx >= hitMax) {
            idx = 0;
        }
        effectController.addEffect(getHitView(idx, touchX, touchY));
    }

    /**
     * Hides the banner, restores the system UI when an activity is attached, turns multi-touch off
     * and stops the countdown.
     */
    public void destroy() {
        super.destroy();
        hideBanner();

        if (activity != null) {
            activity.showSystemUI();
        }
        mainController.setMultiTouch(false);
        stopCount();
    }

    public void hideBanner() {
        mainController.admobManager.stopBanner();
    }

    /**
     * Only when the base class handles back: toasts the ruby amount if the egg hatched, then opens
     * the egg main menu with the game info this menu received.
     */
    public boolean onBack() {
        boolean bRtn = super.onBack();
        if (bRtn) {
            if(onHatched){
                String str = resources.getString(R.string.egg_ruby_get).replace("$n",""+egg.val);
                mainController.showToast(str);
            }
            GameInfo gameInfo = (GameInfo) menuParam.get("gameInfo");
            MenuParam p = new MenuParam();
            p.put("gameInfo", gameInfo);
            menuController.startMenu(thisMenu, menuController.eggMain, p);
        }

        return bRtn;
    }

    public void createAD() {

    }
}
