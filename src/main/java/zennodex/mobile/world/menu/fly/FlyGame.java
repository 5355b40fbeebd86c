/*
 * Runs the fly mini-game screen. It builds a help screen, the play field with the plane, start,
 * pause and result popups, and sprite effects, then drives them frame by frame. update moves
 * clouds, the plane, bullets and candies and checks collisions only while the help, ready and
 * result screens are hidden and the pause text is not shown. Distance grows by one per frame while
 * the plane's type is not "Die". After death, a frame counter uploads the score at 40 and shows
 * the result buttons at 100. The distance score is kept twice, once offset by Define.encryptVal
 * and once plain, and getDisPoint compares the two, reporting a mismatch and ending the process.
 */
package zennodex.mobile.world.menu.fly;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.egg.Hit.HitImages;
import zennodex.mobile.world.menu.fly.Item.ItemController;
import zennodex.mobile.world.menu.fly.bullet.BulletController;
import zennodex.mobile.world.menu.fly.candy.CandyController;
import zennodex.mobile.world.menu.fly.cloud.CloudController;
import zennodex.mobile.world.menu.fly.exScreen.ExPlane;
import zennodex.mobile.world.menu.fly.plane.Plane;
import zennodex.mobile.world.menu.fly.pop.FlyPausePop;
import zennodex.mobile.world.menu.fly.pop.ResultPop;
import zennodex.mobile.world.menu.fly.pop.StartPop;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

/**
 * Menu subclass that owns the fly game's controllers and popups; each controller is constructed
 * with this instance.
 */
public class FlyGame extends Menu {
	public GameMain gameMain;
	public FlyGame flyGame;
	public GameInfo gameInfo;
	public GameTabView gameTabView;

	public Typeface typeface;
	public int delayMax = 150;
	/**
	 * Recomputed in showScore as goldCnt × goldPoint, so 7 collected golds give 7 × goldPoint.
	 */
	public int goldPointSum = 0;
	public int candyPointSum = 0;
	public int goldCnt = 0;

	public final static int goldPoint = Define.flyGoldPoint;
	public final static int candyPoint = Define.flyCandyPoint;
	public final static int distancePoint = Define.flyDisItemPt;

	public int delayCnt;

	public int heightScreen;

	public Plane plane;
	
	public float planeX;
	public float planeY;

	public SpeedController speedController;
	public CandyController candyController;
	public BulletController bulletController;
	public CloudController cloudController;
	public ItemController itemController;
	public CrushController crushController;

	public StartPop startPop;
	public FlyPausePop pausePop;
	/**
	 * Frame counters advanced in update while play is active; pauseTimeCloudF only advances once
	 * distance reaches 1000.
	 */
	public int pauseTimeBullet;
	public int pauseTimeCandy;
	public int pauseTimeCloud;
	public int pauseTimeCloudF;
	
	public ResultPop resultPop;
	public TextView itemPlusPoint;
	public RankingData myBestScore;

	public ArrayList<TextView> textViewList;
	public ArrayList<View> drawList;
	
	/**
	 * Initialisers run in declaration order, and each of these four uses the one above it, so they
	 * cannot be reordered.
	 */
	public float scaleY = Define.surfaceStandHeight / Define.scaleY;
	public float surfaceStandHeight = Define.surfaceHeight / scaleY;
	public float surfaceGap = Define.surfaceStandHeight - surfaceStandHeight;
	public float surfaceStandGap = surfaceGap / scaleY;
	

	/**
	 * The plane starts 256 from the left and 300 above the bottom; with a screen height of 1280,
	 * planeY is 980. The candy and cloud counters start one below SpeedController's base
	 * intervals, so the first active frame brings them to that base.
	 */
	public FlyGame(MainController mainController) {
		super(mainController);
		heightScreen = (int)Define.surfaceStandHeight;
		planeX = 256;
		planeY = heightScreen - 300;
		pauseTimeCandy = SpeedController.baseCandyCreate - 1;
		pauseTimeCloud = SpeedController.baseCloudCreate - 1;
		pauseTimeCloudF = SpeedController.baseCloudCreate - 1;
		dirName = "fly";
	}

	public View exBg;
	public View exInfo;
	public View exArrow;
	public View exPlane;
	public TextView exStart;
	public TextView exPlay;
	TextView mainTextDistance;
	public TextView exTitle;
	public View Bg;
	public View pauseBtn;
	public int itemPointTime;

	@Override
	public void init(MenuParam menuParam) {
		super.init(menuParam);

		setBaseColor(255, 255, 255);
		menuController.setActionBar(this);
		speedController = new SpeedController(this);
		candyController = new CandyController(this);
		bulletController = new BulletController(this);
		itemController = new ItemController(this);
		crushController = new CrushController(this);
		cloudController = new CloudController(this);
		// drawList has to exist before createEx and createStart, which add views to it.
		drawList = new ArrayList<View>();

		bulletController.init();
		candyController.init();
		itemController.init();
		crushController.init();
		cloudController.init();
		createGameTab();
		
		createEx();
		
		createStart();
		createResult();
		
		// Needs plane, so it must come after createStart.
		plane.planeColor.init();
		
		createEffect();
		createExploEffect();
		createCreateEffect();
		createPause();
		createPauseBtn();
		createMainDis();

		// Resetting through setDisPoint keeps the offset and plain copies equal before the first
		// getDisPoint check.
		setDisPoint(0);
		mainController.bgmController.playBGM("fly_bgm_2.mp3");
	}
	
	public void createEx() {
		// The help image's file name comes from a string resource, so each locale can name its own
		// image.
		String imgInfo = mainController.resources.getString(R.string.fl_helpBg);
		exBg = new View("fl_HelpBg.jpg", 0, 0, 720, heightScreen, mainController);
		drawList.add(exBg);

		exTitle = new TextView("fl_HelpBg_titlebox.png", 230, 46, 260, 72, mainController);
		exTitle.setAlign(Paint.Align.CENTER);
		exTitle.setText(R.string.fl_how_play, 44);
		drawList.add(exTitle);
		
		exArrow = new View("fl_HelpBg_arrowimg.png", 128, heightScreen/2 - 208, 464, 104, mainController);
		drawList.add(exArrow);
		
		// Centred vertically, then pushed 250 down; with height 1280 this is (1280 - 459) / 2 +
		// 250 = 410 + 250 = 660 in integer arithmetic.
		exInfo = new View(imgInfo, 117, (heightScreen - 459)/2 + 250, 486, 459, mainController);
		drawList.add(exInfo);
		
		exStart = new TextView("fl_exGa_bt.png", 152, heightScreen - 150, 416, 110, mainController);
		exStart.setAlign(Paint.Align.CENTER);
		exStart.setText(R.string.game_start_str, 45);
		exStart.setTouchAni(true, "fl_exGa_bt_default.png");
		drawList.add(exStart);
		exPlane = new ExPlane(0, 0, 209, 185, mainController);
		drawList.add(exPlane);

		// Acts only while the help background is visible, so extra taps after it closes do
		// nothing. It hides the help, shows the ready text and play field, hides the pause button,
		// and calls checkCountDaily with "FLY".
		Act act = new Act() {
			public void run() {
				super.run();
				if(exBg.visible) {
					FlyGame flyGame = (FlyGame) getTag("fly");
					exVisibleFalse();
					startPop.readyBgTxt.setVisible(true);
					mainVisibleTrue();
					pauseBtn.setVisible(false);
					serverController.checkCountDaily("FLY");
				}
			}
		};
		act.putTag("flyGame", flyGame);

		exStart.setAct(act);
		addTouch(exStart);
	}
	
	public void exVisibleFalse() {
		exBg.setVisible(false);
		exInfo.setVisible(false);
		exStart.setVisible(false);
		exPlane.setVisible(false);
		exTitle.setVisible(false);
		exArrow.setVisible(false);
	}

	public void exVisibleTrue() {
		exBg.setVisible(true);
		exStart.setVisible(true);
		exPlane.setVisible(true);
	}

	/**
	 * update calls this every frame while the help screen is showing, so the plane and start popup
	 * stay hidden there.
	 */
	public void mainVisibleFalse() {
		Bg.setVisible(false);
		plane.setVisible(false);
		startPop.setVisible(false);
		plane.planeBooster.setVisible(false);
	}

	public void mainVisibleTrue() {
		Bg.setVisible(true);
		startPop.setVisible(true);
	}
	

	public void resultVisibleFalse() {
		resultPop.resultBg.setVisible(false);
		resultPop.resultBgTxt.setVisible(false);
		resultPop.retryBtn.setVisible(false);
		resultPop.btnStop.setVisible(false);
		resultPop.bestImg.setVisible(false);
	}

	public void resultVisibleTrue() {
		resultPop.resultBgTxt.setVisible(true);
		resultPop.retryBtn.setVisible(true);
		resultPop.btnStop.setVisible(true);
	}

	public void createStart() {

		// Bg goes through addDraw, while the plane and startPop go into drawList and are drawn in
		// drawEtc.
		Bg = new View("fl_bg.jpg", 0, 0, 720, heightScreen, mainController);
		addDraw(Bg);

		plane = new Plane(planeX, planeY, 219, 210, mainController, this);
		drawList.add(plane);
		// The plane is also registered for touches.
		addTouch(plane);

		startPop = new StartPop(0, 0, 720, heightScreen, mainController,
				this);
		drawList.add(startPop);
	}

	public void createResult() {
		resultPop = new ResultPop(0, 0, 720, heightScreen, mainController, this);

		// Retry works only while the result background is up. The server must allow a fly game.
		// Entry is then free when Define.flyFreeEnter is set; otherwise one fly ticket is spent.
		// If no ticket can be spent, the player is offered an ad entry when the server enables it,
		// or else the gold or ruby path.
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				if (resultPop.resultBg.visible) {
					try {
						if(mainController.serverController.enableFly()) {
							// Queued with addEvent rather than run in place; when run, it clears
							// the score and restarts this menu.
							PopAct act = new PopAct(mainController) {
								@Override
								public void run() {
									super.run();
									resetAll();
									menuController.startMenu(
											menuController.flyGame, null);
								}
							};

							if(Define.flyFreeEnter) {
								mainController.addEvent(act);
							}
							else{
								if (mainController.spendFlyTicket(1, "플라이 시작")){
									mainController.addEvent(act);
								} else {
									Act enableAct = new Act() {
										@Override
										public void run() {
											super.run();
											try {
												Act enableAct = (Act) getTag("enableAct");
												// When there is enough gold for entry, showNeedGold
												// receives the retry act taken back from the tag, so
												// confirming runs that act.
												if(mainController.serverController.enableGold(Define.getFlyEnterGold(mainController))) {
													menuController.flyMain.showNeedGold(enableAct, null);
												}
												else {
													// Otherwise a ruby-to-gold offer is shown if the
													// ruby amount in rubyGold[0] is available.
													// Confirming it queues the retry button's own act,
													// so the whole entry check runs again.
													long rubyGold[] = mainController.serverController.getFlyRubyToGold();
													long res0 = rubyGold[0];
													long res1 = rubyGold[1];

													if(mainController.serverController.enableRuby(res0)) {
														menuController.flyMain.showRubyToGold(new Act(){
															@Override
															public void run() {
																super.run();
																mainController.addEvent(resultPop.retryBtn.act);
															}
														}, null);
													}
													else {
														mainController.showToast(R.string.pang_not_enough_gold);
													}

												}
											} catch (NetworkError e) {
												// A progress dialog may be up from the server call,
												// so it is hidden before the toast.
												mainController.hideProgressDialog();
												mainController.showToast(R.string.str_network_error_body);
											}
										}
									};
									// enableAct reads the queued retry act back from this tag
									// inside its run().
									enableAct.putTag("enableAct", act);
									// With ad entry enabled, the ad popup decides when enableAct
									// runs; otherwise it runs at once.
									if(mainController.serverController.enableFlyAdEnter()) {
										menuController.flyMain.showAdEnterPop(enableAct);
									}
									else {
										enableAct.run();
									}
								}
							}
						}
						else {
							// When the server does not allow a fly game, the result screen stays up.
						}
					} catch (NetworkError e) {
						mainController.showToast(R.string.str_network_error_body);
					}
				}
			}
		};
		resultPop.retryBtn.setAct(act);
		addTouch(resultPop.retryBtn);

		// Like retry, it acts only while the result background is visible, then returns to the fly
		// main menu.
		Act stopAct = new Act() {
			@Override
			public void run() {
				super.run();
				if (resultPop.resultBg.visible) {
					resetAll();
					menuController.startMenu(menuController.flyGame,
							menuController.flyMain, null);
				}
			}
		};
		resultPop.btnStop.setAct(stopAct);
		addTouch(resultPop.btnStop);

	}
	public void resetAll() {
		setDisPoint(0);
		resultPop.resetScore();
	}

	/**
	 * Continue only hides the popup; update resumes on its own because it is gated on pauseGame's
	 * visibility.
	 */
	public void createPause() {
		pausePop = new FlyPausePop(0, 0, 526, 112, mainController, this);

		Act act = new Act() {
			public void run() {
				super.run();
				pausePop.visibleFalse();
			}
		};
		pausePop.continueBtn.setAct(act);
		addTouch(pausePop.continueBtn);
		
		Act stopAct = new Act() {
			@Override
			public void run() {
				super.run();
				if(pausePop.pauseBg.visible) {
					resetAll();
					menuController.startMenu(menuController.flyGame,
							menuController.flyMain, null);
				}
			}
		};
		pausePop.btnStop.setAct(stopAct);
		addTouch(pausePop.btnStop);
	}
	
	public void createPauseBtn() {
		pauseBtn = new View("fl_PauseBtn.png", 28, 28, 60, 60, mainController);
		// While the help screen is showing, the button leaves for the fly main menu instead of
		// opening the pause popup.
		Act act = new Act() {
			public void run() {
				super.run();
				if(exBg.visible) {
					menuController.startMenu(menuController.flyGame,
							menuController.flyMain, null);
				}
				else{
					pausePop.visibleTrue();
				}
			}
		};
		pauseBtn.setAct(act);
		addTouch(pauseBtn);
	}
	
	public void createMainDis() {
		// Kept out of drawList and drawn by drawMainDis; it is right-aligned in the top-right
		// corner.
		mainTextDistance = new TextView(450, 10, 250, 50, mainController);
		mainTextDistance.setAlign(Paint.Align.RIGHT);
	}
	
	public void textFont() {
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"font/RixYeoljeongdoRegular.ttf");
	}

	public void textPoint() {
		// Shows the plain copy without running the tamper check; a distance of 523 reads "523 m".
		mainTextDistance.setText(disPtTotalFake + " m", 40, Color.YELLOW);
	}

	public void drawMainDis(float[] mvpMatrix) {
		mainTextDistance.draw(mvpMatrix);
	}

	/**
	 * The ranking upload runs first, then goldPointSum is recomputed, then the details upload,
	 * whose getDisPoint call runs the tamper check. myBestScore ends up null when res is 0 or the
	 * ranking call fails.
	 */
	public void showScore(long res) {
		RankingData myBestScore = uploadScore(res, "");
		this.goldPointSum = this.goldCnt * goldPoint;

		uploadDetailsScore(getDisPoint(mainController), candyPointSum, goldPointSum, goldCnt, res);

		this.myBestScore = myBestScore;

		resultPop.resultBg.setVisible(true);
		resultPop.gameOverTxt.setVisible(true);
	}

	public RankingData uploadScore(long res, String comment) {
		RankingData ranking = null;

		// A zero score returns null without any server call.
		if (res == 0)
			return null;// 결과 0인 경우 서버에 점수 등록 안함

		try {
			ranking = serverController.putRankingFly(res, comment);

			// An event reward is requested only when a special event is on, its game list contains
			// "FLY", and res reaches the first score threshold.
			if (serverController.bSpecialEvent && serverController.specialEventGameList.contains("FLY")) {
				if(Define.specialEventFlyScore.get(0)  <= res) {
					int value = serverController.updateSpecialEventMoney(
							serverController.eventMoneyInfo.getEventMoney(mainController)
							, "ADD"
							, serverController.setEventMoneyValue(res, "Fly Score"), "Fly Score", null);
					if (value > 0) {
						// The toast text depends on Define.isKR(), and $n is replaced with the
						// awarded count.
						String resStr = Define.isKR()? "이벤트 재화 $n개 획득!":"Acquired $n Event Coins!";
						mainController.showToast(resStr.replace("$n", String.valueOf(value)));
					}
				}
			}
		} catch (NetworkError ne) {
			// A failure after putRankingFly has succeeded still returns that ranking.
			serverController.showNetworkError(false, "uploadScore");
		}

		return ranking;
	}

	public void uploadDetailsScore(long disPoint, long candyPoint, long goldPoint, long goldCnt, long res) {
		serverController.putDetailsPointFly(disPoint, candyPoint, goldPoint, goldCnt, res);
	}

	/**
	 * Counts frames since the plane's type became "Die".
	 */
	public int resultDelayTime;
	
	@Override
	public void update() {
		super.update();
		// All game logic freezes while the pause text is visible.
		if(pausePop.pauseGame.visible == false) {
			if(exBg.visible) {
				exPlane.update();
				mainVisibleFalse();
			}
			if(!exBg.visible) {
				mainVisibleTrue();
				cloudController.update();
				plane.update();
	
				// When the plane dies, its sprite is hidden, the music stops and the death counter
				// advances every frame.
				if (plane.type != "Die") {
					plane.setVisible(true);
				} else {
					plane.setVisible(false);
					mainController.bgmController.stopBGM();
					resultDelayTime++;
				}
				// Exact equality makes each stage fire once. Frame 40 computes and uploads the
				// score, and frame 100 shows the result buttons and sets both speed values to
				// zero.
				if(resultDelayTime == 40) {
					pauseBtn.setVisible(false);
					resultPop.calScore();
					showScore(resultPop.getScore(mainController));
					mainController.soundController.play(R.raw.game_over);
				}
				if (resultDelayTime == 100) {
					checkDrawReuslt();
					resultPop.textPoint();
					resultPop.setVisibleTrue();
					speedController.speed = 0;
					speedController.speedCreate =0;
				}
				
				if(startPop.readyBg.visible) {
					startPop.update();
				}
				// After death this block keeps running until showScore makes resultBg visible at
				// frame 40. Bullets and candies still move during those frames, but distance
				// stops.
				if (!startPop.readyBg.visible && !resultPop.resultBg.visible) {
	
					pauseTimeBullet++;
					pauseTimeCandy++;
					pauseTimeCloud++;
					itemPointTime++;
					// Once itemPointTime exceeds 20, the item point list is cleared every frame;
					// this method only ever increments the counter.
					if(itemPointTime > 20) {
						itemController.itemPointList.clear();
					}
					
					mainTextDistance.setVisible(true);
					if(plane.type != "Die")
					setDisPoint(getDisPoint(mainController)+1);
					
					// The front-cloud counter starts only once distance reaches 1000.
					if (getDisPoint(mainController) >= 1000) {
						pauseTimeCloudF++;
					}
					textPoint();
					bulletController.update();
					candyController.update();
					crushController.collisionItem();
					crushController.collisionPlane();
				}
			}
		}
	}
	
	public ArrayList<HitImages> effectImagesList;
	
	/**
	 * effectMax is 1, so createEffect, createExploEffect and createCreateEffect each build a
	 * single frame set, and the show methods use index 0.
	 */
	int effectMax = 1;
	int[] effectCntArr = new int[] { 6 };
	int[][] effectImgSizes = new int[][] { { 255, 238 } };
	/**
	 * Looks up handles for fl_Broken1.png through fl_Broken6.png by name in
	 * TextureManager.handleMap, so those textures must be registered before init.
	 */
	public void createEffect() {
		effectImagesList = new ArrayList<HitImages>();
		int effectCnt;
		for(int i = 0; i < effectMax; i++) {
			effectCnt = 0;
			HitImages his = new HitImages(effectImgSizes[i]);
			String imageName;
			while(effectCnt < effectCntArr[i]) {
				effectCnt++;
				imageName = "fl_Broken"+effectCnt+".png";
				int handle = TextureManager.handleMap.get(imageName);
				his.add(handle);
			}
			effectImagesList.add(his);
		}
	}
	
	public SpriteView getEffectView(int idx, float x, float y){
		HitImages his = effectImagesList.get(idx);
		// Frames are drawn 60 left and 80 above the given point, and each frame is held for 3
		// counts.
		SpriteView view = new SpriteView(his.toArray(), x -60, y -80
				, his.width, his.height , mainController);
		view.setDelayCnt(3);
		
		return view;
	}
	
	public ArrayList<HitImages> exploImagesList;

	int[] exploCntArr = new int[] { 5 };
	int[][] exploImgSizes = new int[][] { { 229, 231 } };
	public void createExploEffect() {
		exploImagesList = new ArrayList<HitImages>();
		int effectCnt;
		for (int i = 0; i < effectMax; i++) {
			effectCnt = 0;
			HitImages his = new HitImages(exploImgSizes[i]);
			String imageName;
			while (effectCnt < exploCntArr[i]) {
				effectCnt++;
				imageName = "fl_explosion" + effectCnt + ".png";
				int handle = TextureManager.handleMap.get(imageName);
				his.add(handle);
			}
			exploImagesList.add(his);
		}
	}

	public SpriteView getExploView(int idx, float x, float y) {
		HitImages his = exploImagesList.get(idx);
		// The explosion sits 5 left of the given point at the same height.
		SpriteView view = new SpriteView(his.toArray(), x - 5, y, his.width,
				his.height, mainController);
		view.setDelayCnt(3);

		return view;
	}
	
	public void showEffect(float x, float y){
		effectController.addEffect(getEffectView(0, x, y));
	}
	
	public void showExplo(float x, float y){
		effectController.addEffect(getExploView(0, x, y));
	}
	
	public ArrayList<HitImages> createImagesList;

	int[] createCntARr = new int[] { 6 };
	int[][] createImgSizes = new int[][] { { 150, 80 } };
	public void createCreateEffect() {
		createImagesList = new ArrayList<HitImages>();
		int effectCnt;
		for (int i = 0; i < effectMax; i++) {
			effectCnt = 0;
			HitImages his = new HitImages(createImgSizes[i]);
			String imageName;
			while (effectCnt < createCntARr[i]) {
				effectCnt++;
				// Candy frames fl_CandyEffect1.png to fl_CandyEffect6.png are gathered the same
				// way as the other effects.
				imageName = "fl_CandyEffect" + effectCnt + ".png";
				int handle = TextureManager.handleMap.get(imageName);
				his.add(handle);
			}
			createImagesList.add(his);
		}
	}

	public SpriteView getCreateView(int idx, float x, float y) {
		HitImages his = createImagesList.get(idx);
		SpriteView view = new SpriteView(his.toArray(), x - 5, y, his.width,
				his.height, mainController);
		view.setDelayCnt(3);

		return view;
	}

	public void showCreate(float x, float y) {
		effectController.addEffect(getCreateView(0, x, y));
	}

	/**
	 * Swaps the game-over text for the result text and buttons.
	 */
	public void checkDrawReuslt() {
		resultVisibleTrue();
		resultPop.gameOverTxt.setVisible(false);
	}
	
	public void drawResult(float[] mvpMatrix){
		resultPop.draw(mvpMatrix);
	}
	
	public void drawPauseBtn(float[] mvpMatrix) {
		pauseBtn.draw(mvpMatrix);
	}
	
	/**
	 * The order is background, continue button, pause text, then stop button, so the text lies
	 * above the continue button.
	 */
	public void drawPause(float[] mvpMatrix) {
		View pauseBg = pausePop.pauseBg;
		View pauseTxt = pausePop.pauseGame;
		View btn1 = pausePop.continueBtn;
		View btn2 = pausePop.btnStop;
		pauseBg.draw(mvpMatrix);
		btn1.draw(mvpMatrix);
		pauseTxt.draw(mvpMatrix);
		btn2.draw(mvpMatrix);
	}

	public void drawEtc(float[] mvpMatrix) {
		for (int i = 0; i < drawList.size(); i++) {
			View view = drawList.get(i);
			view.draw(mvpMatrix);
		}
	}
	
	/**
	 * Later draws cover earlier ones. Back clouds come first and front clouds after the bullets,
	 * while the result popup, pause button, item texts and distance sit above play, and the pause
	 * popup covers everything.
	 */
	@Override
	public void draw(float[] mvpMatrix) {
	super.draw(mvpMatrix);

	cloudController.drawCloud(mvpMatrix);

	
	drawEtc(mvpMatrix);
	itemController.drawItem(mvpMatrix);
	candyController.drawCandy(mvpMatrix);
	bulletController.drawBullet(mvpMatrix);
	
	cloudController.drawCloudFront(mvpMatrix);

	drawResult(mvpMatrix);
	drawPauseBtn(mvpMatrix);
	itemController.drawItemTxt(mvpMatrix);

	drawMainDis(mvpMatrix);
	drawPause(mvpMatrix);
}

	@Override
	public boolean onBack() {
		boolean bReturn = super.onBack();
		if(bReturn) {
			if(exBg.visible) {
				resetAll();
				menuController.startMenu(thisMenu, menuController.flyMain, null);
			}
			else if(resultPop.resultBgTxt.visible) {
				resetAll();
				menuController.startMenu(thisMenu, menuController.flyMain, null);
			}
			else if(!startPop.readyBg.visible) {
				pausePop.visibleTrue();
			}
		}
		return bReturn;
	}
	
	@Override
	public void loadTextures() {
		super.loadTextures();
	}

	@Override
	public View activeTouchDown(float regx, float regy) {
		// Walks the list backwards so the most recently added visible, selectable view under the
		// touch wins.
		for (int i = this.touchList.size() - 1; i >= 0; i--) {
			View view = this.touchList.get(i);
			if (view.visible && view.selectable && view.isTouched(regx, regy)) {
				Log.i(TAG, "touchDown " + view);
				return view;
			}
		}
		return null;
	}

	@Override
	public View onTouch(TouchEvent event) {
		View view = super.onTouch(event);

		int action = event.action;
		
		// The plane follows moveX and moveY only during live play with no popup up, and never
		// after it dies.
		if (!startPop.readyBg.visible && !resultPop.resultBg.visible && !pausePop.pauseGame.visible) {
			if(plane.type != "Die")
				plane.setPosition(moveX, moveY);
		}
		return view;
	}

	@Override
	public void destroy() {
		super.destroy();
		destroyActionBar();
		mainController.bgmController.stopBGM();
	}
	
	public void destroyActionBar() {
		ActionBar actionBar = this.actionBar;
	}

	public void plusItemDis() {
		// Goes through getDisPoint, so an item pickup also runs the tamper check.
		setDisPoint(distancePoint + getDisPoint(mainController));
	}

	/** 암호화된 거리점수 */
	private long disPtTotal = 0;
	
	/** 암호화 이전 거리점수 (변조 검사용) */
	private long disPtTotalFake = 0;
	
	/** 거리점수 세팅*/
	public void setDisPoint(long val){
		
		// 64bit
		disPtTotal = val - Define.encryptVal;
		
		// Both copies must always be written together, because getDisPoint treats any difference
		// as tampering.
		disPtTotalFake = val;
	}
	
	/** 거리점수 얻기*/
	public long getDisPoint(MainController ctl){
		
		// Reverses the offset. setDisPoint(500) stores 500 - encryptVal, and adding encryptVal
		// back gives 500. Long wrap-around is symmetric, so every value round-trips.
		long res = disPtTotal + Define.encryptVal;
		if(res != disPtTotalFake){ // 메모리 해킹 체크
			
			try {
				// The report is sent before finishing; if the network fails, the activity still
				// finishes.
				ctl.serverController.updateHackingUser("플라이 거리점수 해킹 res " + res + "!= disPtTotalFake " + disPtTotalFake);
				ctl.finish();
			} catch (NetworkError ne) {
				ctl.finish();
			}
			// The process is killed after either path, so the return of 0 is reached only if the
			// kill returns.
			android.os.Process.killProcess(android.os.Process.myPid());
			
			return 0;
		}
		
		return res; 
	}
}
