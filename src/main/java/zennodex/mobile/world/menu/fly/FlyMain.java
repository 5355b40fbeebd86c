/*
 * Builds the entry screen for the flying game inside one vertical scroll view, then routes the
 * start button through the server checks and popups that decide how the player pays to enter. init
 * creates the scroll view first, then adds the currency bar, the game panel and the
 * ranking/comment tabs to its container, after loading event settings from the server into Define.
 * Entry is free during an event, otherwise costs one ticket, and otherwise leads to an ad reward,
 * a gold fee or a ruby-to-gold exchange. Popup actions hand their follow-up actions to each other
 * through tags. startGame loads rankings and switches to the game menu.
 */
package zennodex.mobile.world.menu.fly;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.DateHandler;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class FlyMain extends Menu {
	
	/**
	 * Every panel of this screen is added to this view's container, so it must exist before any
	 * create method runs.
	 */
	ScrollView 	scrollView;
	public View scrollContainer;
	
	public GameMain		gameMain;
	public GameInfo    	gameInfo;
	
	public int preMyRanking;
	
	public DateHandler dateHandler;
	
	public boolean bFirstAccess;
	
	public FlyMain(MainController mainController) {
		super(mainController);
		dirName = "flyMain";
		
		bFirstAccess = true;
	}
	
	/**
	 * The order matters: createScroll must run before the three create calls that add views to
	 * scrollContainer, and createMain must run before setGame and setTitle because it is what sets
	 * gameInfo.
	 */
	@Override
	public void init(MenuParam _menuParam) {
		super.init(_menuParam);
		
		// set actionbar
		menuController.setActionBar(this);
		
		actionBar.changeBgGame();
		
		// init
		dateHandler = mainController.dateHandler;
		
		setBaseColor("#dfdfdf");
		
		createScroll();
		
		createUserViewSub();
		
		checkEvent();

		
		// A network error here only shows a toast, and the remaining steps still run; if gameInfo
		// is still null, setTitle then does nothing.
		try {
			createMain();
		} catch (NetworkError e) {
			mainController.showToastTop(R.string.str_network_error_title);
		}
		
		createGameTab();
		
		menuController.rankingMenu.setGame(thisMenu, gameInfo);
		menuController.commentMenu.setGame(thisMenu, gameInfo);
		
		setTitle();
		
		// The container's scrollable height is taken from the lowest child's bottom edge, and the
		// container is re-added to the scroll view only when that height differs from the current
		// one.
		int h = (int) scrollContainer.getBottomChild().virtualBottom;
		
		if((h) != scrollContainer.virtualHeight) {
			scrollContainer.setVirtualHeight(h);
			
			scrollView.addItem(scrollContainer);
		}
		
	}
	
	@Override
	public UserViewSub createUserViewSub() {
		// Placed at fixed coordinates on a 720-wide layout; the three currency labels are
		// registered as touch targets of this menu.
		userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 12, 696 , 104, mainController);
		
		userViewSub.setData(serverController.userInfo);
		
		addTouch(userViewSub.tvRuby);
		addTouch(userViewSub.tvGold);
		addTouch(userViewSub.tvBp);
		
        scrollContainer.addView(userViewSub);
        
        return userViewSub;
	}
	
	/** 
	 * do Scroll
	 **/
	public void createScroll() {
		
		// The view starts at y 80 and fills the rest of the screen; for example, a 1920-pixel
		// surface with scaleY 1.5 gives 1280 units, so the view is 1200 units tall.
		int height = (int) (Define.surfaceHeight / Define.scaleY) - 80;
		scrollView = new ScrollView(-1, 0, 80, 720, height, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
		
		scrollView.setSlide(true);
		scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
		
		scrollContainer = scrollView.getContainer();
	}
	
	@Override
	public void createGameTab() {
		// Sits at y 136, below the currency bar, which ends at 116; both tab actions pass this
		// menu and the same gameInfo to the menu they open.
		gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
		gameTabView.init();
		
		gameTabView.setRankingAct(new Act() {
			@Override
			public void run() {
				super.run();
				
				MenuParam param = new MenuParam();
				
				param.put("gameInfo", 		gameInfo);
				param.put("gameMenu", 		thisMenu);
				
				menuController.startMenu(thisMenu, menuController.rankingMenu, param);
			}
		});
		
		gameTabView.setCommentAct(new Act() {
			@Override
			public void run() {
				super.run();
				
				MenuParam param = new MenuParam();
				
				param.put("gameInfo", 		gameInfo);
				param.put("gameMenu", 		thisMenu);
				
				menuController.startMenu(thisMenu, menuController.commentMenu, param);
			}
		});
		
		scrollContainer.addView(gameTabView);
		
	}
	
	/** 
	 * 이벤트 체크하기
	 **/
	public void checkEvent() {
		// Reset first, so that a failed server call leaves free entry switched off.
		Define.flyFreeEnter = false;
		
		try {
			String str = serverController.checkEventFly();
			
			// The reply holds five fields separated by "||": free count, gold entry fee,
			// free-entry flag, start and end of the free period.
			String[] token = str.split("\\|\\|");
			
			Define.setFlyFreeCnt(Long.parseLong(token[0]));
			Define.setFlyEnterGold(Long.parseLong(token[1]));
			Define.flyFreeEnter = Boolean.parseBoolean(token[2]);
			Define.flyFreeStart = token[3];
			Define.flyFreeEnd = token[4];
			
			//받아와서 그냥 처리
			mainController.getTicketFly();
		} catch (NetworkError e) {
			mainController.showToast(R.string.str_network_error_body);
		}
		
	}
	
	/** 
	 * 제목 설정
	 **/
	public void setTitle() {
		if(gameInfo == null) {
			return;
		}
		
		setTitle(gameInfo.name);
	}
	
	public void createMain() throws NetworkError {
		// The panel starts at y 207 (87 + 120) and reaches the bottom of the screen; with 1280
		// logical units it is 1073 tall.
		int height = (int) (Define.surfaceHeight / Define.scaleY - 87 - 120);
		
		gameMain = new GameMain(12, 87 + 120, 696, height, mainController);
		
		gameMain.createFlyDes();
		
		scrollContainer.addView(gameMain);
		
		// gameInfo is replaced only when the menu parameters carry one, so otherwise the value
		// from an earlier init stays.
		if(menuParam != null && menuParam.containsKey("gameInfo")) {
			gameInfo = (GameInfo)menuParam.get("gameInfo");    	
		}
				
		if(gameInfo != null) {
			if(serverController.specialEventGameList.contains(gameInfo.tag)) {
				gameMain.setSpecialEvent(gameInfo.tag);
			}
		}
		
		gameMain.setData(gameInfo);
		gameMain.btnStart.setAct(new Act() {
			
			@Override
			public void run() {
				super.run();
				
				try {
					mainController.showProgressDialog();
					
					// When the server does not allow a flight, the only effect is hiding the
					// progress dialog.
					if(serverController.enableFly()) {
						PopAct startAct = new PopAct(mainController) {
							@Override
							public void run() {
								super.run();
								
								startGame();
							}
						};
						
						PopAct startAct2 = new PopAct(mainController) {
							@Override
							public void run() {
								super.run();
							}
						};
						
						// A free-entry event is tried first and a ticket second; only when both
						// fail does the player reach the paid choices below.
						if(Define.flyFreeEnter) {
							mainController.addEvent(startAct);
							mainController.hideProgressDialog();
							
						} else if(mainController.spendFlyTicket(1, "플라이플라이 시작")) {
							mainController.addEvent(startAct);
							mainController.hideProgressDialog();
							
						} else {
							mainController.hideProgressDialog();
							
							// Fallback when neither free nor ticket entry works: enough gold opens
							// the gold-fee popup with startAct as its follow-up, enough ruby opens
							// the exchange popup with no follow-up, so the player must press start
							// again afterwards.
							Act enableAct = new Act() {
								@Override
								public void run() {
									super.run();
									
									try {
										Act act = (Act)getTag("enableAct");
										
										boolean enableGold = serverController.enableGold(Define.getFlyEnterGold(mainController));
										
										if(enableGold) {
											// 골드 비용 안내 팝업
											showNeedGold(act, null);
											
										} else {
											// 루비 -> 골드 교환 안내
											long[] rubyToGold = serverController.getFlyRubyToGold();
											long rubyCost = rubyToGold[0];
											boolean enableRuby = mainController.serverController.enableRuby(rubyCost);
											if(enableRuby) {
												menuController.flyMain.showRubyToGold(null, null);
												
											} else {
												mainController.showToast(R.string.pang_not_enough_gold);
											}
										}
									} catch (NetworkError e) {
										mainController.hideProgressDialog();
										
										mainController.showToast(R.string.str_network_error_body);
									}
								}
							};
							// startAct is stored as a tag because enableAct reads it back with
							// getTag when it runs.
							enableAct.putTag("enableAct", startAct);
							
							// 광고 시청 enable check
							if(serverController.enableFlyAdEnter()) {
								// 광고 시청 안내 팝업
								showAdEnterPop(enableAct);
								
							} else {
								enableAct.run();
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
		
		addTouch(gameMain.btnStart);
	}
	
	/** 
	 * 광고 시청 안내 팝업
	 **/
	public void showAdEnterPop(Act disableAct) {
		// Accepting returns to this menu if the game menu is current, then shows a reward ad; the
		// reward adds flyAdEnterCnt tickets and refreshes the counter but does not start the game.
		PopAct yesPopAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();

				//===== 광고보여주는 영역 =========================================
				if(menuController.curMenu == menuController.flyGame) {
					MenuParam param = new MenuParam();
					
					param.put("gameInfo",         menuController.flyMain.gameInfo);
					param.put("menu", menuController.flyMain);
					
					menuController.startMenu(menuController.flyGame, menuController.flyMain, param);
				}
				
				// 광고 시청 호출 인터페이스
				Act rewardAct = new Act() {
					
					@Override
					public void run() {
						super.run();

						//===== reward 처리 해주는 영역 ===================================================
						
						mainController.increaseFlyTicket(Define.flyAdEnterCnt, "광고 시청 증가");
						
						gameMain.refreshEnterCntFly();
						
						//===== reward 처리 해주는 영역 ===================================================
					}
				};
				mainController.admobManager.showReward(rewardAct, 9);
				
				//===== 광고보여주는 영역 =========================================
				
			}
		};
		yesPopAct.putTag("disableAct", disableAct);
		
		
		// Declining runs the action passed in, which in createMain is the paid-entry path.
		PopAct noPopAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				
				Act exeAct = (Act)getTag("act");
				if(exeAct != null) {
					exeAct.run();
				}
			}
		};
		noPopAct.putTag("act", disableAct);
		
		String title = resources.getString(R.string.pang_ad_enter_title);
		String body = resources.getString(R.string.pang_ad_enter_body).replace("$n", "" + Define.flyAdEnterCnt);
		menuController.showPop(title, body, yesPopAct, noPopAct, false, null);
	}
	
	/** 
	 * 루비를 골드로
	 **/
	public void showRubyToGold(Act enableAct, Act disableAct) {
		// The rates are fetched again when the player accepts; index 0 is the ruby cost and index
		// 1 is the gold received. Tags are set only for non-null actions, so the containsKey
		// checks cover null arguments.
		PopAct yesPopAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				
				try {
					long[] rubyToGold = serverController.getFlyRubyToGold();
					long rubyCost = rubyToGold[0];
					long rewardGold = rubyToGold[1];
					
					boolean spendRuby = mainController.spendRuby(rubyCost, "플라이 루비 -> 골드 환전");
					if(!spendRuby) {
						mainController.showToast(R.string.pang_not_enough_ruby);
						
						// disableAct
						if(containsKey("disableAct")) {
							Act act = (Act)getTag("disableAct");
							act.run();
						}
						
						return ;
					}
					
					// do
					mainController.increaseGold(rewardGold, "플라이 루비 -> 골드 환전");
					
					gameMain.refreshGold();
					userViewSub.refresh();
					
					// enableAct
					if(containsKey("enableAct")) {
						Act act = (Act)getTag("enableAct");
						act.run();
					}

				} catch (NetworkError e) {
					e.printStackTrace();

				}
				
			}
		};
		if(enableAct != null) yesPopAct.putTag("enableAct", enableAct);
		if(disableAct != null) yesPopAct.putTag("disableAct", disableAct);
		
		
		PopAct noPopAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				
				Act exeAct = (Act)getTag("act");
				if(exeAct != null) {
					exeAct.run();
				}
			}
		};
		noPopAct.putTag("act", disableAct);
		

		// The popup is shown only when the rate fetch succeeds; on a network error nothing
		// appears.
		String title = ""; 
		String body = "";
		
		try {
			long[] rubyToGold = serverController.getFlyRubyToGold();
			
			long rubyCost = rubyToGold[0];
			long rewardGold = rubyToGold[1];
			
			title = resources.getString(R.string.pang_ruby_to_gold_title);
			body = resources.getString(R.string.pang_ruby_to_gold_body)
		                    .replace("$r", "" + rubyCost)
		                    .replace("$g", "" + rewardGold)
		                    .replace("$hr", UtilFunc.formatLength(serverController.userInfo.getRuby()));
			menuController.showPop(title, body, yesPopAct, noPopAct, false, null);
			
		} catch (NetworkError e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 재화 부족 시, 골드 구매 팝업
	 **/
	public void showNeedGold(Act enableAct, Act disableAct) {
		// On success the enableAct tag runs without a null check, so callers must pass a non-null
		// enableAct; a failed spend runs disableAct only if one was given.
		PopAct yesPopAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				
				boolean spendGold = mainController.spendGold(Define.getFlyEnterGold(mainController), "플라이 골드 입장");
				if(!spendGold) {
					mainController.showToast(R.string.pang_not_enough_gold);
					
					// disableAct
					Act act = (Act)getTag("disableAct");
					if(act != null) {
						act.run();
					}
					
				} else {
					((Act)getTag("enableAct")).run();
				}
				
				
			}
		};
		yesPopAct.putTag("enableAct", enableAct);
		yesPopAct.putTag("disableAct", disableAct);
		
		
		PopAct noPopAct = new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				
				Act exeAct = (Act)getTag("act");
				if(exeAct != null) {
					exeAct.run();
				}
			}
		};
		noPopAct.putTag("act", disableAct);
		

		String title = resources.getString(R.string.pang_need_gold_title);
		// Placeholders: $g is the entry fee, $n the free count, $hg the player's current gold.
		String body = resources.getString(R.string.pang_need_gold_body)
				             .replace("$g", UtilFunc.formatLength(Define.getFlyEnterGold(mainController)))
				             .replace("$n", "" + Define.getFlyFreeCnt(mainController))
				             .replace("$hg", UtilFunc.formatLength(serverController.userInfo.getGold()));
		
		menuController.showPop(title, body, yesPopAct, noPopAct, false, null);
	}
	
	/**
	 * A network error while loading rankings only leaves those entries out of the parameters; the
	 * game still starts, with this menu passed as "menu".
	 */
	public void startGame() {
		MenuParam param = new MenuParam();
		try {
			ArrayList<RankingData> rankingList = serverController.getFlyRanking();
			if(rankingList != null) param.put("rankingList", rankingList);
			
			RankingData myRanking = serverController.getMyFlyRanking();
			if(myRanking != null) param.put("myRanking", myRanking);
		} catch (NetworkError e) {
			e.printStackTrace();
		}
		
		param.put("menu", thisMenu);
		
		menuController.startMenu(thisMenu, menuController.flyGame, param);
		
		// Runs after the menu switch. An error in the ranking calls above only leaves the ranking
		// data out.
		serverController.putGameOrderScore("FLY", 1, 0);
	}
	
	@Override
	public void update() {
		
		if(scrollView != null) {
			scrollView.update();
		}
		
	}
	
	@Override
	public void draw(float[] mm) {
		super.draw(mm);
		
		if(scrollView != null) {
			scrollView.draw(mm);
		}
		
	}
	
	/**
	 * Leaves for the main menu only when the base menu allows going back, and returns the base
	 * result unchanged.
	 */
	@Override
	public boolean onBack() {
		boolean c = super.onBack();
		
		if(c) {
			menuController.startMenu(thisMenu, menuController.mainMenu, null);
		}
		
		return c;
	}
	
	@Override
	public void loadTextures() {
		super.loadTextures();
		
	}
	
	/**
	 * Touch targets of the base menu win; the scroll view only receives events that none of them
	 * claimed.
	 */
	@Override
	public View onTouch(TouchEvent touchEvent) {
		View item = super.onTouch(touchEvent);
		
		if(item == null) {
			if(scrollView != null) {
				item = scrollView.onTouch(touchEvent);
			}
		}
		
		return item;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		destroyActionBar();
	}
	
	public void destroyActionBar() {
		if(actionBar != null) {
			
		}
	}
	
}
