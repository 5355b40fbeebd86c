/*
 * Runs a timed block-breaking round inside a Menu. init builds the gauge, background, board frame,
 * score, timer, effect textures and buttons, and creates the BlockController. It then shows a
 * first-run guide or plays the start banner animation. The running score is stored through
 * fileHandler under FileHandler.PANG_SCORE: calScore adds to it, checkStep turns it into a step
 * for the BlockController, and initScore resets it to "0". bStart gates update and touch handling.
 * endGame clears bStart, sets bTimeOver, lets any pending cross blocks break, and then showResult
 * adds a server-side bonus, uploads the total and shows a ResultPop with the best ranking.
 */
package zennodex.mobile.world.menu.pang;

import android.graphics.Color;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.DelayAct;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pang.timer.PangTimer;
import zennodex.mobile.world.menu.pang.track.RankingTrack;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class PangGame extends Menu {

    public View imgGuide;

    public TextView curSize;
    public TextView testLeft, textRight;
    /**
     * Starting value for the counter that createTestBtn's arrow buttons step down and up and print
     * into curSize.
     */
    public int testSize = 158;

    /**
     * Set by checkFirstUser. It decides whether init shows the guide, and whether destroy releases
     * the "pangGuide" textures that init bound.
     */
    public boolean bFirstUser;

    public BlockController blockController;

    public ArrayList<int[]> effectList;

    /**
     * True from endGame until restart. While it is set, onTouch drops every event and onBack does
     * not open the pause popup.
     */
    public boolean bTimeOver;

    public FrameBlock frameBlock;

    public float bgDistance;

    public boolean bTest;

    public View base, bar;

    public PangScoreView scoreView;

    public RankingTrack rankingTrack;

    public View btnPause, btnMute;

    public Animation topAni, bottomAni;

    public PangGame(MainController m) {

        super(m);

        dirName = "pang";

    }

    /**
     * Best ranking known to this menu, taken from the "myRanking" init parameter. showResult
     * replaces it when a new upload ranks better, meaning a lower rank number.
     */
    public RankingData myBestRank;

    @Override
    public void init(MenuParam params) {

        // The base init has to run first, because later steps use menuController, fileHandler,
        // textureManager and serverController.
        super.init(params);

        setBaseColor(78, 51, 21);

        menuController.setActionBar(this);

        if (params.containsKey("myRanking")) {
            myBestRank = (RankingData) params.get("myRanking");
        }

        // 최초 사용자 체크
        checkFirstUser();

        // 초기화
        createBase();
        createBanner();
        createScore();
        createTimer();
        createEffect();
        createBtnPause();
        createFeverTop();

        // 판 초기화
        blockController = new BlockController(this);
        blockController.init();

        // 엠보 매크로 설정
        mainController.activity.mainGLSurfaceView.setCheckMacro(false);

        // vStart has to exist before startGame runs, directly here or later from the guide tap,
        // because startGame makes it visible and animates it.
        createStartPop();

        if (bFirstUser) {
            // The guide image textures are bound only for first users. destroy deletes them under
            // the same bFirstUser condition.
            textureManager.bindMenu("pangGuide");
            showGuide();
        } else {
            startGame();
        }

        // The system UI is hidden only on screens that are not long. destroy shows it again
        // without checking anything.
        if (!mainController.isLongHeight()) {

            activity.hideSystemUI();

        }

        // 하루 플레이 횟수
        serverController.checkCountDaily("PANG");

    }

    /**
     * Shows the banner only when Define.surfaceStandHeight is at least Define.virtualHeight.
     * destroy stops the banner under the same condition, so the two stay paired.
     */
    public void createBanner() {

        if (Define.surfaceStandHeight < Define.virtualHeight) {
            return;
        }

        // The show call is posted through mainController.handler. The matching stop in destroy is
        // called directly.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                mainController.admobManager.showBannerElpang();
            }
        });

    }

    /**
     * Adds two tappable arrows that step testSize down or up by one and write the new value into
     * curSize. curSize is created at the end of this method, before any tap can occur.
     */
    public void createTestBtn() {

        // 테스트
        testLeft = new TextView(260, 50, 100, 50, mainController);
        testLeft.setText("<", 50);
        testLeft.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                testSize--;
                curSize.setText("" + testSize, 50);

            }
        });
        addTouch(testLeft);
        addDraw(testLeft);

        textRight = new TextView(360, 50, 100, 50, mainController);
        textRight.setText(">", 50);
        textRight.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                testSize++;
                curSize.setText("" + testSize, 50);

            }
        });
        addTouch(textRight);
        addDraw(textRight);

        curSize = new TextView(360, 100, 100, 50, mainController);
        addDraw(curSize);

    }

    public View vStart;

    public void createStartPop() {

        // Start banner centred on its own middle, so the scale animations in startGame and
        // startAfterAni grow and shrink it in place.
        vStart = new View("game_start.png", 2, 350, 718, 439, mainController);
        vStart.setScalePivot(vStart.centerX, vStart.centerY);

        addDraw(vStart);

    }

    /**
     * An empty stored value marks a first launch. Any non-empty value, including the "false"
     * written here, counts as an earlier launch, so the guide appears only once per stored file.
     */
    public void checkFirstUser() {

        String value = fileHandler.loadValue(FileHandler.PATH_FIRST_USER);

        if (value.isEmpty()) {

            bFirstUser = true;

            fileHandler.saveValue(FileHandler.PATH_FIRST_USER, "false");

        } else {

            bFirstUser = false;

        }

    }

    /**
     * Sets bStart to true so that onTouch passes taps through to the full-screen guide image.
     * blockController.update and pangTimer.update also run while the guide is up.
     */
    public void showGuide() {

        bStart = true;

        String resId = "pang_help.png";

        // Non-Korean locales get the English guide image.
        if (!Define.isKR()) {
            resId = "pang_help_eng.png";
        }

        imgGuide = new View(resId, 0, 0, 720, 1280, mainController);
        // A tap anywhere on the guide clears bStart, starts the banner sequence and hides the
        // guide. The round itself begins only when startAfterAni finishes.
        imgGuide.setAct(new Act() {

            @Override
            public void run() {
                super.run();

                bStart = false;

                startGame();

                imgGuide.setVisible(false);

            }
        });
        addTouch(imgGuide);
        addDraw(imgGuide);

    }

    /**
     * Resets state for a new round in the same menu: flags, stored score and its display, timer
     * and board, then replays the start banner. bStart stays false until the banner finishes.
     */
    public void restart() {

        // 화면 초기화
        bStart = false;
        bTimeOver = false;
        initScore();
        setScoreText();
        pangTimer.init();

        // 판 초기화
        blockController.init();

        startGame();

        tvTimeOver.setVisible(false);

        // 엠보 매크로 설정
        mainController.activity.mainGLSurfaceView.setCheckMacro(false);

    }

    /**
     * Intro banner pop: scale 0.5 to 1.1 in 100 ms, settle to 1.0 in 80 ms, hold for 1000 ms
     * through a DelayAct, then startAfterAni. Each stage is attached from the previous stage's end
     * listener, so the steps always run in this order.
     */
    public void startGame() {

        vStart.setVisible(true);

        Animation aniBefore = new Animation() {

            public void setData() {

                duration = 100;
                srcScale = .5f;
                dstScale = 1.1f;

            }

        };
        aniBefore.setAniListener(new AniListener() {

            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);

                Animation aniMiddle = new Animation() {

                    public void setData() {

                        duration = 80;
                        srcScale = 1.1f;
                        dstScale = 1.0f;

                    }

                };
                aniMiddle.setAniListener(new AniListener() {

                    @Override
                    public void onAnimationEnd(Animation ani) {
                        super.onAnimationEnd(ani);

                        // The hold is queued on this menu with setDelayAct instead of blocking the
                        // animation callback.
                        DelayAct d = new DelayAct(thisMenu) {
                            @Override
                            public void run() {
                                super.run();

                                startAfterAni();

                            }
                        };

                        d.setDelay(1000);

                        setDelayAct(d);

                    }
                });

                vStart.setAnimation(aniMiddle);

            }
        });

        vStart.setAnimation(aniBefore);
        vStart.startAni(true);


    }

    /**
     * Outro banner: swell from 1.0 to 1.1 in 100 ms, then shrink to 0.1 in 80 ms. Only after this
     * does the round begin, with bStart set and the timer started. Like the chained stages above,
     * it only calls setAnimation, without startAni.
     */
    public void startAfterAni() {

        Animation aniBefore = new Animation() {

            public void setData() {

                duration = 100;
                srcScale = 1.0f;
                dstScale = 1.1f;

            }

        };
        aniBefore.setAniListener(new AniListener() {

            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);

                Animation aniMiddle = new Animation() {

                    public void setData() {

                        duration = 80;
                        srcScale = 1.1f;
                        dstScale = .1f;

                    }

                };
                aniMiddle.setAniListener(new AniListener() {

                    @Override
                    public void onAnimationEnd(Animation ani) {
                        super.onAnimationEnd(ani);

                        // 타이머 시작
                        bStart = true;
                        pangTimer.start();

                        vStart.setVisible(false);

                    }
                });

                vStart.setAnimation(aniMiddle);

            }
        });

        vStart.setAnimation(aniBefore);
    }

    // 피버 관련

    public void createFeverTop() {

        // Fever background distance: 640 virtual pixels scaled to the device by Define.scaleY.
        bgDistance = 640 * Define.scaleY;

    }

    public void startFever() {

    }

    public void stopFever() {

    }

    public int shakeHeight = 10;

    public void createBtnPause() {

        // Pause button at virtual x 653, near the right edge. The mute button sits at x 10, near
        // the left edge.
        btnPause = new View("menubt_end.png", 15 + 638, 7, 57, 57, mainController);
        btnPause.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                showPause();
            }
        });
        addDraw(btnPause);
        addTouch(btnPause);

        // A missing sound setting counts as on ("1"), so first-time players start with the "on"
        // icon.
        String soundOnOffData = fileHandler.loadValue(soundOnOffFile);

        if (soundOnOffData.isEmpty()) {
            soundOnOffData = "1";
        }

        String soundResId = soundOnOffData.equals("1") ? soundOnImg : soundOffImg;

        btnMute = new View(soundResId, 10, 7, 57, 57, mainController);
        btnMute.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                // Toggle: if the button shows the off icon, isMute is true and soundOn(true)
                // switches to on. Otherwise soundOn(false) switches to off. The button's current
                // texture is the only record of the state in this menu.
                soundOn(isMute());
            }
        });
        addDraw(btnMute);
        addTouch(btnMute);

    }

    public String soundOnOffFile = "pang_sound.dat";
    public String soundOnImg = "menubt_music.png";
    public String soundOffImg = "menubt_music_1.png";

    /**
     * Reads mute state from the texture handle currently on btnMute, comparing it with the handle
     * registered for soundOffImg.
     */
    public boolean isMute() {

        return btnMute.curHandle == TextureManager.handleMap.get(soundOffImg);

    }

    /**
     * Swaps the button icon and saves "1" or "0" to soundOnOffFile. Only the off branch touches
     * audio, pausing BGM1. The on branch does not resume it here.
     */
    public void soundOn(boolean b) {

        int handle;

        if (b) {

            handle = TextureManager.handleMap.get(soundOnImg);

            fileHandler.saveValue(soundOnOffFile, "1");

        } else {

            handle = TextureManager.handleMap.get(soundOffImg);

            fileHandler.saveValue(soundOnOffFile, "0");

            mainController.bgmController.pauseBGM1();

        }

        btnMute.setHandle(handle);

    }

    public void showPause() {

        PausePop pop = new PausePop(83, 486, 555, 308, mainController);
        menuController.showPop(pop);

    }

    /**
     * Ends the round: stops the BGM, fetches the previous-score triple from the server, adds a
     * bonus, uploads the total and shows a ResultPop that cannot be cancelled. If the fetch fails,
     * which yields null, or the score is at or above Define.pangScoreHackMax, nothing is uploaded
     * and the popup is shown without score or ranking.
     */
    public void showResult(long curScore) {

        mainController.bgmController.stopBGM();

        String pangPreScore[] = getPangPreScore();

        boolean bHack = false;
        if (curScore >= Define.pangScoreHackMax) {
            bHack = true;
        }

        long total = 0;
        String rankScore = "";
        long plusBonus = 0;
        int comboData = 0;
        RankingData data = null;
        if (pangPreScore != null && bHack == false) {

            // The server triple is [previous score, combo count, carried bonus]. For example, with
            // preScore 1000, a bonus of 50 and a pangBonusRatio of 0.1, plusBonus is 50 + 100 =
            // 150. A curScore of 2000 then gives a total of 2150 and a rankScore of
            // "2000:(combo+1):150".
            long preScore = Long.valueOf(pangPreScore[0]);
            comboData = Integer.valueOf(pangPreScore[1]);
            long bonus = Long.valueOf(pangPreScore[2]);

            plusBonus = bonus + (long) (preScore * Define.pangBonusRatio);

            total = curScore + plusBonus;

            rankScore = curScore + ":" + (comboData + 1) + ":" + plusBonus;

            // Returns null when the total is 0 or the upload throws NetworkError. In either case
            // the score and ranking block below is skipped.
            data = uploadScore(total, rankScore);

        }

        ResultPop pop = new ResultPop(78, 340, 580, 658, mainController);
        pop.setCancelable(false);

        if (data != null) {

            long ranking = Long.valueOf(data.rank);
            pop.setScore(curScore, comboData, plusBonus, total);

            // 이전 기록과 비교
            if (myBestRank != null) {

                long previousRank = Long.valueOf(myBestRank.rank);

                boolean bNewBest = false;

                // A lower rank number is better. With a previous rank of 120 and a new rank of 85,
                // the popup shows 85 and the best badge. With a new rank of 140, it shows 120 and
                // no badge.
                if (ranking < previousRank) {
                    bNewBest = true;
                }

                // 갱신
                if (bNewBest) {
                    myBestRank = data;
                    pop.setRanking(ranking);
                } else {
                    pop.setRanking(previousRank);
                }

                pop.imgBest.setVisible(bNewBest);

            } else {

                // With no earlier best known, any uploaded rank becomes the best and is flagged as
                // one.
                pop.setRanking(ranking);

                myBestRank = data;

                pop.imgBest.setVisible(true);

            }

        }

        // Clears the stored score after its value has been passed to the popup, so the next round
        // or restart starts from zero.
        initScore();

        menuController.showPop(pop);

        // 후킹 처리
        if (bHack) {
            mainController.sendProcessList();
        }
        // Always sends the rankScore, which is empty when nothing was uploaded, together with the
        // current per-block score.
        serverController.updateUserData("엘팡 결과 : " + rankScore + " : " + Define.getPangBlockScore());

    }

    public void initScore() {

        fileHandler.saveValue(FileHandler.PANG_SCORE, "0");

    }

    public int[] effectHandles;

    public void createEffect() {

        // Six frames of the hit sprite, used by showEffect(ArrayList) for every broken block.
        effectHandles = new int[6];

        effectHandles[0] = TextureManager.handleMap.get("pang_hit_4_1.png");
        effectHandles[1] = TextureManager.handleMap.get("pang_hit_4_2.png");
        effectHandles[2] = TextureManager.handleMap.get("pang_hit_4_3.png");
        effectHandles[3] = TextureManager.handleMap.get("pang_hit_4_4.png");
        effectHandles[4] = TextureManager.handleMap.get("pang_hit_4_5.png");
        effectHandles[5] = TextureManager.handleMap.get("pang_hit_4_6.png");


    }

    /**
     * Plays one cross effect per socket. Each call also restarts the frame shake, so a longer list
     * replaces the shake animation several times.
     */
    public void showEffCross(ArrayList<BlockSocket> listCross) {

        for (int i = 0; i < listCross.size(); i++) {

            BlockSocket socket = listCross.get(i);

            showEffCross(socket.virtualX, socket.virtualY);

        }

    }

    /**
     * Draws a vertical strip over the socket's column for the full board height of 816, and a
     * horizontal strip across the board at the socket's row, offset by frameBlock.virtualY. Each
     * strip shrinks along its narrow axis to 0.1 over 200 ms and then removes itself from the draw
     * list.
     */
    public void showEffCross(float vx, float vy) {

        View imgVer = new View("break_cross_ver.png", vx + 3, frameBlock.virtualY, 102, 816, mainController);
        imgVer.setVisible(false);
        imgVer.setScalePivot(imgVer.centerX, imgVer.centerY);
        addDraw(imgVer);

        imgVer.setVisible(true);

        Animation aniVer = new Animation() {

            @Override
            public void setData() {

                duration = 200;
                srcScaleX = 1f;
                dstScaleX = .1f;

            }
        };
        aniVer.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);

                ani.view.setVisible(false);

                removeDraw(ani.view);

            }
        });
        imgVer.setAnimation(aniVer);
        imgVer.startAni(true);

        // 가로
        View imgHor = new View("break_cross_hor.png", 3, vy + frameBlock.virtualY, 714, 102, mainController);
        imgHor.setVisible(false);
        imgHor.setScalePivot(imgHor.centerX, imgHor.centerY);
        addDraw(imgHor);

        imgHor.setVisible(true);

        Animation aniHor = new Animation() {

            @Override
            public void setData() {

                duration = 200;
                srcScaleY = 1f;
                dstScaleY = .1f;

            }
        };
        aniHor.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);

                ani.view.setVisible(false);

                removeDraw(ani.view);

            }
        });
        imgHor.setAnimation(aniHor);

        imgHor.startAni(true);

        shakeFrame();

    }

    public int feverBlockShakeWidth;

    // 블럭 부셔졌을때 흔들림 현상
    public void shakeFrame() {

        // Shake amplitude is 5 virtual pixels scaled by Define.scaleX, so on either side of the
        // frame's current x it moves by about 5 * scaleX.
        feverBlockShakeWidth = (int) (Define.scaleX * 5);

        Animation ani = new Animation() {

            @Override
            public void setData() {

                // The frame moves between x - w and x + w in 30 ms steps with repeatCnt 7. The
                // bounds are taken from frameBlock.x at the moment setData runs.
                srcX = frameBlock.x - feverBlockShakeWidth;
                dstX = frameBlock.x + feverBlockShakeWidth;
                duration = 30;
                repeatCnt = 7;
                repeatMode = 1;

            }
        };
        ani.setTimeBase(false);

        // Restore act: puts the frame back at the animation's origin and applies the final scale
        // and alpha for any of those the animation changed. Without it the frame could stay
        // wherever the last shake step left it.
        Act actAni = new Act() {
            @Override
            public void run() {
                super.run();

                Animation ani = (Animation) getTag("animation");
                FrameBlock block = (FrameBlock) getTag("block");

                block.setPosition(ani.oriX, ani.oriY);

                if (ani.disScale != 0) {
                    block.setScale(ani.dstScale);
                }
                if (ani.disScaleY != 0) {
                    block.setScale(ani.dstScaleY);
                }
                if (ani.disScaleX != 0) {
                    block.setScale(ani.dstScaleX);
                }
                if (ani.disAlpha != 0) {
                    block.setAlpha(ani.dstAlpha);
                }

            }
        };
        actAni.putTag("animation", ani);
        actAni.putTag("block", frameBlock);
        ani.setRestoreAct(actAni);

        frameBlock.setAnimation(ani);
        frameBlock.startAni(true);

    }

    /**
     * Break effect for a single block. It returns early for a null block or one without a
     * breakFilename, and fills all six sprite frames with that one texture. The 101x101 sprite is
     * centred on the block plus the frame's x and y offset.
     */
    public void showEffect(Block b) {

        if (b == null) {
            return;
        }
        String filename = b.breakFilename;
        if (filename == null) {
            return;
        }

        int handles[] = new int[6];

        for (int i = 0; i < 6; i++) {
            handles[i] = TextureManager.handleMap.get(b.breakFilename);
        }

        SpriteView view = new SpriteView(handles, 0, 0, 101, 101, mainController);
        view.setPosition(b.centerX - view.halfWidth + frameBlock.x, b.centerY - view.halfHeight + frameBlock.y);

        effectController.addEffect(view);

    }

    /**
     * Plays the shared six-frame hit sprite, 200x200, centred on each socket that still holds a
     * block. Only the frame's y offset is added to the position. An empty list returns before any
     * work.
     */
    public void showEffect(ArrayList<BlockSocket> listBlocks) {

        int handles[] = effectHandles;

        if (listBlocks.isEmpty()) {
            return;
        }


        for (int i = 0; i < listBlocks.size(); i++) {

            BlockSocket s = listBlocks.get(i);

            if (s.block == null) {
                continue;
            }

            SpriteView view = new SpriteView(handles, 0, 0, 200, 200, mainController);
            view.setPosition(s.block.centerX - view.halfWidth,
                    s.block.centerY - view.halfHeight + frameBlock.y);

            effectController.addEffect(view);

        }

    }


    public PangTimer pangTimer;

    public TextView tvTimeOver;

    public void createTimer() {

        // Timer bar at virtual y 154 + marginY + marginTotalY, which is 154 - 48 - 30 = 76.
        pangTimer = new PangTimer(this, 0, 154 + marginY + marginTotalY, 720, 106, mainController);

        addDraw(pangTimer);

        // The "time over" caption starts hidden. endGame pops it in and restart hides it again.
        tvTimeOver = new TextView(UtilFunc.getAlignVirtualCenterX(720), 400, 720, 80, mainController);
        tvTimeOver.setBorder(1, Color.BLACK);
        tvTimeOver.setScalePivot(tvTimeOver.centerX, tvTimeOver.centerY);
        tvTimeOver.setText(R.string.pang_time_over, 80);
        tvTimeOver.setVisible(false);
        addDraw(tvTimeOver);

        bTimeOver = false;

    }

    /**
     * Stops input and updates, then pops the caption in from 0.1 to 1.0 scale over 200 ms. With no
     * pending cross blocks the result appears at once. Otherwise, after 1500 ms the caption is
     * hidden and lastPang breaks the remaining blocks before the result is shown.
     */
    public void endGame() {

        bStart = false;

        bTimeOver = true;

        Animation ani = new Animation() {
            @Override
            public void setData() {

                duration = 200;
                srcScale = .1f;
                dstScale = 1.0f;

            }
        };
        tvTimeOver.setAnimation(ani);
        tvTimeOver.setVisible(true);
        tvTimeOver.startAni(true);

        if (blockController.crossBlocks.isEmpty()) {
            showResult(getScore());
        } else {

            DelayAct d = new DelayAct(thisMenu) {
                @Override
                public void run() {
                    super.run();

                    tvTimeOver.setVisible(false);
                    tvTimeOver.startAni(false);

                    lastPang();

                }
            };
            d.setDelay(1500);

            setDelayAct(d);

        }

    }

    /**
     * Returns null after showing a network error if the server call fails. showResult treats null
     * as "skip bonus and upload".
     */
    public String[] getPangPreScore() {

        String[] score = null;

        try {

            score = serverController.getPangPreScore();

        } catch (NetworkError networkError) {

            serverController.showNetworkError(false, "getPangPreScore");

        }

        return score;

    }

    /**
     * A total of 0 returns null without contacting the server. On NetworkError the error is shown
     * and null is returned, so callers must handle a missing RankingData.
     */
    public RankingData uploadScore(long score, String rankScore) {

        RankingData data = null;

        if (score == 0) {
            return null;
        }

        try {

            data = serverController.putRankingPang(score, rankScore);

            // 이벤트 재화 지급
            if (serverController.bSpecialEvent && serverController.specialEventGameList.contains("PANG")) {

                if (Define.specialEventPangScore.get(0) <= score) {

                    int result = serverController.updateSpecialEventMoney(serverController.eventMoneyInfo.getEventMoney(mainController),
                            "ADD", serverController.setEventMoneyValue(score, "ElPang Score"), "ElPang Score", null);

                    if (result > 0) {
                        String str = "Acquired $n Event Coins!";
                        if (Define.isKR()) {
                            str = "이벤트 재화 $n개 획득!";
                        }
                        str = str.replace("$n", result + "");
                        mainController.showToast(str);
                    }

                }

            }

        } catch (NetworkError networkError) {

            serverController.showNetworkError(false, "uploadScore");

        }

        return data;

    }

    /**
     * Triggers the final break of the remaining blocks. It shows the result 1000 ms later, reading
     * the stored score when the delay fires rather than now.
     */
    public void lastPang() {

        blockController.breakLastPang();

        DelayAct d = new DelayAct(thisMenu) {

            @Override
            public void run() {
                super.run();

                showResult(getScore());

            }
        };

        d.setDelay(1000);

        setDelayAct(d);

    }

    /**
     * Shared vertical offsets in virtual pixels. For example, the gauge layers sit at 208 - 48 -
     * 30 = 130, and the board at 281 - 30 = 251.
     */
    public float marginY = -48;
    public float marginTotalY = -30;

    public void createBase() {

        addDraw(new View("gauge_brown.png", 58, 208 + marginY + marginTotalY, 599, 43, mainController));
        // The yellow layer is kept in bar so the gauge fill can be changed later. It is drawn over
        // the brown base at the same position and size.
        addDraw(bar = new View("gauge_yellow.png", 58, 208 + marginY + marginTotalY, 599, 43, mainController));

        String bgFileName = "background.png";

        if (Define.bPangXmasImage) {
            bgFileName = "background_event.png";
        }

        addDraw(new View(bgFileName, 0, marginTotalY, (int) Define.virtualWidth, (int) Define.virtualHeight, mainController));
        addDraw(new View("gauge_line.png", 58, 208 + marginY + marginTotalY, 599, 43, mainController));

        // 새 블럭판 추가
        addDraw(frameBlock = new FrameBlock(3, 281 + marginTotalY, (int) Define.virtualWidth - 6, 8 * BlockController.blockWidth, mainController));

    }

    public void createScore() {

        initScore();

        addDraw(scoreView = new PangScoreView("", 350, 35, 42, 52, mainController));

    }

    public void setScoreText() {

        scoreView.setScore(getScore());

    }

    /**
     * An absent or empty stored value reads as 0. Any other value is parsed as a long.
     */
    public long getScore() {

        String value = fileHandler.loadValue(FileHandler.PANG_SCORE);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        long score = Long.valueOf(fileHandler.loadValue(FileHandler.PANG_SCORE));

        return score;

    }

    // 블럭 선택에 대한 스코어
    public void calScore(ArrayList<BlockSocket> listSocket, boolean bMass, long bonusValue) {

        // For example, 5 sockets at a block score of 10 with bonusValue 20 give 70. A mass break
        // doubles that to 140, bonus included, before it is added to the stored score.
        long total = listSocket.size() * Define.getPangBlockScore() + bonusValue;

        if (bMass) {
            total *= 2;
        }

        long score = getScore();
        score += total;
        fileHandler.saveValue(FileHandler.PANG_SCORE, score + "");

        setScoreText();

        checkStep();

    }

    /**
     * Counts how many leading thresholds in Define.pangStepScore the current score meets, stopping
     * at the first one it misses. For example, with thresholds 1000, 3000 and 6000 and a score of
     * 3500, the step is 2. A score below the first threshold gives step 0.
     */
    public void checkStep() {

        int step = 0;

        for (int i = 0; i < Define.pangStepScore.size(); i++) {

            long stepScore = Define.pangStepScore.get(i);

            if (getScore() >= stepScore) {
                step = i + 1;
            } else {
                break;
            }

        }

        blockController.setStep(step);

    }

    public boolean bStart;

    @Override
    public void update() {

        super.update();

        // Board and timer advance only while bStart is true. The base update and its delayed acts
        // and animations still run either way.
        if (bStart) {

            blockController.update();

            pangTimer.update();

        }

    }

    @Override
    public void draw(float[] matrix) {

        super.draw(matrix);

    }

    @Override
    public boolean onBack() {

        // The pause popup opens only when the base class accepted the back press and the round has
        // not timed out. The base result is returned unchanged.
        boolean bResult = super.onBack();

        if (bResult) {

            if (!bTimeOver) {
                showPause();
            }

        }

        return bResult;

    }

    @Override
    public void loadTextures() {

        super.loadTextures();

    }

    @Override
    public View onTouch(TouchEvent event) {

        // Touches are ignored before the round starts, which includes the intro banner, and after
        // time over. In those cases null is returned without asking the base class.
        if (!bStart) {
            return null;
        }

        if (bTimeOver) {
            return null;
        }

        View view =  super.onTouch(event);

        return view;

    }

    @Override
    public void destroy() {

        // Tear-down releases the guide textures if they were bound, stops updates, restores the
        // action bar and system UI, removes the banner if one was shown, and stops background
        // music.
        super.destroy();

        if (bFirstUser) {
            // 가이드 리소스 해제
            textureManager.deleteMenu("pangGuide");
        }

        bStart = false;

        destroyActionBar();

        activity.showSystemUI();

        // 배너 삭제
        if (Define.surfaceStandHeight >= Define.virtualHeight) {
            mainController.admobManager.stopBannerElpang();
        }

        // 배경음 정지
        mainController.bgmController.stopBGM();

    }

    public void destroyActionBar() {

        // Makes the shared action bar visible again on the way out of this menu.
        ActionBar bar = menuController.actionBar;
        bar.setVisible(true);

    }

}
