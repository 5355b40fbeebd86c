/*
 * Builds the detail panel for one game entry and fills it from a GameInfo. The constructor lays
 * out fixed children: screenshot, icon, name and type lines, a start button carrying badge
 * overlays and a hidden timer, an entry-description line, and description and reward text boxes.
 * setData copies the entry's textures and texts into those children; for PANG it picks the Xmas
 * variants when the event flags allow. The per-game create*Des methods first call the controller's
 * ticket getter, then their matching refresh method writes the shared enter-ticket template into
 * tvEnterDes. hasCoupon stores couponNumber and couponEndDate, which setCouponData later reads, so
 * it must run first.
 */
package zennodex.mobile.world.menu;

import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.view.CouponView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class GameMain extends View
{
	public View screenshot;
	public View icon;
	public TextView tvType, tvName;
	/**
	 * btnStart is the parent of imgEvent, btnImg and eTimer, so those overlays are positioned
	 * relative to the button and drawn with it.
	 */
	public TextView btnStart;
	public View imgEvent;
	public View btnImg;
	/**
	 * Built in the constructor but only attached to the panel by setCouponData, so it stays off
	 * screen until a coupon is found.
	 */
	public CouponView imgCoupon;
	/**
	 * Shared by the egg, pang, fly, sliding, jump and bird description methods; whichever writes
	 * last decides the text shown.
	 */
	public TextView tvEnterDes;
	
	public TextView tvDes;
	/**
	 * In the tower menu this box is taller and the reward title and value are never created, so
	 * those two fields stay null there.
	 */
	public TextBox tbDesVal;
	public TextView tvRewardDes;
	public TextBox tvRewardDesVal;
	
	public ElectronicTime eTimer;
	public GameInfo gameInfo;
	
	public View vState;
	
	public View vId;
	TextView tvId;
	TextView tvGold;
	
	public GameMain(float x, float y, int w, int h, MainController mainController)
	{
		super("color_ffffff.png", x, y, w, h, mainController);
		// Left margin for the lower section; it matches the x of the divider line so texts align
		// under it.
		int offset = 21;
		
		// The texture is left unset here; setData and changePangXmasImg assign it later by handle.
		screenshot = new View(-1, 1, 0, 694, 378, mainController);
		addView(screenshot);
		
		icon = new View(-1, 261, 265, 173, 173, mainController);
		addView(icon);
		
		tvName = new TextView(0, 439, 696, 57, mainController);
		tvName.setTextColor("#232323");
		addView(tvName);
		
		tvType = new TextView(0, 497, 696, 34, mainController);
		tvType.setTextColor("#5e5e5e");
		addView(tvType);
		
		btnStart = new TextView("ga_appstartbt.png", 203, 538, 290, 108, mainController);
		btnStart.setText(R.string.game_start_str, 40);
		btnStart.setTouchAni(true, "ga_appstartbt_f.png");
		addView(btnStart);
		
	    // Both badges sit at the same offset on the button's top-left corner; only their
	    // visibility decides which one shows.
	    imgEvent = new View("co_icon_event.png", -12, -10, 83, 52, mainController);
	    imgEvent.setVisible(false);
	    btnStart.addView(imgEvent);
	    
	    btnImg = new View("co_icon_new2.png", -12, -10, 83, 52, mainController);
	    btnImg.setVisible(false);
	    btnStart.addView(btnImg);
	    
	    imgCoupon = new CouponView("couponbox.png", 144, 79, 407, 129, mainController);
	    
	    tvEnterDes = new TextView(0, 652, 696, 34, mainController);
	    tvEnterDes.setTextColor("#232323");
	    addView(tvEnterDes);
	    
	    View viewLine = new View("color_c9c9c9.png", 21, 699, 654, 1, mainController);
	    addView(viewLine);
	    
	    tvDes = new TextView(offset, 720, 400, 38, mainController);
	    tvDes.setTextColor("#232323");
	    tvDes.setAlign(Paint.Align.LEFT);
	    tvDes.setText(R.string.game_main_des, 25);
	    tvDes.setTextBold(true);
	    addView(tvDes);
	    
	    // Outside the tower menu the description box is 761 to 879 tall and the reward title
	    // starts at 889. In the tower menu it is 218 high (ending at 979), or 268 outside KR
	    // (ending at 1029).
	    int h_value = 218;
	    if(!menuController.isTowerMenu()){
		    tbDesVal = new TextBox(-1, offset, 761, 661, 118, mainController);
		    tbDesVal.setTextColor("#5e5e5e");
		    tbDesVal.setAlign(Paint.Align.LEFT);
		    addView(tbDesVal);
		    
		    tvRewardDes = new TextView(offset, 889, 400, 38, mainController);
		    tvRewardDes.setTextColor("#232323");
		    tvRewardDes.setAlign(Paint.Align.LEFT);
		    tvRewardDes.setText(R.string.game_main_reward_title, 25);
		    tvRewardDes.setTextBold(true);
		    addView(tvRewardDes);
		    
		    tvRewardDesVal = new TextBox(offset, 930, 661, 35, mainController);
		    tvRewardDesVal.setTextColor("#5e5e5e");
		    tvRewardDesVal.setAlign(Paint.Align.LEFT);
		    addView(tvRewardDesVal);
	    }else{
	    	if(!Define.isKR()){
	    		h_value = 268;
	    	}
		    tbDesVal = new TextBox(-1, offset, 761, 661, h_value, mainController);
		    tbDesVal.setTextColor("#5e5e5e");
		    tbDesVal.setAlign(Paint.Align.LEFT);
		    addView(tbDesVal);
	    }
	    
	    // Added empty; nothing in this class gives it a texture.
	    vState = new View(-1, 191, 164, 117, 76, mainController);
	    addView(vState);
		    
	    // Must run after btnStart exists, because the timer is centred using the button's
	    // geometry.
	    createTimer();
	}
	
	public TextView tvJangDes;
	/**
	 * Uses the same rectangle as tvEnterDes (y 652, full width), so it occupies the
	 * entry-description slot.
	 */
	public void createJangDes()
	{
		tvJangDes = new TextView(0, 652, 696, 34, mainController);
		tvJangDes.setTextColor("#232323");
		tvJangDes.setText(resources.getString(R.string.jang_enter_des), 20);
		addView(tvJangDes);
	}
	
	/**
	 * Sets the entry line for the egg game. A delay event writes the delay text. A gold-egg event
	 * then overwrites that text at size 23 and shows the event badge on both this button and the
	 * main menu's egg item, keeping the two badges in sync.
	 */
	public void createEggDes()
	{
		tvEnterDes.setTextColor("#da0404");
		if(Define.eggDelayEvent)
		{
			// Dashes in the end date become dots and a " ~ " prefix is added, so "2020-01-05"
			// gives " ~ 2020.01.05".
			String date_range = " ~ "+Define.eggDelayEnd.replace("-", ".");
			// Divides by 3600 and by 1000, turning milliseconds into whole hours with truncation;
			// 7,200,000 becomes 2.
			int hour = (int)(Define.getEggDelay/3600/1000);
			String des = resources.getString(R.string.egg_event_delay_des);
			des = des.replace("$date", date_range);
			des = des.replace("$n", hour+"");
			
			tvEnterDes.setTextColor("#cb0606");
			tvEnterDes.setText(des, 20);
			tvEnterDes.setVisible(true);
		}
		else
			tvEnterDes.setVisible(false);
		
		if(mainController.eggController.isGoldEggEvent())
		{
			String des = resources.getString(R.string.egg_event_delay_gold_des);
			
			tvEnterDes.setTextColor("#cb0606");
			tvEnterDes.setText(des, 23);
			tvEnterDes.setVisible(true);
			
			imgEvent.setVisible(true);
			menuController.mainMenu.eggItem.setEventImg(true);
		}
		else
		{
			imgEvent.setVisible(false);
			menuController.mainMenu.eggItem.setEventImg(false);
		}
		addView(tvEnterDes);
	}
	
	/**
	 * The ticket getter runs first so that the refresh reads the updated count from userInfo.
	 */
	public void createPangDes()
	{
		mainController.getTicketPang();
		refreshEnterCntPang();
	}
	
	/**
	 * Fills the shared enter-ticket template: $n becomes the pang ticket count and $g the gold
	 * entry price. With 3 tickets and a price of 100, "$n" turns into "3" and "$g" into "100".
	 */
	public void refreshEnterCntPang()
	{
		long cnt = mainController.serverController.userInfo.getTicketPang();
		String des = resources.getString(R.string.enter_ticket_des);
		des = des.replace("$n", cnt+"");
		des = des.replace("$g", Define.getPangEnterGold(mainController)+"");
		tvEnterDes.setText(des, 20);
	}
	
	/**
	 * Same fetch-then-refresh order as the pang version, for fly tickets.
	 */
	public void createFlyDes()
	{
		mainController.getTicketFly();
		refreshEnterCntFly();
	}
	
	/**
	 * Same template as the pang refresh, filled with the fly ticket count and the fly entry price.
	 */
	public void refreshEnterCntFly()
	{
		long cnt = mainController.serverController.userInfo.getTicketFly();
		String des = resources.getString(R.string.enter_ticket_des);
		des = des.replace("$n", cnt+"");
		des = des.replace("$g", Define.getFlyEnterGold(mainController)+"");
		tvEnterDes.setText(des, 20);
	}

	public void createSlidingDes()
	{
		mainController.getTicketSliding();
		refreshEnterCntSliding();
	}

	public void createJumpDes()
	{
		mainController.getTicketJump();
		refreshEnterCntJump();
	}
	
	/**
	 * Same template, filled with the sliding ticket count and the sliding entry price.
	 */
	public void refreshEnterCntSliding()
	{
		long cnt = mainController.serverController.userInfo.getTicketSliding();
		String des = resources.getString(R.string.enter_ticket_des);
		des = des.replace("$n", cnt+"");
		des = des.replace("$g", Define.getSlidingEnterGold(mainController)+"");
		tvEnterDes.setText(des, 20);
	}

	/**
	 * Same template, filled with the jump ticket count and the jump entry price.
	 */
	public void refreshEnterCntJump()
	{
		long cnt = mainController.serverController.userInfo.getTicketJump();
		String des = resources.getString(R.string.enter_ticket_des);
		des = des.replace("$n", cnt+"");
		des = des.replace("$g", Define.getJumpEnterGold(mainController)+"");
		tvEnterDes.setText(des, 20);
	}
	
	/**
	 * Places the gold label near the top-left corner and refreshes it at once; a NetworkError from
	 * the refresh propagates to the caller after the label has been added.
	 */
	public void createGold() throws NetworkError
	{
		tvGold = new TextView(71, 30, 103, 37, mainController);
		tvGold.setTextColor("#ffc821");
		addView(tvGold);
		refreshGold();
	}
	
	/**
	 * Asks the server controller to load the user's gold, then passes the loaded value from
	 * userInfo to UtilFunc.formatLength.
	 */
	public void refreshGold() throws NetworkError
	{
    	mainController.serverController.getUserGold();
    	UtilFunc.formatLength(mainController.serverController.userInfo.getGold());
	}
	
	public void setData(GameInfo gameInfo)
	{
		this.gameInfo = gameInfo;
		
		boolean isXmas = false;
		// The Xmas textures are used only when all three hold: the tag is exactly "PANG", the
		// saved Xmas-image flag is on and the server reports a special event.
		if(gameInfo.tag.equals("PANG") && Define.bPangXmasImage && mainController.serverController.bSpecialEvent)
			isXmas = true;
		
		String sshot = isXmas ? gameInfo.screenNameXmas : gameInfo.screenName;
		String sicon = isXmas ? gameInfo.iconNameXmas : gameInfo.iconName;
		
		// Textures are looked up by file name in TextureManager.handleMap.
		screenshot.setHandle(TextureManager.handleMap.get(sshot));
		icon.setHandle(TextureManager.handleMap.get(sicon));
		
		tvName.setText(gameInfo.name, 48);
		
		tbDesVal.setText(gameInfo.summary, 23);
		
		// Guarded by the same tower check as the constructor, since tvRewardDesVal exists only
		// outside the tower menu.
		if(!menuController.isTowerMenu()){
			// The reward text is fitted to the box with the bold or light font, matching how the
			// box will render it.
			UtilFunc.optimizeSize(tvRewardDesVal, gameInfo.rewardDes, 23, tvRewardDesVal.bold ? menuController.font : menuController.fontLight);
			
			// The panel only grows to fit the reward box and never shrinks here; a height of 1000
			// with the box bottom at 1040 becomes 1040.
			if(height < tvRewardDesVal.bottom)
				setHeight((int)tvRewardDesVal.bottom);
		}
		
		tvType.setText(gameInfo.type, 27);
		
		if(!gameInfo.state.isEmpty())
	    {
			// "new" wins over "coupon" when a state contains both. A non-empty state containing
			// neither leaves btnImg's visibility as it was.
			if(gameInfo.state.contains("new"))
			{
				btnImg.setVisible(true);
			}
			else if(gameInfo.state.contains("coupon"))
			{
				String img_name = "co_icon_coupon_en.png";
				if(Define.isKR())
					img_name = "co_icon_coupon_kr.png";
				
				// Replaces btnImg's texture with the locale's coupon badge; a later "new" state
				// does not restore the original texture.
				btnImg.setHandle(img_name);
				btnImg.setVisible(true);
			}
	    }
		else
			btnImg.setVisible(false);
		
		// hasCoupon makes a server call and stores the coupon fields that setCouponData reads.
		if(hasCoupon())
			setCouponData();
	}
	
	public String couponNumber;
	public String couponEndDate;
	/**
	 * Queries the server only when the state equals "coupon" exactly, unlike setData's contains
	 * check. A NetworkError is printed and yields false, and the cached coupon fields keep their
	 * earlier values.
	 */
	public boolean hasCoupon()
	{
		if(gameInfo == null)
			return false;
		
		boolean result = false;
		if(gameInfo.state.equals("coupon"))
		{
			try {
				result = mainController.serverController.hasCoupon("GTD");
				if(result)
				{
					couponNumber = mainController.serverController.couponNumber;
					couponEndDate = mainController.serverController.couponEndDate;
				}
			} catch (NetworkError e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Stacks three lines inside the coupon box at y 5, 53 and 95 (title, number, end date), then
	 * attaches the box to the panel.
	 */
	public void setCouponData()
	{
		TextView tvCouponDes = new TextView(5, 5, 397, 42, mainController);
		tvCouponDes.setText(R.string.game_main_coupon_title, 30);
		tvCouponDes.setTextColor("#ffffff");
		imgCoupon.addView(tvCouponDes);
		
		TextView tvCouponNum = new TextView(5, 53, 397, 42, mainController);
		tvCouponNum.setText(couponNumber, 35);
		tvCouponNum.setTextColor("#c70000");
		imgCoupon.addView(tvCouponNum);
		
		String des = resources.getString(R.string.coupon_end_date_body);
		// The end date replaces $n in the coupon end-date template.
		des = des.replace("$n", couponEndDate);
		TextView tvCouponEndDate = new TextView(5, 95, 397, 26, mainController);
		tvCouponEndDate.setText(des, 20);
		tvCouponEndDate.setTextColor("#5c4141");
		imgCoupon.addView(tvCouponEndDate);
		
		addView(imgCoupon);
	}
	
	public void createTimer()
	{
		// getAlignVirtualCenterX/Y with the timer's own 220x50 size centre it on the start button;
		// it starts hidden.
		eTimer = new ElectronicTime(btnStart.getAlignVirtualCenterX(220), btnStart.getAlignVirtualCenterY(50), 220, 50,  mainController);
		eTimer.setVisible(false);
		btnStart.addView(eTimer);
	}
	
	/**
	 * While the timer shows, the button label is blanked so the two don't overlap; hiding the
	 * timer restores the start text.
	 */
	public void showTimer(boolean bShow)
	{
		eTimer.setVisible(bShow);
		if(bShow)
			btnStart.setText("", 40);
		else
			btnStart.setText(R.string.game_start_str, 40);
	}
	
	/**
	 * Adds a tappable id box in the top-right corner; a tap opens the eldorado login menu. A null
	 * id leaves the label empty.
	 */
	public void createIdView(String id)
	{
		vId = new View("ga_idbox.png", 422, 14, 259, 53, mainController);
		vId.setAct(new Act(){
			@Override
			public void run()
			{
				super.run();
				menuController.startMenu(menuController.eldoradoMain, menuController.eldoLoginMenu, null);
				if(!Define.bEldoradoGbLogin)
				{
				}
			}
		});
		addView(vId);
		
		tvId = new TextView(-1, 13, 8, 199, 37, mainController);
		tvId.setTextColor(Color.WHITE);
		vId.addView(tvId);
		
		if(id != null)
			tvId.setText(id, 20);
	}
	
	/**
	 * Draws a score/reward table for the given game, but only during a special event and only if
	 * the server lists that game. Game strings other than FLY, JUMP and PANG leave both lists
	 * empty, so only the two headers are drawn.
	 */
	public void setSpecialEvent(String gameStr)
	{
		if(mainController.serverController.bSpecialEvent)
		{
			if(mainController.serverController.specialEventGameList.contains(gameStr))
			{
				View noticeBtn = new View(mainController.serverController.get_special_event_img_name.mm_specialevent_icon, 380, 257, 55, 47, mainController);
		    	addView(noticeBtn);
		    	
		    	View specialEventBox = new View(mainController.serverController.get_special_event_img_name.ga_spevent_box, 197, 32, 314, 235, mainController);
		    	addView(specialEventBox);
		    	
		    	String score = Define.isKR() ? "점수" : "Score";
		    	String money = Define.isKR() ? "보상" : "Reward";
		    	
		    	ArrayList<String> scoreVal = new ArrayList<String>();
		    	ArrayList<String> moneyVal = new ArrayList<String>();
		    	
		    	switch(gameStr)
				{
		    		case "FLY":
		    		{
		    			// Four thresholds make four brackets, each running from the previous
		    			// threshold plus one to the next, and the last one open-ended. Thresholds
		    			// 0, 100, 500 and 1000 give "1~100", "101~500", "501~1000" and "1001~",
		    			// before formatLength is applied.
		    			scoreVal.add(UtilFunc.formatLength(Define.specialEventFlyScore.get(0)+1)+"~"+UtilFunc.formatLength(Define.specialEventFlyScore.get(1)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventFlyScore.get(1)+1)+"~"+UtilFunc.formatLength(Define.specialEventFlyScore.get(2)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventFlyScore.get(2)+1)+"~"+UtilFunc.formatLength(Define.specialEventFlyScore.get(3)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventFlyScore.get(3)+1)+"~");
		        	    
		        	    moneyVal.add(String.valueOf(Define.specialEventFlyMoney.get(0)));
		        	    moneyVal.add(String.valueOf(Define.specialEventFlyMoney.get(1)));
		        	    moneyVal.add(String.valueOf(Define.specialEventFlyMoney.get(2)));
		        	    moneyVal.add(String.valueOf(Define.specialEventFlyMoney.get(3)));
		    			break;
		    		}
		    		case "JUMP":
		    		{
		    			scoreVal.add(UtilFunc.formatLength(Define.specialEventJumpScore.get(0)+1)+"~"+UtilFunc.formatLength(Define.specialEventJumpScore.get(1)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventJumpScore.get(1)+1)+"~"+UtilFunc.formatLength(Define.specialEventJumpScore.get(2)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventJumpScore.get(2)+1)+"~"+UtilFunc.formatLength(Define.specialEventJumpScore.get(3)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventJumpScore.get(3)+1)+"~");
		        	    
		        	    moneyVal.add(String.valueOf(Define.specialEventJumpMoney.get(0)));
		        	    moneyVal.add(String.valueOf(Define.specialEventJumpMoney.get(1)));
		        	    moneyVal.add(String.valueOf(Define.specialEventJumpMoney.get(2)));
		        	    moneyVal.add(String.valueOf(Define.specialEventJumpMoney.get(3)));
		    			break;
		    		}
		    		case "PANG":
		    		{
		    			scoreVal.add(UtilFunc.formatLength(Define.specialEventPangScore.get(0)+1)+"~"+UtilFunc.formatLength(Define.specialEventPangScore.get(1)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventPangScore.get(1)+1)+"~"+UtilFunc.formatLength(Define.specialEventPangScore.get(2)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventPangScore.get(2)+1)+"~"+UtilFunc.formatLength(Define.specialEventPangScore.get(3)));
		        	    scoreVal.add(UtilFunc.formatLength(Define.specialEventPangScore.get(3)+1)+"~");
		        	    
		        	    moneyVal.add(String.valueOf(Define.specialEventPangMoney.get(0)));
		        	    moneyVal.add(String.valueOf(Define.specialEventPangMoney.get(1)));
		        	    moneyVal.add(String.valueOf(Define.specialEventPangMoney.get(2)));
		        	    moneyVal.add(String.valueOf(Define.specialEventPangMoney.get(3)));
		    			break;
		    		}
				}
		    	
		    	// Rows start at y 68 and step by 36 (68, 104, 140, 176), which keeps four rows
		    	// inside the 235-high box.
		    	int valueYOffset = 68;
		    	int itemYValue = 36;
		    	
		    	TextView tvSpecialScore = new TextView(9, 32, 205, 32, mainController);
	    	    tvSpecialScore.setText(score, 23, "#1e1e1e");
	    	    specialEventBox.addView(tvSpecialScore);
		    	for (int i = 0; i < scoreVal.size(); i++)
		    	{
		    		TextView tvSpecialScoreVal = new TextView(9, valueYOffset + (itemYValue*i), 205, 32, mainController);
			    	tvSpecialScoreVal.setText(scoreVal.get(i), 21, "#631916");
			    	specialEventBox.addView(tvSpecialScoreVal);
		    	}
		    	
		    	TextView tvSpecialMoney = new TextView(218, 32, 87, 32, mainController);
	    	    tvSpecialMoney.setText(money, 23, "#1e1e1e");
	    	    specialEventBox.addView(tvSpecialMoney);
	    	    for (int i = 0; i < moneyVal.size(); i++)
	 	    	{
	    	    	TextView tvSpecialMoneyVal = new TextView(248, valueYOffset + (itemYValue*i), 50, 32, mainController);
	 		    	tvSpecialMoneyVal.setText(moneyVal.get(i), 21, "#c8080f");
	 		    	specialEventBox.addView(tvSpecialMoneyVal);
	 	    	}
			}
		}
	}
	
	/**
	 * Adds a theme-toggle button only during a special event when the change flag is set. It sits
	 * 79 left of the panel's right edge and 5 below the screenshot; addTouch registers it so it
	 * receives taps.
	 */
	public void createPangChangeView()
	{
		if(mainController.serverController.bSpecialEvent && Define.bPangXmasImageChange)
		{
			View changeView = new View("themechangebt.png", virtualRight - 79, screenshot.virtualBottom + 5, 62, 63, mainController);
			changeView.setTouchAni(true, "themechangebt_f.png");
			addView(changeView);
			changeView.setAct(new Act(){
				@Override
				public void run()
				{
					super.run();
					changePangXmasImg(!Define.bPangXmasImage);
				}
			});
			addTouch(changeView);
		}
	}
	
	/**
	 * Unlike setData, this skips the tag and event checks and swaps the textures directly.
	 * gameInfo must already be set by setData. The choice is saved as "1" or "0" under
	 * PANG_XMAS_IMG.
	 */
	public void changePangXmasImg(boolean b)
	{
		Define.bPangXmasImage = b;
		mainController.fileHandler.saveValue(FileHandler.PANG_XMAS_IMG, b ? "1" : "0");
		String sshot = b ? gameInfo.screenNameXmas : gameInfo.screenName;
		String sicon = b ? gameInfo.iconNameXmas : gameInfo.iconName;
		screenshot.setHandle(TextureManager.handleMap.get(sshot));
		icon.setHandle(TextureManager.handleMap.get(sicon));
	}
	
	/**
	 * Same fetch-then-refresh order as the other games, for bird tickets.
	 */
	public void createBirdDes()
	{
		mainController.getTicketBird();
		refreshEnterCntBird();
	}
	
	/**
	 * Same template, filled with the bird ticket count and the bird entry price.
	 */
	public void refreshEnterCntBird()
	{
		long cnt = mainController.serverController.userInfo.getTicketBird();
		String des = resources.getString(R.string.enter_ticket_des);
		des = des.replace("$n", cnt+"");
		des = des.replace("$g", Define.getBirdEnterGold(mainController)+"");
		tvEnterDes.setText(des, 20);
	}
}
