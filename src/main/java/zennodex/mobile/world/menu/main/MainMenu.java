/*
 * Builds and drives the app's home screen: one vertical scroll holding a user info box, a realtime
 * notice ticker, a self-advancing banner carousel, a row of small tiles and a grid of large game
 * tiles. init runs on every entry. It builds each section once, guarded by null checks, and on the
 * first entry only also fetches rewards and invites. After that it refreshes the egg and roulette
 * cooldowns, event badges, the first image notice and the attendance flag. Each tile's tap runs an
 * Act that checks the tile's coming-soon flag, usually checks the network, and then opens a menu,
 * activity or web page. update advances the scrolls, timers, banner and ticker, and onTouch splits
 * touches between the banner, the base menu and the scroll.
 */
package zennodex.mobile.world.menu.main;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.chat.ChatActivity;
import zennodex.mobile.world.chat.ChatController;
import zennodex.mobile.world.chat.ChatInfo;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.attend.AttendDesign;
import zennodex.mobile.world.menu.main.game.GameSet;
import zennodex.mobile.world.menu.main.game.ItemGame;
import zennodex.mobile.world.menu.main.game.ItemGameBase;
import zennodex.mobile.world.menu.main.game.NonGameSet;
import zennodex.mobile.world.menu.main.game.NonGameView;
import zennodex.mobile.world.menu.main.mail.MailPop;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.main.notice.realtime.RealtimeNotice;
import zennodex.mobile.world.menu.main.user.UserView;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.roulette.RouletteDesign;
import zennodex.mobile.world.menu.roulette.RouletteView;
import zennodex.mobile.world.menu.specialEvent.EventGachaDesPop;
import zennodex.mobile.world.menu.specialEvent.EventGachaSaveIdPop;
import zennodex.mobile.world.menu.tab.TabView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.offerwall.cpx.CPXManager;
import zennodex.mobile.world.qrcode.QrcodeActivity;
import zennodex.mobile.world.reward.Reward;
import zennodex.mobile.world.server.ServerTimer;
import zennodex.mobile.world.utility.MyEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenu extends Menu{
	/**
	 * Tile keys. The server's game order string is these keys joined by "||". The same key selects
	 * a tile in gameHashMap and its GameInfo in Define.gameInfoMap.
	 */
	public final static String GAME_TYPE_ATTEND = "ATTEND";
	public final static String GAME_TYPE_COUPON = "COUPON";
	public final static String GAME_TYPE_WALK = "WALK";
	public final static String GAME_TYPE_CHAT = "CHAT";
	public final static String GAME_TYPE_QR = "QR";
	public final static String GAME_TYPE_EGG = "EGG";
	public final static String GAME_TYPE_ROULETTE = "ROULETTE";
	public final static String GAME_TYPE_PANG = "PANG";
	public final static String GAME_TYPE_GOMOKU = "GOMOKU";
	public final static String GAME_TYPE_POPCORN = "POPCORN";
	public final static String GAME_TYPE_ELDORADO = "ELDORADO";
	public final static String GAME_TYPE_PAYMENT = "PAYMENT";
	public final static String GAME_TYPE_TAPJOY = "TAPJOY";
	public final static String GAME_TYPE_CPX = "CPX";
	public final static String GAME_TYPE_FLY = "FLY";
	public final static String GAME_TYPE_DUNPANG = "DUNPANG";
	public final static String GAME_TYPE_TANK = "TANK";
	public final static String GAME_TYPE_TOWER = "TOWER";
	public final static String GAME_TYPE_JANG = "JANG";
	public final static String GAME_TYPE_JUMP = "JUMP";
	public final static String GAME_TYPE_SLIDING = "SLIDING";
	public final static String GAME_TYPE_ELDORADO_RANKING = "ELDORADORANKING";
	public final static String GAME_TYPE_TOWER_RANKING = "TOWERRANKING";
	public final static String GAME_TYPE_EVENT = "SPECIAL_EVENT";
	public final static String GAME_TYPE_HPP = "HPP";
	public final static String GAME_TYPE_HELP = "HELP";
	public final static String GAME_TYPE_LUCKY_POCKET_ELDO = "LUCKY_POCKET_ELDO";
	public final static String GAME_TYPE_LUCKY_POCKET_GTD = "LUCKY_POCKET_GTD";
	public final static String GAME_TYPE_BIRD = "BIRD";

	// scroll
	public ScrollView scrollView;
	/**
	 * Container inside scrollView. Every section is added to it, and init resizes its virtual
	 * height to the bottom of its last child.
	 */
	public View scrollContainer;


	// game set
	public NonGameSet nonGameSet;
	/**
	 * nonGameSet lays out the small tiles and gameSet the large ones. Both are built once, in the
	 * first successful createGames.
	 */
	public GameSet gameSet;
	/**
	 * Maps each key from the server's order string to its tile. It stays null until the order
	 * request succeeds, and init stops early while it is null.
	 */
	public HashMap<String, ItemGameBase> gameHashMap;

	// content
	public View eggFloor;

	/**
	 * One-shot flags. They are set true in the constructor and cleared by the first
	 * checkRouletteEvent or checkEggEvent, so each event badge is queried once per MainMenu
	 * instance, even when that query fails.
	 */
	boolean bCheckRouletteEvent = true;
	boolean bCheckEggEvent = true;


	// roulette
	public ItemGame rouletteItem;
	/**
	 * Roulette view created by createRoulette at 214x222 and drawn at 0.55 scale.
	 */
	public RouletteView vRoulette;

	/**
	 * While true, updateEggTime or updateRouletteTime recomputes the remaining time against
	 * ServerTimer.timestamp on every update.
	 */
	public Boolean bEggTime = false;
	public Boolean bRouletteTime = false;
	public ItemGame eggItem;
	/**
	 * newEggCreate and newRouletteCreate are deadlines in server-time milliseconds. elapse and
	 * elapseRoulette hold the milliseconds left, and are reset to 0 when a countdown stops.
	 */
	public long newEggCreate;
	public long newRouletteCreate;
	public long elapse;
	public long elapseRoulette;

	// pang
	public ItemGame pangItem;

	// pop
	public MailPop mailPop;


	// game item
	public NonGameView qrItem;
	/**
	 * Small tiles are NonGameView items. They are passed to create methods that take ItemGame, so
	 * they share the ItemGame fields used there, such as gameInfo.
	 */
	public NonGameView chatItem;
	public NonGameView tapjoyItem;
	public NonGameView cpxItem;
	public NonGameView helpItem;
	public NonGameView attendItem;
	public NonGameView couponItem;
	public NonGameView hppItem;
	public ItemGame eldoradoItem;
	public ItemGame flyItem;
	public ItemGame dunpangItem;
	public ItemGame gomokuItem;

	TextView btnChat;


	// banner
	public ArrayList<View> bannerList;
	/**
	 * Banner carousel. While bUpdateBanner is true, updateBanner moves it one item forward every
	 * 3000 ms, timed from preBannerTime.
	 */
	public LinkedScroll bannerScroll;
	public boolean bUpdateBanner;
	public long preBannerTime;

	// real notice
	public RealtimeNotice realNotice;
	/**
	 * Counts createRealNotice calls since the roulette results were last fetched from the server.
	 */
	public int mainCnt;


	/**
	 * True until the end of the first init. It gates the one-time work: the interstitial ad check,
	 * the currency fetch, the reward checks and the invite check.
	 */
	public boolean bInitAppStart = true;
	public boolean isFirstRoulette;


	/**
	 * topIsTouched is set while a touch sequence started on the banner. topIsUp records that this
	 * sequence has already been ended for the banner once the finger left it.
	 */
	public boolean topIsTouched = false;
	public boolean topIsUp;

	/**
	 * Ensures the first queued image notice is shown at most once per MainMenu instance.
	 */
	public boolean bAlreadyShowNotice = false;
	
	/**
	 * After the first server check, checkAttend reads the cached "attend" value instead of asking
	 * the server again.
	 */
	public boolean bAlreadyCheckAttend = false;

	/**
	 * Starts at the maximum so the first checkNewMail call queries the server at once.
	 */
	public int checkMailCnt = Define.checkMailCntMax;
	
	public CPXManager cpxManager;

	public View bg;
	
	/**
	 * Ranking page address built by the ranking tiles just before their menu starts. The ranking
	 * web view then loads it.
	 */
	String viewRankingUrl;


	/**
	 * Set by checkInterAd when the day's ad count is below Define.appInitAdCnt, and cleared by
	 * showInterAd so an interstitial is requested at most once per flag.
	 */
	public boolean bInterAd;

	/**
	 * Puts the one-shot flags in their starting state, so the first init does the app-start work
	 * and the first event checks run.
	 */
	public MainMenu(MainController mainController) {
		super(mainController);
		dirName = "main";
		bInitAppStart = true;
		bAlreadyShowNotice = false;
		bAlreadyCheckAttend = false;
		checkMailCnt = Define.checkMailCntMax;
		bCheckRouletteEvent = true;
		bCheckEggEvent = true;

		bInterAd = false;
	}
	
	/**
	 * The action bar is set up and turned red before the user check, so it is in place even when
	 * init returns early without user info. Section creation order matters. createScroll must come
	 * first because every other section adds itself to scrollContainer. createBanner places itself
	 * below realNotice, and createGames places nonGameSet below bannerScroll.
	 */
	@Override
	public void init(MenuParam menuParam) {
		super.init(menuParam);

		setBaseColor("#dfdfdf");
		
		menuController.setActionBar(thisMenu);
		actionBar.changeBgRed();
		
		// Without user info none of the sections can be built, so the screen keeps only its base
		// colour and action bar.
		if(mainController.serverController.userInfo == null){
			return;
		}

		// Runs before bInitAppStart is cleared at the end of init, so checkInterAd does its check
		// on the first entry only.
		checkInterAd();

		cpxManager = new CPXManager(serverController.userInfo.getId(), mainController);
		setRubyGoldBp();
		
		createScroll();
		createRealNotice();
		createUserView();
		createBanner();

		createGames();

		createTab();

		// createGames leaves gameHashMap null when the game order request fails. Everything below
		// reads tiles such as rouletteItem and eggItem, so init stops here.
		if(gameHashMap == null){
			return;
		}

		// The reward checks run only on the first entry and only when Define.rewardMain is on.
		// Each one may open a reward pop or toast.
		if(bInitAppStart){
			if (Define.rewardMain) {
				checkReward();
				checkRewardPang();
				checkRewardEldoList();
				checkRewardOmok();
				checkRewardDunpang();
			}
			
			checkInvited();
		}

		// The cooldowns are checked on every entry, because the egg or roulette may have become
		// available while another menu was open.
		checkEggEnable();
		checkRouletteEnable();

		checkRouletteEvent();
		checkEggEvent();

		// Only element 0 of the image notice list is shown, and bAlreadyShowNotice keeps it from
		// reappearing on later entries.
		if(!menuController.imageNoticeList.isEmpty() && !bAlreadyShowNotice){
			menuController.showImgNotice(gameHashMap, menuController.imageNoticeList.get(0),true);
			bAlreadyShowNotice = true;
		}

		// 다른 메뉴에서 돌아 왔을 때는 다시 세로로 고정
		activity.setPortrait();

		bInitAppStart = false;

		// When the container is not yet inside the scroll view, its height is fitted to its last
		// child's bottom. It is added only if that bottom differs from the current virtual height.
		if(!scrollView.childList.contains(scrollContainer)){
			Log.e(TAG, "scrollView contains");
			int bottom = (int)scrollContainer.getLastChild().virtualBottom;
			if(bottom != scrollContainer.virtualHeight) {
				scrollContainer.setVirtualHeight(bottom);
				scrollView.addItem(scrollContainer);
			}
		}
		
		// Runs last because it updates actionBar's new-badge, which setActionBar prepared at the
		// start of init.
		checkAttend();
	}


	/**
	 * Opens Define.exitAppUrl through an ACTION_VIEW intent. The Eldorado tile uses it for new
	 * users while Define.enableEldoGbNew is off.
	 */
	public void startEldoradoM() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Define.exitAppUrl));
		activity.startActivity(intent);
	}

	/**
	 * Works only on the first entry. A NetworkError leaves cnt at 0, so bInterAd becomes true
	 * whenever Define.appInitAdCnt is positive. interAdType is set to 1 only when the count
	 * request succeeds.
	 */
	public void checkInterAd() {
		if(!bInitAppStart){
			return;
		}
		int cnt = 0;
		try {
			cnt = serverController.getAdCnt(1);
			mainController.admobManager.interAdType = 1;
		} catch (NetworkError e) {
			e.printStackTrace();
		}
		if (cnt < Define.appInitAdCnt) {
			bInterAd = true;
		} else {
			bInterAd = false;
		}
	}
	/**
	 * Clears bInterAd first so the same flag cannot trigger two interstitials. The Act travels
	 * through the runnable's "act" tag, and the ad is shown from mainController.handler with type
	 * 1.
	 */
	public void showInterAd(final Act act){
		bInterAd = false;
		MyRunnable runnable = new MyRunnable() {
			@Override
			public void run() {
				Act tempAct = (Act) getTag("act");
				mainController.admobManager.showInterstitial(tempAct,1);
			}
		};
		runnable.putTag("act",act);
		mainController.handler.post(runnable);
	}

	/**
	 * The badge comes from the event field of the server's roulette design. On a NetworkError the
	 * flag is already cleared, so the badge is not retried until a new MainMenu is built.
	 */
	public void checkRouletteEvent(){
		if(bCheckRouletteEvent){
			bCheckRouletteEvent = false;

			try {
				JSONObject root = serverController.getRouletteDesign();
				RouletteDesign design = new RouletteDesign(root);
				rouletteItem.setEventImg(design.event);
			} catch (NetworkError networkError) {
				networkError.printStackTrace();
			}
		}
	}

	/**
	 * The gold-egg badge is only ever turned on here, never off.
	 */
	public void checkEggEvent(){
		if(bCheckEggEvent){
			bCheckEggEvent = false;
			if(mainController.eggController.isGoldEggEvent()){
				eggItem.setEventImg(true);
			}
		}
	}

	/**
	 * First call: the server is asked with the size of the attendance list. The colon-separated
	 * field at index 1 of its reply is compared with "true"; for example, a reply whose second
	 * field is "true" gives bNew true. That result is stored under "attend" in mainController, and
	 * later calls read only the stored string.
	 */
	public void checkAttend(){

		boolean bNew = false;


		if(bAlreadyCheckAttend){
			bNew = mainController.getValue("attend").equals("true");
		}else {
			ArrayList<AttendDesign> list = serverController.getAttendList(mainController);
			String result = serverController.checkAttend(list.size());

			String[] array = result.split(":");
			bNew = array[1].equals("true");

			mainController.putValue("attend",""+bNew);
			bAlreadyCheckAttend = true;
		}


		actionBar.showNew(bNew);
	}

	/**
	 * First call: the ticker is built at y 236, just below the user box (12 + 214 = 226, plus a 10
	 * gap), and is filled from the server. Later calls cycle the cached list, and mainCnt climbs
	 * by one each time. When a call finds mainCnt at 10, it fetches fresh results and resets the
	 * count. So after the first build the server is asked on every eleventh call.
	 */
	public void createRealNotice() {
		if(realNotice == null) {
			realNotice = new RealtimeNotice(12, 236, 696, 40, mainController);
			scrollContainer.addView(realNotice);

			String result = serverController.getRouletteResult();
			realNotice.createResultList(result);
		}else{
			if(mainCnt >= 10) {
				String result = serverController.getRouletteResult();
				realNotice.createResultList(result);
				mainCnt = 0;
			}else{
				realNotice.createResultList();
				mainCnt++;
			}
		}
	}

	/**
	 * The box is created once at 696x214. Its data is reset from serverController.userInfo on
	 * every call, so each re-entry shows current values.
	 */
	@Override
	public UserView createUserView(){
		if(userView == null){
			userView = new UserView("co_userinfobox.png",12,12,696,214,mainController);
			scrollContainer.addView(userView);
		}
		userView.setData(serverController.userInfo);


		return userView;
	}

	/**
	 * A new MailPop is built on every call. The progress dialog spans its construction and
	 * showPop.
	 */
	public void showMail(){
		
		mainController.showProgressDialog();
		
		mailPop = new MailPop(39, 202, 642, 877, mainController);
		menuController.showPop(mailPop);
		
		mainController.hideProgressDialog();
		
	}

	/**
	 * Throttles the unread-mail query. With checkMailCnt starting at max N, the first call queries
	 * and resets to 0, and the next N calls only increment, so the server is asked once every N +
	 * 1 calls. Any non-zero reward count lights the mail mark.
	 */
	public void checkNewMail(){

		if(checkMailCnt < Define.checkMailCntMax){
			checkMailCnt++;
			return;
		}else{
			checkMailCnt = 0;
		}

		int cnt = serverController.getRewardCnt(mainController);

		boolean bMessage = cnt == 0 ? false : true;

		userView.setMailNoti(bMessage);
	}

	/**
	 * Copies the server's state string into the GameInfo of every type in Define.gameInfoMap.
	 * Types missing from the reply keep their previous state. On a NetworkError a network error is
	 * shown and no state changes.
	 */
	public void checkGameState(){

		try {
			HashMap<String,String> stateMap = serverController.getGameState();

			Iterator<String> keys = Define.gameInfoMap.keySet().iterator();

			while(keys.hasNext()){

				String key = keys.next();

				GameInfo gameInfo = Define.gameInfoMap.get(key);

				String value = stateMap.get(key);

				if(value == null){
					continue;
				}

				gameInfo.setState(value);
			}


		} catch (NetworkError e) {
			serverController.showNetworkError(false,"checkGameState");
		}
	}

	/**
	 * Delegates to inviteController. init calls it on the first entry only.
	 */
	public void checkInvited(){
		mainController.inviteController.checkInvited();
	}

	/**
	 * Built once. Its top is the ticker's bottom plus 10; with the ticker at 236 and 40 high, that
	 * is 286. Each banner's Act reads its ImageInfo from the "banner" tag. An empty tag does
	 * nothing. A tag that matches a tile key activates that tile's image, as if the tile were
	 * tapped. Any other tag is looked up with findMenuByBanner, and the menu starts only if one is
	 * found.
	 */
	public void createBanner(){
		if(bannerList != null){return;}


		bannerList = new ArrayList<View>();
		int itemHeight = 265;

		float bannerTop = realNotice.virtualBottom + 10;
		bannerScroll = new LinkedScroll(-1,20,bannerTop,680,itemHeight,mainController);
		bannerScroll.setGabX(20);


		bannerScroll.setItemSize(680, itemHeight);
		bannerScroll.setMoveLimit(Define.scrollTouchValue * Define.scaleX);
		bannerScroll.setSpeed(1.2f);


		for(int i =0;i < menuController.bannerList.size();i++){
			ImageInfo imageInfo = menuController.bannerList.get(i);

			View info = new View(imageInfo.imgHandle,0,0,680,itemHeight,mainController);

			Act act = new Act() {
				@Override
				public void run() {
					super.run();
					ImageInfo imageInfo = (ImageInfo) getTag("banner");
					if(imageInfo.tag == null || imageInfo.tag.isEmpty()){return;}
					if(gameHashMap.containsKey(imageInfo.tag)){
						ItemGameBase gameItem = gameHashMap.get(imageInfo.tag);
						gameItem.img.activate();
					}else{
						Menu menu = menuController.findMenuByBanner(imageInfo.tag);

						if(menu != null){
							menuController.startMenu(thisMenu,menu,null,true);
						}

					}

				}
			};
			act.putTag("banner",imageInfo);
			info.setAct(act);

			bannerScroll.addItem(info);
		}

		// Called after every banner is added, because linkCircle and createDot work on the full
		// item list.
		bannerScroll.linkCircle();
		bannerScroll.createDot();

		// When a drag ends, the carousel steps one item in the drag direction and auto-advance
		// stops. Only startBanner turns it back on, and only createBanner calls that, so
		// auto-advance stays off for the rest of this menu's life.
		bannerScroll.setOnTouchUp(new Act() {
			@Override
			public void run() {
				super.run();
				boolean dir = (Boolean) getTag("dir");

				findCloseItem(dir);
				stopBanner();
			}
		});

		// When scrolling stops on the last index of a circular list, the carousel jumps back to
		// item 0 at scroll offset 0. An empty list is left alone.
		bannerScroll.setOnStopAct(new Act() {
			@Override
			public void run() {
				super.run();

				if(bannerScroll.itemList.isEmpty()){
					return;
				}

				// jump back to the first item after reaching the last one of a circular list
				if(bannerScroll.bCircle && bannerScroll.curIDX == bannerScroll.itemList.size()-1){
					bannerScroll.scrollX(0);
					bannerScroll.setFocus(0);
				}

			}
		});

		// The carousel is added and focused on item 0 only after its callbacks are set, and then
		// auto-advance starts.
		scrollContainer.addView(bannerScroll);

		bannerScroll.setFocus(0);

		startBanner();

	}

	/**
	 * dir true moves to the next banner, false to the previous one. The direction comes from the
	 * touch-up Act's "dir" tag.
	 */
	public void findCloseItem(boolean dir){
		if(dir){bannerScroll.next();}else{bannerScroll.prev();}
	}

	public void startBanner(){
		preBannerTime = System.currentTimeMillis();
		bUpdateBanner = true;
	}

	public void stopBanner(){
		bUpdateBanner = false;
	}

	/**
	 * Runs on every update but advances only after 3000 ms. preBannerTime is reset to the current
	 * time after each step, so delays do not pile up.
	 */
	public void updateBanner(){
		if(!bUpdateBanner){return;}
		long curTime = System.currentTimeMillis();
		if((curTime - preBannerTime) >= 3000){
			nextBanner();
			preBannerTime = curTime;
		}
	}

	/**
	 * Wraps to the start. With 4 banners at index 3, idx becomes 4, which is not below 4, so focus
	 * goes to index 0.
	 */
	public void nextBanner(){
		int idx = bannerScroll.curIDX;
		idx++;
		if(idx >= bannerScroll.itemList.size()){
			idx = 0;
		}
		bannerScroll.setFocus(idx);
	}


	/**
	 * Built once. Its height is the screen height in virtual units minus the action bar and tab
	 * heights. For example, 1280 virtual units with a 100 bar and a 120 tab gives 1060. Touch
	 * movement above Define.scrollTouchValue scaled by scaleY counts as scrolling.
	 */
	public void createScroll(){
		if(scrollView != null){return;}
		int scrollHeight = (int) (Define.surfaceHeight/Define.scaleY) - menuController.actionBar.virtualHeight-TabView.tabHeight;
		scrollView = new ScrollView(-1,0,menuController.actionBar.virtualHeight,720,scrollHeight,mainController,ScrollView.TYPE_SCROLL_VERTICAL);

		scrollView.setSlide(true);
		scrollView.setMoveLimit(Define.scrollTouchValue*Define.scaleY);
		scrollContainer = scrollView.getContainer();
	}

	/**
	 * Fetches ruby, BP and gold on the first entry only. Later entries rely on the user view's
	 * refresh.
	 */
	public void setRubyGoldBp(){
		if(bInitAppStart) {
			mainController.getRuby();
			mainController.getBp();
			mainController.getGold();
		}
	}

	/**
	 * Re-applies GameInfo from Define.gameInfoMap to every tile named in the order string; type
	 * and main are the same string. Its small-tile list is shorter than the one in createGames.
	 * Keys such as HELP, COUPON, CPX and HPP take the ItemGame cast, which the small tiles also
	 * satisfy. Every key in the order must already have a tile, or the lookup returns null.
	 */
	public void setGames(String order){

		String[] array = order.split("\\|\\|");
		int length = array.length;

		ArrayList<String> tinyGameOrder = new ArrayList<String>();

		tinyGameOrder.add(GAME_TYPE_WALK);
		tinyGameOrder.add(GAME_TYPE_TAPJOY);
		tinyGameOrder.add(GAME_TYPE_ATTEND);
		tinyGameOrder.add(GAME_TYPE_QR);
		tinyGameOrder.add(GAME_TYPE_CHAT);

		ArrayList<String> bigGameOrder = new ArrayList<String>();

		for(int i =0;i < length;i++){
			String main = array[i];
			String type = array[i];

			GameInfo gameInfo = Define.gameInfoMap.get(type);

			if(tinyGameOrder.contains(type)){
				NonGameView item = (NonGameView) gameHashMap.get(main);
				item.setGameInfo(gameInfo);
			}else{
				ItemGame item = (ItemGame) gameHashMap.get(main);
				item.setGameInfo(gameInfo);
			}
		}
	}
	
	/**
	 * First call: the game states are refreshed, then the server's order string is split on "||".
	 * For example, "ROULETTE||CHAT||EGG" puts CHAT in nonGameSet, and ROULETTE then EGG, in that
	 * order, in bigGameList. Later calls only refetch the order and re-apply game info, without
	 * rebuilding tiles.
	 */
	public void createGames(){

		if(gameHashMap == null) {

			checkGameState();

			String order = "";

			String[] array = null;

			try {
				order = serverController.getGameOrder();
				array = order.split("\\|\\|");
			} catch (NetworkError e) {
				// A failed order request returns before gameHashMap is created, so init stops
				// early and the next init tries again.
				serverController.showNetworkError(false,"createGames");
				return;
			}

			int length = 0;length = array.length;

			ArrayList<String> tinyGameOrder = new ArrayList<String>();

			tinyGameOrder.add(GAME_TYPE_WALK);
			tinyGameOrder.add(GAME_TYPE_TAPJOY);
			tinyGameOrder.add(GAME_TYPE_CHAT);
			tinyGameOrder.add(GAME_TYPE_QR);
			tinyGameOrder.add(GAME_TYPE_HELP);
			tinyGameOrder.add(GAME_TYPE_ATTEND);
			tinyGameOrder.add(GAME_TYPE_COUPON);
			tinyGameOrder.add(GAME_TYPE_CPX);
			tinyGameOrder.add(GAME_TYPE_HPP);


			gameHashMap = new HashMap<String, ItemGameBase>();

			// The small-tile row sits 25 below the banner carousel, so createBanner must have run
			// first.
			nonGameSet = new NonGameSet(12,bannerScroll.virtualBottom+25,696,132,mainController);
			scrollContainer.addView(nonGameSet);


			ArrayList<ItemGame> bigGameList = new ArrayList<ItemGame>();
			
			for(int i =0;i < length;i++){
				String main = array[i];
				String type = array[i];

				GameInfo gameInfo = Define.gameInfoMap.get(type);


				// Small tiles are 174x132. Each goes into nonGameSet, into gameHashMap, and into
				// scrollView's touch list so taps still reach it inside the scroll.
				if(tinyGameOrder.contains(type)){

					NonGameView item = new NonGameView(0,0,174,132,mainController);
					item.setTouchAni(true);

					nonGameSet.addItem(item);
					gameHashMap.put(main,item);

					scrollView.addTouch(item);

					// Every key in the order needs an entry in Define.gameInfoMap, because its
					// state is read here without a null check.
					if(gameInfo.state.contains("new")) {
						item.iconImg.setVisible(true);
					}

				}else {

					// Large tiles are 132x190 and are only collected here. gameSet gets them after
					// the loop. A "new" state takes precedence over "coupon" for the icon.
					ItemGame item = new ItemGame(0, 0, 132, 190, mainController);
					gameHashMap.put(main, item);

					bigGameList.add(item);

					if(gameInfo.state.contains("new")) {
						item.iconImg.setVisible(true);
					}else if(gameInfo.state.contains("coupon")) {
						// The coupon icon follows the locale, with the Korean image when
						// Define.isKR() is true.
						String file = Define.isKR() ? "co_icon_coupon_kr.png" : "co_icon_coupon_en.png";
						item.iconImg.setHandle(file);
						item.iconImg.setVisible(true);
					}


				}
			}
			
			// Positions are laid out once, after every small tile is added.
			nonGameSet.checkViewPosition();


			// GameInfo must be on the tiles before the create methods below, whose Acts read
			// itemGame.gameInfo when tapped.
			setGames(order);

			// createEggView, createRoulette, createPang, createEldorado, createGomoku and
			// createDunpang use their tile without a null check, so the order string must contain
			// those keys. The other create methods return at once when their tile is absent.
			eggItem = (ItemGame)gameHashMap.get(GAME_TYPE_EGG);
			createEggView(eggItem);
			
			rouletteItem = (ItemGame)gameHashMap.get(GAME_TYPE_ROULETTE);
			createRoulette(rouletteItem);
			
			pangItem = (ItemGame)gameHashMap.get(GAME_TYPE_PANG);
			createPang(pangItem);

			eldoradoItem =(ItemGame)gameHashMap.get(GAME_TYPE_ELDORADO);
			createEldorado(eldoradoItem);

			gomokuItem =(ItemGame)gameHashMap.get(GAME_TYPE_GOMOKU);
			createGomoku(gomokuItem);
			
			dunpangItem = (ItemGame)gameHashMap.get(GAME_TYPE_DUNPANG);
			createDunpang(dunpangItem);


			ItemGame jangItem = (ItemGame)gameHashMap.get(GAME_TYPE_JANG);
			createJang(jangItem);

			ItemGame slidingItem = (ItemGame)gameHashMap.get(GAME_TYPE_SLIDING);
			createSliding(slidingItem);

			ItemGame jumpItem = (ItemGame)gameHashMap.get(GAME_TYPE_JUMP);
			createJump(jumpItem);

			createFly((ItemGame)gameHashMap.get(GAME_TYPE_FLY));

			ItemGame tankItem = (ItemGame)gameHashMap.get(GAME_TYPE_TANK);
			createTank(tankItem);

			ItemGame towerItem = (ItemGame)gameHashMap.get(GAME_TYPE_TOWER);
			createTower(towerItem);

			ItemGame eldorankingItem = (ItemGame)gameHashMap.get(GAME_TYPE_ELDORADO_RANKING);
			createEldoradoRanking(eldorankingItem);
			// The two ranking tiles are also handed to mainController through gameInfo1 and
			// gameInfo2.
			mainController.gameInfo1 = (ItemGame) gameHashMap.get(GAME_TYPE_ELDORADO_RANKING);

			ItemGame towerrankingItem = (ItemGame)gameHashMap.get(GAME_TYPE_TOWER_RANKING);
			createTowerRanking(towerrankingItem);
			mainController.gameInfo2 = (ItemGame) gameHashMap.get(GAME_TYPE_TOWER_RANKING);

			ItemGame eventItem = (ItemGame)gameHashMap.get(GAME_TYPE_EVENT);
			createSpecialEvent(eventItem);

			ItemGame luckAldo = (ItemGame)gameHashMap.get(GAME_TYPE_LUCKY_POCKET_ELDO);
			createLucyPocketEldo(luckAldo);

			ItemGame luckGtd = (ItemGame)gameHashMap.get(GAME_TYPE_LUCKY_POCKET_GTD);
			createLucyPocketGtd(luckGtd);

			ItemGame birdItem =(ItemGame)gameHashMap.get(GAME_TYPE_BIRD);
			createBird(birdItem);

			tapjoyItem = (NonGameView)gameHashMap.get(GAME_TYPE_TAPJOY);
			createTapjoy(tapjoyItem);

			chatItem = (NonGameView)gameHashMap.get(GAME_TYPE_CHAT);
			createChat(chatItem);

			// The walk tile gets its Act only when the device supports walking or
			// Define.walkNotSupportVisible is on. Otherwise it is shown with no tap action.
			if(menuController.isEnableWalk() || Define.walkNotSupportVisible) {
				NonGameView walkItem = (NonGameView) gameHashMap.get(GAME_TYPE_WALK);
				createWalk(walkItem);
			}

			qrItem = (NonGameView)gameHashMap.get(GAME_TYPE_QR);
			createQr(qrItem);

			helpItem = (NonGameView)gameHashMap.get(GAME_TYPE_HELP);
			createHelp(helpItem);

			attendItem = (NonGameView)gameHashMap.get(GAME_TYPE_ATTEND);
			createAttend(attendItem);

			couponItem = (NonGameView)gameHashMap.get(GAME_TYPE_COUPON);
			createCoupon(couponItem);

			cpxItem = (NonGameView)gameHashMap.get(GAME_TYPE_CPX);
			createCpx(cpxItem);

			hppItem = (NonGameView)gameHashMap.get(GAME_TYPE_HPP);
			createHPP(hppItem);

			// The large-tile grid starts 12 below the small-tile row. Its height is extended by 20
			// after setList, leaving room under the last row.
			float gameSetY = nonGameSet.virtualBottom + 12;
			gameSet = new GameSet(12,gameSetY,696,435,mainController);
			gameSet.setList(bigGameList,scrollView);
			gameSet.setVirtualHeight(gameSet.virtualHeight+20);
			scrollContainer.addView(gameSet);
		}else{
			String order = "";

			try {
				order = serverController.getGameOrder();
			} catch (NetworkError e) {
				// On later inits a failed order request shows the network error and the tiles
				// keep their current game info.
				serverController.showNetworkError(false,"createGames");
				return;
			}

			setGames(order);
		}

	}

	/**
	 * The shared tap pattern: the Act fetches its tile from the "itemGame" tag when tapped, shows
	 * a coming-soon toast if gameInfo.coming is set, then checks connectivity. This one opens the
	 * cpxManager offer wall built in init. Small tiles like this one take the Act on the tile
	 * itself, not on its image.
	 */
	public void createCpx(ItemGame itemGame) {
		if(itemGame == null){return;}
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"checkNetwork");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				cpxManager.openCpx();
			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);
	}

	/**
	 * Same pattern; it opens couponMenu with the tile's GameInfo under "gameInfo".
	 */
	public void createCoupon(ItemGame itemGame) {
		if(itemGame == null){return;}
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;


				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"checkNetwork");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.couponMenu, menuParam);
			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);
	}

	/**
	 * Same pattern; it opens guideMenu with the tile's GameInfo.
	 */
	public void createHelp(ItemGame itemGame) {
		if(itemGame == null){return;}
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}
				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"checkNetwork");
					return;
				}


				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.guideMenu, menuParam);

			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);
	}

	/**
	 * Same pattern; it opens attendMenu with the tile's GameInfo.
	 */
	public void createAttend(ItemGame itemGame) {
		if(itemGame == null){return;}
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"checkNetwork");
					return;
				}


				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.attendMenu, menuParam);
			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);
	}

	/**
	 * After the checks, QrcodeActivity is started from mainController.handler, with the user id
	 * passed as the "BGW_ID" extra.
	 */
	public void createQr(ItemGame itemGame) {
		if(itemGame == null){return;}
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}
				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"checkNetwork");
					return;
				}

				final MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				mainController.handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(activity, QrcodeActivity.class);
						intent.putExtra("BGW_ID", serverController.userInfo.getId());
						activity.startActivity(intent);
					}
				});
			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);
	}

	/**
	 * A null egg means none is waiting, so the hatch countdown starts from userInfo.eggHatchTime.
	 */
	public void checkEggEnable(){
		if(eggController.getEgg() == null){
			startCountEgg();
		}
	}

	/**
	 * Returns true when the roulette can be spun, and updates the tile and countdown to match. A
	 * null, empty or "error" reply is turned into a NetworkError, which shows the error and
	 * returns false. isFirstRoulette is reset on each call and set only for the "empty" reply.
	 */
	public boolean checkRouletteEnable(){
		
		isFirstRoulette = false;
		
		String response = serverController.getRouletteTime();

		try {
			if(response == null || response.isEmpty() || response.contains("error")){
				throw new NetworkError();
			}

			// no roulette record yet
			if (response.equals("empty")) {
				// "empty" means no roulette record yet. The tile is enabled and marked as a first
				// spin, except when Define.isTest() is true. Users listed in
				// Define.rouletteBugUser also report this case through updateUserData.
				rouletteItem.setEnable(true);
				isFirstRoulette = true;
				if(Define.isTest()){
					isFirstRoulette = false;
				}

				stopRouletteCount();

				if(Define.rouletteBugUser.contains(serverController.userInfo.getId())){
					serverController.updateUserData("rouletteBugUser:empty");
				}
				return true;
			}

			// The pass time comes in seconds and is scaled to ms, so Define.rouletteDelay is taken
			// as ms. For example, a delay of 3,600,000 and a pass time of 600 s give 3,600,000 -
			// 600,000 = 3,000,000 ms left, and the deadline becomes server now plus 3,000,000.
			long passTime = Long.valueOf(serverController.getRoulettePassTime()) * 1000l;
			long remainTime = Define.rouletteDelay - passTime;

			long curTime = serverController.requestServerTimestamp();

			long createNewRouletteTime = curTime + remainTime;

			// Time remaining: the tile is disabled and the countdown runs until updateRouletteTime
			// reaches the deadline.
			if(remainTime > 0) {
				rouletteItem.setEnable(false);
				startRouletteCount(createNewRouletteTime);
				return false;
			}

			// No time remaining: the tile is enabled and any running countdown stops. Listed users
			// report the computed values for diagnosis.
			rouletteItem.setEnable(true);
			stopRouletteCount();

			if(Define.rouletteBugUser.contains(serverController.userInfo.getId())){
				serverController.updateUserData("passTime:"+passTime+", remainTime:" + remainTime + ", curTime:" + curTime + ", createNewRouletteTime:" + createNewRouletteTime);
			}

		}catch (NetworkError networkError) {
			serverController.showNetworkError(false,"checkRouletteEnable");
			return false;
		}

		return true;
	}

	/**
	 * rouletteItem is used directly here, so createGames must assign that field before calling
	 * this. The tile starts disabled until init's checkRouletteEnable settles its state.
	 */
	public RouletteView createRoulette(ItemGame itemGame) {
		RouletteView eggView = new RouletteView(0,0,214,222,mainController);
		vRoulette = eggView;

		vRoulette.setScale(0.55f,vRoulette.centerX,vRoulette.centerY);

		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				// A disabled tile shows the time left from elapseRoulette, put in place of "$n" in
				// the roulette_remain text.
				if(!itemGame.enable){
					String time = mainController.dateHandler.changeToTime(elapseRoulette);
					String msg = resources.getString(R.string.roulette_remain).replace("$n",time);
					mainController.showToast(msg);
					return;

				}

				// The server is asked again on each tap, so a tile whose countdown ended locally
				// opens the roulette only if the server agrees.
				if(checkRouletteEnable()) {
					showAdRoulette();
				}
				
			}
		};
		act.putTag("itemGame",itemGame);

		// The image's Act only forwards to the tile Act held in its "act" tag. The same wrapper
		// appears on every large tile below.
		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		// Large tiles take their tap on img, while the small tiles set the Act on the tile itself.
		itemGame.img.setAct(act2);

		rouletteItem.setEnable(false);

		setSpecialEventGame(itemGame);

		return eggView;
	}


	/**
	 * Same pattern; it opens pangMain. It always returns null.
	 */
	public View createPang(ItemGame itemGame) {

		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createPang");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.pangMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);

		return null;
	}

	/**
	 * Same pattern; it opens gomokuMain with the tile's GameInfo.
	 */
	public void createGomoku(ItemGame itemGame) {

		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createGomoku");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.gomokuMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Same pattern; it opens flyMain with the tile's GameInfo.
	 */
	public void createFly(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createFly");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.flyMain, menuParam,true);

			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Same pattern; it opens dunpangMain with the tile's GameInfo.
	 */
	public void createDunpang(ItemGame itemGame) {

		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createDunpang");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.dunpangMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Before ChatActivity starts, the earlier chat messages are loaded. The country flag is read
	 * from a stored file value, and a missing or empty value counts as false. The inverted flag
	 * goes to requestPreChat. Any exception in the request or parsing shows a network toast and
	 * the chat does not open.
	 */
	public void createChat(ItemGame chatItem) {
		
		if(chatItem == null){return;}
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				String tempBool = fileHandler.loadValue(FileHandler.CHAT_COUNTRY_FLAG);
				boolean bCountryFlag = false;
				if (tempBool!=null && !tempBool.isEmpty()) {
					bCountryFlag = Boolean.valueOf(tempBool).booleanValue();
				}
				JSONArray jarray = null;
				try {

					jarray = serverController.requestPreChat(ChatController.CHAT_TYPE, !bCountryFlag);
					ArrayList<ChatInfo> preChatList = new ArrayList<ChatInfo>();
					// The JSON array is read from its last element back to its first, so
					// preChatList holds the messages in reverse array order.
					for (int i = jarray.length() - 1; i >= 0; i--) {
						preChatList.add(new ChatInfo(jarray.getJSONObject(i), mainController));
					}

					mainController.setPreChatList(preChatList);
				} catch (Exception e) {
					mainController.showToast(R.string.str_network_error_body);
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

	            Intent intent = new Intent(activity, ChatActivity.class);
	            activity.startActivity(intent);
			}
		};
		act.putTag("itemGame",chatItem);

		chatItem.setAct(act);
	}

	/**
	 * When Define.onlyKrPopcorn is on, a non-Korean locale gets the coming-soon toast. A tap
	 * records one play through putGameOrderScore. The GameInfo travels in the Act's "gameInfo"
	 * tag.
	 */
	public void createPopcorn(ItemGame itemGame) {

		if(itemGame == null){return;}

		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) view;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				if(Define.onlyKrPopcorn){
					if (!Define.isKR()) {
						mainController.showToast(R.string.main_coming_soon);
						return;
					}
				}

				GameInfo gameInfo = (GameInfo) getTag("gameInfo");
				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				serverController.putGameOrderScore(GAME_TYPE_POPCORN, 1, 0);

			}
		};
		act.putTag("gameInfo",itemGame.gameInfo);

		itemGame.img.setAct(act);
	}
	
	/**
	 * Opens shopMenu from whichever menu is current and records the tap as one PAYMENT play.
	 */
	public void createPayment(ItemGame itemGame) {

		if(itemGame == null){return;}

		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) view;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				menuController.startMenu(menuController.curMenu,menuController.shopMenu, null);
				serverController.putGameOrderScore(GAME_TYPE_PAYMENT, 1, 0);
			}
		};
		act.putTag("gameInfo",itemGame.gameInfo);

		itemGame.img.setAct(act);
	}
	
	/**
	 * No network check here. Define.bTapjoyInter selects the interstitial or the offer list of
	 * mainController's tapjoyManager, and the tap is recorded as one play.
	 */
	public void createTapjoy(ItemGame itemGame) {
		
		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;


				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}
				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				
				if(Define.bTapjoyInter){
					
					mainController.tapjoyManager.showInter();
					
				}else{
					mainController.tapjoyManager.showOffer();

				}
				
				serverController.putGameOrderScore(GAME_TYPE_TAPJOY, 1, 0);

			}
		};
		act.putTag("itemGame",itemGame);



		itemGame.setAct(act);
	}

	/**
	 * Returns true only for an "empty" reply, meaning no linked Eldorado id for this user. A
	 * NetworkError is printed and counts as not new.
	 */
	public boolean checkEldoNewUser(){

		boolean bNewUser = false;

		// 신규 유저 판별
		try {

			String response = serverController.getEldoradoIdApp(serverController.userInfo.getId());

			if(response.equals("empty")) {
				bNewUser = true;
			}

		} catch (NetworkError e) {
			e.printStackTrace();
		}

		return bNewUser;

	}

	/**
	 * The new-user check runs first, before the coming-soon and network checks, and makes a server
	 * request on every tap. New users are sent out to Define.exitAppUrl unless
	 * Define.enableEldoGbNew is on. Everyone else opens eldoradoMain. It always returns null.
	 */
	public View createEldorado(ItemGame itemGame) {

		Act act = new Act() {
			@Override
			public void run() {
				super.run();

				if(checkEldoNewUser() && !Define.enableEldoGbNew){
					startEldoradoM();
					return;
				}

				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createEldorado");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.eldoradoMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);

		return null;
	}

	/**
	 * An unsupported sensor gets a fixed Korean toast, posted to mainController.handler. Otherwise
	 * walkMenu starts from the current menu and the tap is recorded as one play.
	 */
	public void createWalk(NonGameView itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if (!menuController.isEnableWalk()) {
					mainController.handler.post(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(activity, "센서가 지원되지 않는 기종입니다.", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}


				MenuParam menuParam = new MenuParam();

				menuParam.put("gameInfo",gameInfo);
				menuController.startMenu(menuController.curMenu, menuController.walkMenu, menuParam, true);

				serverController.putGameOrderScore(GAME_TYPE_WALK, 1, 0);

			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);
	}


	/**
	 * Same pattern; it opens jangMain with the tile's GameInfo.
	 */
	public void createJang(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createJang");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.jangMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Same pattern; it opens jumpMain with the tile's GameInfo.
	 */
	public void createJump(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createJump");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.jumpMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Same pattern; it opens slidingMain with the tile's GameInfo.
	 */
	public void createSliding(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createSliding");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.slidingMain, menuParam,true);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Reuses the menuParam field inherited from Menu and empties it after startMenu returns, so
	 * the isFirstRoulette entry does not stay behind for later uses of the field.
	 */
	public void showAdRoulette(){

		menuParam = new MenuParam();
		menuParam.put("isFirstRoulette",isFirstRoulette);

		menuController.startMenu(thisMenu,menuController.rouletteMenu, menuParam,true);

		menuParam.map.clear();
		
	}



	/**
	 * Sends the coupon value stored at FileHandler.pathCoupon to the server as a user data log
	 * line.
	 */
	public void updateFailCoupon(){


		String coupon = fileHandler.loadValue(FileHandler.pathCoupon);
		String log = "실패 쿠폰 정보 : " + coupon;

		serverController.updateUserData(log);
	}
	
	/**
	 * A null, empty or "error" reply shows a network error with true as its first argument. "none"
	 * means no reward. Only a PANG_RUBY reward is handled, and other types are ignored. The pop
	 * opens only when increaseRuby reports success, so a failed grant shows nothing.
	 */
	public void checkRewardPang(){
		

		
		String response = "";
		
		response = serverController.getPangReward();

		if(response == null || response.isEmpty() || response.contains("error")){
			serverController.showNetworkError(true,"checkRewardPang");
			return;
		}
		if(response.equals("none")){
			return;
		}

		Reward reward = new Reward(response);
		
		
		
		switch (reward.type){
			case "PANG_RUBY":
				boolean bIncreaseRuby = mainController.increaseRuby(reward.value,"엘팡 랭킹 보상");
				if(bIncreaseRuby) {
					showRewardPop(Define.isKR()?reward.description:reward.descriptionEng,reward.value,reward.type);
					
				}
				break;
		}


	}

	/**
	 * Same flow as checkRewardPang, for OMOK_RUBY rewards from getOmokReward.
	 */
	public void checkRewardOmok(){



		String response = "";

		response = serverController.getOmokReward();

		if(response == null || response.isEmpty() || response.contains("error")){
			serverController.showNetworkError(true,"checkRewardOmok");
			return;
		}
		if(response.equals("none")){
			return;
		}

		Reward reward = new Reward(response);



		switch (reward.type){
			case "OMOK_RUBY":
				boolean bIncreaseRuby = mainController.increaseRuby(reward.value,"오목 랭킹 보상");
				if(bIncreaseRuby) {
					showRewardPop(Define.isKR()?reward.description:reward.descriptionEng,reward.value,reward.type);

				}
				break;
		}


	}

	/**
	 * Same flow as checkRewardPang, for DUNPANG_RUBY rewards from getDunpangReward.
	 */
	public void checkRewardDunpang(){



		String response = "";

		response = serverController.getDunpangReward();

		if(response == null || response.isEmpty() || response.contains("error")){
			serverController.showNetworkError(true,"checkRewardDunpang");
			return;
		}
		if(response.equals("none")){
			return;
		}

		Reward reward = new Reward(response);



		switch (reward.type){
			case "DUNPANG_RUBY":
				boolean bIncreaseRuby = mainController.increaseRuby(reward.value,"던팡 랭킹 보상");
				if(bIncreaseRuby) {
					showRewardPop(Define.isKR()?reward.description:reward.descriptionEng,reward.value,reward.type);

				}
				break;
		}


	}

	/**
	 * The id list is split on ':' and each id is checked on its own. Two ids with rewards
	 * therefore open two reward pops, one after another.
	 */
	public void checkRewardEldoList(){

		String eldoIdList = serverController.getEldoIdList();
		String[] array = eldoIdList.split(":");

		for(int i =0;i < array.length;i++){
			checkRewardEldo(array[i]);
		}
	}

	/**
	 * Same flow as checkRewardPang, for ELDO_RUBY rewards of one id. The error label is the same
	 * for every id.
	 */
	public void checkRewardEldo(final String eldoId){

		String response = "";

		response = serverController.getEldoReward(eldoId);

		if(response == null || response.isEmpty() || response.contains("error")){
			serverController.showNetworkError(true,"checkRewardEldo");
			return;
		}
		if(response.equals("none")){
			return;
		}

		Reward reward = new Reward(response);



		switch (reward.type){
			case "ELDO_RUBY":
				boolean bIncreaseRuby = mainController.increaseRuby(reward.value,"엘도라도 랭킹 보상");
				if(bIncreaseRuby) {
					showRewardPop(Define.isKR()?reward.description:reward.descriptionEng,reward.value,reward.type);

				}
				break;
		}


	}


	/**
	 * The icon is the ruby by default and becomes gold only when the type contains "GOLD" and not
	 * "RUBY". For example, "GOLD" shows gold and "ELDO_RUBY" shows the ruby. The line below the
	 * body puts the icon at x 245 and the " x cnt" text from its right edge, 279, to the row's
	 * end.
	 */
	public void showRewardPop(String body,long cnt,String type){

		
		PopAct okAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				// The user box refreshes only when no other pop is still queued, so stacked reward
				// pops refresh it once, after the last is closed.
				if(!menuController.popMenu.hasPop()){
					userView.refresh();
				}
				
			}
		};
		
		PopAct cancelAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				
			}
		};
		
		String rubyTag = "RUBY";
		String goldTag = "GOLD";
		
		String fileName = "rv_rubyicon.png";
		if(!type.contains(rubyTag) && type.contains(goldTag)){
			fileName = "rv_goldicon.png";
		}
		
		View imageView = new View(fileName,245,0,34,43,mainController);
		
		
		View hView = new View(-1,0,230,PopView.popWidth,50,mainController);
		
		TextView textView = new TextView(imageView.virtualRight,0,(int)(hView.virtualWidth-imageView.virtualRight),hView.virtualHeight,mainController);
		textView.setAlign(Paint.Align.LEFT);
		textView.setTextColor(Color.BLACK);
		String str = " x " + cnt;
		
		textView.setText(str,30);
		
		hView.addView(imageView);
		hView.addView(textView);

		String title = resources.getString(R.string.main_pang_reward_title);

		menuController.showPop(title,body,okAct,null,false,hView);
	}

	/**
	 * Unlike the game reward checks, only a null or empty reply counts as an error here. GOLD and
	 * RUBY grants open the reward pop on success. BP shows a toast and refreshes the user box.
	 * RANKING_RUBY only shows a toast built from string resources, and no currency is added in
	 * that branch.
	 */
	public void checkReward(){

		String response = "";

		response = serverController.getReward();

		if(response == null || response.isEmpty()){
			serverController.showNetworkError(false,"checkReward");
			return;
		}
		if(response.equals("none")){return;}

		Reward reward = new Reward(response);

		boolean bIncreaseRuby;
		switch (reward.type){
			case "GOLD":
				bIncreaseRuby = mainController.increaseGold(reward.value,reward.description);
				if(bIncreaseRuby) {

					showRewardPop(Define.isKR() ? reward.description : reward.descriptionEng, reward.value, reward.type);
					break;
				}
				break;

			case "RUBY":
				bIncreaseRuby = mainController.increaseRuby(reward.value,reward.description);
				if(bIncreaseRuby) {
					showRewardPop(Define.isKR()?reward.description:reward.descriptionEng,reward.value,reward.type);

				}
				break;
			case "BP":
				boolean bIncreaseBp = mainController.increaseBp(reward.value,reward.description);
				if(bIncreaseBp) {
					String msg = Define.isKR()?reward.description:reward.descriptionEng;
					mainController.showToast(msg);
					userView.refresh();
				}
				break;

			case "RANKING_RUBY":
				String msg = resources.getString(R.string.ranking_reward_01) + " " +
						resources.getString(R.string.str_ruby) + " "+
				reward.value + resources.getString(R.string.str_kr_count) + " " +
						resources.getString(R.string.coupon) + " " +
						resources.getString(R.string.ranking_reward_02);

				mainController.showToast(msg);
				break;
		}


	}
	
	/**
	 * getEgg is called before the tap wiring. The tap opens eggMain with the tile's GameInfo, and
	 * eggMain's event state is checked once when the tile is built.
	 */
	public void createEggView(ItemGame itemGame){
		eggController.getEgg();
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}

				Egg egg = (Egg) getTag("egg");

				startEggMain(gameInfo);
			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);
		menuController.eggMain.checkEvent(serverController);

		setSpecialEventGame(itemGame);
	}

	public void startEggMain(GameInfo gameInfo){
		MenuParam menuParam = new MenuParam();
		menuParam.put("gameInfo",gameInfo);


		menuController.startMenu(thisMenu,menuController.eggMain, menuParam,true);
	}

	/**
	 * The deadline is the stored hatch time plus Define.getEggDelay. For example, a hatch at T and
	 * a delay D give T + D, which updateEggTime counts down against server time.
	 */
	public void startCountEgg(){

		if(serverController.userInfo == null){return;}

		bEggTime = true;

		long passTime = Define.getEggDelay;
		newEggCreate = serverController.userInfo.eggHatchTime + passTime;

		eggItem.setTimerVisible(true);
	}

	/**
	 * Clears the deadline and remaining time and hides the tile's timer. The egg tile stays
	 * tappable throughout.
	 */
	public void stopCountEgg(){
		bEggTime = false;
		newEggCreate = 0;
		elapse = 0;
		eggItem.setTimerVisible(false);
	}



	/**
	 * Runs per update in this order: banner drag, main scroll, roulette and egg countdowns, banner
	 * auto-advance, then the notice ticker.
	 */
	@Override
	public void update() {

		if(bannerScroll != null) {bannerScroll.update();}

		updateScroll();

		updateRouletteTime();

		updateEggTime();

		updateBanner();


		updateRealNotice();

	}

	public void updateRealNotice(){
		if(realNotice != null) {realNotice.update();}
	}

	/**
	 * Shows the formatted time left while it is positive. For example, a deadline 90,000 ms after
	 * ServerTimer.timestamp gives 90,000 ms to format. At zero or below, the countdown stops and
	 * the timer hides.
	 */
	public void updateEggTime(){
		if(bEggTime) {
			elapse = newEggCreate - ServerTimer.timestamp;
			if(elapse > 0) {
				eggItem.getTimer().setTime(mainController.dateHandler.changeToTime(elapse));
			}else{
				stopCountEgg();
			}

		}
	}

	/**
	 * Also re-enables the roulette tile, which is why both a finished countdown and a server
	 * "available" reply end here.
	 */
	public void stopRouletteCount(){
		bRouletteTime = false;
		newRouletteCreate = 0l;
		elapseRoulette = 0;

		rouletteItem.setEnable(true);
	}

	/**
	 * Does nothing without user info. It shows the tile's timer, starts updateRouletteTime's
	 * countdown to the given server-time deadline, and sends user info through nodeClient.
	 */
	public void startRouletteCount(long newRouletteCreate){

		if(serverController.userInfo == null){return;}

		rouletteItem.setTimerVisible(true);

		bRouletteTime = true;
		this.newRouletteCreate = newRouletteCreate;

		mainController.nodeClient.sendUserInfo(false,true);
	}

	/**
	 * When the deadline passes, the tile is enabled locally. A tap still re-checks with the server
	 * through checkRouletteEnable.
	 */
	public void updateRouletteTime(){

		if(bRouletteTime) {
			elapseRoulette = newRouletteCreate - ServerTimer.timestamp;
			if(elapseRoulette > 0) {
				rouletteItem.setRemain(mainController.dateHandler.changeToTime(elapseRoulette));
			}else{
				stopRouletteCount();
			}

		}
	}

	/**
	 * The scroll content is drawn first, then the base menu, and the tab view last, so the tabs
	 * sit above the scrolled content.
	 */
	@Override
	public void draw(float[] matrix) 
	{
		if(scrollView != null) {scrollView.draw(matrix);}
		super.draw(matrix);

		if(tabView != null){tabView.draw(matrix);}
	}
	
	public void updateScroll(){
		if(scrollView != null) {scrollView.update();}
	}
	
	/**
	 * Shows the exit pop only when the base menu reports there is nothing left to go back from,
	 * and passes that result on.
	 */
	@Override
	public boolean onBack() {
		boolean finish = super.onBack();
		if(finish){
			showExit();
		}
		return finish;
	}
	
	public void showExit(){
		
		ExitPop popView = new ExitPop(39,407,642,467,mainController);
		menuController.showPop(popView);
	}
	
	@Override
	public void loadTextures() {
		super.loadTextures();
	}

	/**
	 * Refreshes the user box each time a pop closes, since pops such as mail or rewards may change
	 * its values.
	 */
	@Override
	public void onHidePop() {
		super.onHidePop();
		menuController.mainMenu.userView.refresh();
		
	}
	
	
	/**
	 * Touches inside the banner go only to the banner and mark a banner sequence. Once a drag
	 * leaves it, the first move outside is turned into ACTION_UP and sent to the banner once,
	 * ending its drag, and further moves in that sequence return null. Any non-move event outside
	 * clears the mark and is then handled normally.
	 */
	@Override
	public View onTouch(TouchEvent event) {
	
		View touchView = null;

		if(bannerScroll != null && bannerScroll.isTouched(event.x,event.y)){
			touchView = bannerScroll.onTouch(event);
			topIsTouched = true;
			topIsUp = false;
			return touchView;
		}else {
			// a drag that started on the banner ends the banner touch once it leaves it
			if(topIsTouched){
				if(event.action == MotionEvent.ACTION_MOVE){
					if(topIsUp){
						return null;
					}else{
						event.action = MotionEvent.ACTION_UP;
						bannerScroll.onTouch(event);
						topIsUp = true;
					}
				}else{
					topIsTouched = false;
				}
			}

			// The base menu sees the event only when no banner sequence is active. The scroll view
			// gets it when nothing else took it.
			if(!topIsTouched){
				touchView = super.onTouch(event);
			}



			if (touchView == null) {
				if(scrollView != null) {
					touchView = scrollView.onTouch(event);
				}
			}

			return touchView;
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();

		destroyActionBar();
	}

	public void destroyActionBar(){
		if(actionBar == null){return;}
	}

	/**
	 * After the checks, the tap opens Define.tankUrl through startTankM instead of an in-app menu.
	 */
	public void createTank(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createTank");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				startTankM();
			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Same pattern; it opens towerMain with the tile's GameInfo.
	 */
	public void createTower(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createTower");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);
				menuController.startMenu(thisMenu,menuController.towerMain, menuParam,true);

			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	public void startTankM(){
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Define.tankUrl));
		activity.startActivity(intent);
	}

	public void startTowerM(){
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Define.towerUrl));
		activity.startActivity(intent);
	}

	/**
	 * After the checks, the user id is wrapped as {"DATA": id}, encoded with MyEncoder and
	 * appended as the DATA query value of the ranking page address. A JSONException is rethrown
	 * unchecked. The ranking menu starts first, then the activity's WebView loads the address on
	 * the UI thread and is made visible.
	 */
	public void createEldoradoRanking(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createEldoradoRanking");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				JSONObject json = new JSONObject();
				ContentValues params = new ContentValues();

				try {
					json.put("DATA", serverController.userInfo.getId());
					String encode = MyEncoder.encode(String.valueOf(json));
					viewRankingUrl = "http://ranking-a.example/sync_bgw/status_pvp_bgw_encrypt.php?DATA="+encode;
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}

				menuController.startMenu(thisMenu,menuController.eldoradoRanking, menuParam,true);

				// The address goes through activity.url because the WebView call runs later,
				// inside the Runnable on the UI thread.
				activity.url = viewRankingUrl;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.webView.loadUrl(activity.url);
						activity.webView.setVisibility(android.view.View.VISIBLE);

					}
				});
			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * Same flow as createEldoradoRanking, with the tower ranking address and towerRanking menu.
	 */
	public void createTowerRanking(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createTowerRanking");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				JSONObject json = new JSONObject();
				ContentValues params = new ContentValues();

				try {
					json.put("DATA", serverController.userInfo.getId());
					String encode = MyEncoder.encode(String.valueOf(json));
					viewRankingUrl = "http://203.0.113.10:8093/TOWERDEFENCE_COMMON/sync_bgw/status_prooftop_bgw_encrypt.php?DATA="+encode;
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}

				menuController.startMenu(thisMenu,menuController.towerRanking, menuParam,true);

				activity.url = viewRankingUrl;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.webView.loadUrl(activity.url);
						activity.webView.setVisibility(android.view.View.VISIBLE);

					}
				});
			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	/**
	 * The downAndRubyMenu opens only after activity.mAppTracker grants permission and
	 * mainController.bSaveImageBitmap is set. Without permission its pop asks first. Without the
	 * bitmap a loading toast appears.
	 */
	public void createHPP(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createhpp");
					return;
				}


				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				if (!activity.mAppTracker.checkPermission()) {
					menuController.downAndRubyMenu.createPop();
					return;
				}

				if (mainController.bSaveImageBitmap) {
					menuController.startMenu(thisMenu, menuController.downAndRubyMenu, menuParam, true);
				} else {
					mainController.showToast(Define.isKR() ? "이미지 로딩 중입니다." : "Loading image.");
				}

			}
		};
		act.putTag("itemGame",itemGame);

		itemGame.setAct(act);

		setSpecialEventGame(itemGame);
	}

	/**
	 * The tap first requires serverController.bSpecialEvent, else an event-ended toast appears.
	 * For a non-"normal" event type, missing send info opens the save-id pop. A "normal" type
	 * stores "none" placeholders as send info. Only then do the usual coming-soon and network
	 * checks run before eventMenu opens.
	 */
	public void createSpecialEvent(final ItemGame itemGame) {

		if(itemGame == null){return;}

		Act act = new Act() {
			@Override
			public void run() {
				super.run();

				if(!serverController.bSpecialEvent){
					mainController.showToast(Define.isKR() ? "이벤트 기간이 종료되었습니다." : "The event period has ended.");
					return;
				}

				if(!serverController.checkSpecialEventSendInfo(serverController.specialEventSendInfo)
						&& !serverController.get_special_event_type.equals("normal")){
					createSpecialEventSaveSendIdPop("ELDO");
					return;
				}

				if(serverController.get_special_event_type.equals("normal")){
					serverController.updateSpecialEventSendInfo("SAVE","none","none","none","none");
				}

				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createSpecialEvent");
					return;
				}


				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.eventMenu, menuParam,true);

			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		// The event badge shows only for non-"normal" types. The pressed-state image comes from
		// the server's special event image name.
		itemGame.setEventImg(!serverController.get_special_event_type.equals("normal"));
		((View) itemGame.img).dimTouch.setHandle(serverController.get_special_event_img_name.mm_cbt_specialevent_f);
	}

	/**
	 * Marks the tile as an event game only while the event is on and the tile's tag is in the
	 * server's event game list. Otherwise the mark is cleared.
	 */
	public void setSpecialEventGame(final ItemGame itemGame){
		if(serverController.bSpecialEvent){
			itemGame.setSpecialEventGame(serverController.specialEventGameList.contains(itemGame.tag));
		}else{
			itemGame.setSpecialEventGame(false);
		}
	}

	/**
	 * Shows the event description pop for the given type. Its OK opens the send-id pop with the
	 * fixed "ELDO" and "gacha" values, so type reaches only the description pop.
	 */
	public void createSpecialEventSaveSendIdPop(String type){
		EventGachaDesPop desPop = new EventGachaDesPop(39+30,255+45,582,505,mainController,type);
		desPop.setCloseAct(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
			}
		});
		desPop.setCancel(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
			}
		});
		desPop.setOk(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				EventGachaSaveIdPop popView = new EventGachaSaveIdPop(39+30,255+45,582,600, mainController,"ELDO","gacha");
				popView.setCloseAct(new PopAct(mainController) {
					@Override
					public void run() {
						super.run();
					}
				});
				popView.setCancel(new PopAct(mainController) {
					@Override
					public void run() {
						super.run();
					}
				});
				menuController.showPop(popView);
			}
		});
		menuController.showPop(desPop);
	}

	/**
	 * Requires serverController.bLuckyPocket and saved "ELDO" send info, or it shows the ended
	 * toast or the save-id pop. It then follows the usual checks into luckyPocketEldo. The badge
	 * is always on, and the pressed image name ends with the server's lucky pocket type.
	 */
	public void createLucyPocketEldo(ItemGame itemGame) {
		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();

				if(!serverController.bLuckyPocket){
					mainController.showToast(Define.isKR() ? "이벤트 기간이 종료되었습니다." : "The event period has ended.");
					return;
				}

				if(!serverController.checkLuckyPocketSendInfo(serverController.luckyPocketSendInfo,"ELDO")){
					createLuckyPocketSaveSendIdPop("ELDO");
					return;
				}

				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createLucyPocketEldo");
					return;
				}


				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.luckyPocketEldo, menuParam,true);

			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		itemGame.setEventImg(true);
		((View) itemGame.img).dimTouch.setHandle("mm_cbt_specialevent_bock_f"+serverController.get_lucky_pocket_type+".png");

	}

	/**
	 * Same as the ELDO version with "GTD" send info and luckyPocketGtd.
	 */
	public void createLucyPocketGtd(ItemGame itemGame) {
		if(itemGame == null){return;}

		Act act = new Act() {
			@Override
			public void run() {
				super.run();

				if(!serverController.bLuckyPocket){
					mainController.showToast(Define.isKR() ? "이벤트 기간이 종료되었습니다." : "The event period has ended.");
					return;
				}

				if(!serverController.checkLuckyPocketSendInfo(serverController.luckyPocketSendInfo,"GTD")){
					createLuckyPocketSaveSendIdPop("GTD");
					return;
				}




				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createLucyPocketGtd");
					return;
				}


				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);

				menuController.startMenu(thisMenu,menuController.luckyPocketGtd, menuParam,true);

			}
		};
		act.putTag("itemGame",itemGame);

		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		itemGame.setEventImg(true);
		((View) itemGame.img).dimTouch.setHandle("mm_cbt_specialevent_bock_f"+serverController.get_lucky_pocket_type+".png");
		// A type containing "summer" replaces the pressed image with the f2 variant. For example,
		// the type "summer" gives "mm_cbt_specialevent_bock_f2summer.png".
		if(serverController.get_lucky_pocket_type.contains("summer")){
			((View) itemGame.img).dimTouch.setHandle("mm_cbt_specialevent_bock_f2"+serverController.get_lucky_pocket_type+".png");
		}
	}

	/**
	 * Like createSpecialEventSaveSendIdPop, but the given type and "pocket" also reach the send-id
	 * pop opened by OK.
	 */
	public void createLuckyPocketSaveSendIdPop(final String type){
		EventGachaDesPop desPop = new EventGachaDesPop(39+30,255+45,582,505,mainController,type);
		desPop.setCloseAct(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
			}
		});
		desPop.setCancel(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
			}
		});
		desPop.setOk(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				EventGachaSaveIdPop popView = new EventGachaSaveIdPop(39+30,255+45,582,600, mainController,type,"pocket");
				popView.setCloseAct(new PopAct(mainController) {
					@Override
					public void run() {
						super.run();
					}
				});
				popView.setCancel(new PopAct(mainController) {
					@Override
					public void run() {
						super.run();
					}
				});
				menuController.showPop(popView);
			}
		});
		menuController.showPop(desPop);
	}

	/**
	 * Same pattern; it opens birdMain with the tile's GameInfo.
	 */
	public void createBird(ItemGame itemGame) {

		if(itemGame == null){return;}


		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				ItemGame itemGame = (ItemGame) getTag("itemGame");
				GameInfo gameInfo = itemGame.gameInfo;

				if(itemGame.gameInfo.coming) {
					mainController.showToast(R.string.main_coming_soon);
					return;
				}


				if(!serverController.checkNetwork(context)){
					serverController.showNetworkError(false,"createBird");
					return;
				}

				MenuParam menuParam = new MenuParam();
				menuParam.put("gameInfo",gameInfo);
				menuController.startMenu(thisMenu,menuController.birdMain, menuParam,true);

			}
		};
		act.putTag("itemGame",itemGame);


		Act act2 = new Act() {
			@Override
			public void run() {
				super.run();
				Act act = (Act) getTag("act");
				act.run();
			}
		};
		act2.putTag("act",act);

		itemGame.img.setAct(act2);

		setSpecialEventGame(itemGame);
	}

	public void cheatEgg(){
	}

	public void cheatRoulette(){
	}
}
