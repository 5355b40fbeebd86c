/*
 * Builds and drives the result popup shown after a pang round. It shows the ranking, score, count,
 * bonus and total, plus a hint line that carries the bonus ratio. The Retry button asks the server
 * controller whether a new round may start and how it is paid for: free entry, one ticket, gold,
 * or a ruby-to-gold conversion, possibly after an ad popup. The Stop button opens the ranking menu
 * from the pang game. Callers fill in the figures through setRanking and setScore after the popup
 * is built.
 */
package zennodex.mobile.world.menu.pang;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class ResultPop extends PopView {
	public TextView tvRanking;
	public TextView tvScore;
	public TextView tvCnt;
	public TextView tvBonus;
	public TextView tvTotal;
	public View imgBest;
	
	public TextView btnRetry;
	public TextView btnStop;
	public ResultPop(float x, float y, int width, int height, MainController mc)
	{
		// The background image is picked by locale, so the fixed coordinates below assume both
		// images share one layout.
		super(Define.isKR() ? "gr_bg.png" : "gr_bg_eng.png", x, y, width, height, mc);
		int bgcx = width/2;
		
		tvRanking = new TextView(317,151,181,52,mc);
		tvRanking.setAlign(Paint.Align.CENTER);
		tvRanking.setTextColor("#ff4e00");
		tvRanking.setText("-",40);
		addView(tvRanking);
		
		tvScore = new TextView(317,259,181,52,mc);
		tvScore.setText("0", 40, true);
		tvScore.setTextColor("#ae5200");
		addView(tvScore);
		
		tvCnt = new TextView(201,331,96,34,mc);
		tvCnt.setTextColor("#ffffff");
		tvCnt.setText("-", 27, true);
		addView(tvCnt);
		
		tvBonus = new TextView(317,321,181,52,mc);
		tvBonus.setTextColor("#ae5200");
		tvBonus.setText("0", 35, true);
		addView(tvBonus);
		
		tvTotal = new TextView(317,403,181,62,mc);
		tvTotal.setTextColor("#ffe83a");
		tvTotal.setText("0", 40, true);
		addView(tvTotal);
		
		TextView tvC = new TextView(46,488,487,35,mc);
		// The ratio is truncated to an int percent, so 0.5 becomes 50; it replaces each "$n" in
		// the localized string.
		int ratio = (int)(Define.pangBonusRatio*100);
		String des = resources.getString(R.string.pang_result_des);
		tvC.setTextColor("#401a07");
		tvC.setText(des.replace("$n", ""+ratio), 18);
		addView(tvC);
		
		imgBest = new View("gr_best.png",21,107,97,67,mc);
		imgBest.setVisible(false);
		addView(imgBest);
		
		btnRetry = new TextView("ge_button.png",86,525,200,80,mc);
		btnRetry.setText(R.string.game_retry_str,38);
		btnRetry.setAct(new PopAct(mc) {
			@Override
			public void run() {
				super.run();
				
				try {
					// Server checks can throw NetworkError, which the outer catch turns into a
					// toast. If blockPang returns true, nothing else runs.
					if(mainController.serverController.blockPang(btnStop.act)) return;
					
					if(mainController.serverController.enablePang()) {
						
						// Restarting and stopping are queued through addEvent rather than run
						// inline. These two acts are reused by every payment path below.
						PopAct enableAct = new PopAct(mainController) {
							@Override
							public void run() {
								super.run();
								mainController.menuController.pangGame.restart();
							}
						};
						
						PopAct disableAct = new PopAct(mainController) {
							@Override
							public void run() {
								super.run();
								mainController.addEvent(btnStop.act);
							}
						};
						
						// With free entry on, no ticket, gold or ruby is checked.
						if(Define.pangFreeEnter) {
							mainController.addEvent(enableAct);
						}
						else {
							// One ticket is tried first; only when that fails does the gold or
							// ruby path run.
							if(mainController.spendPangTicket(1,"엘팡 시작")) {
								// 티켓 소모
								mainController.addEvent(enableAct);
							}
							else {
								// 골드를 소모하거나 다이아를 골드로 전환

								Act act = new Act() {
									// This deferred step runs either right away or from the ad
									// popup. It reads enableAct and disableAct back from its tags,
									// because its own locals shadow the outer names.
									@Override
									public void run() {
										super.run();

										try {
											Act enableAct = (Act) getTag("enableAct");
											Act disableAct = (Act) getTag("disableAct");

											// When there is enough gold for the entry cost, the
											// need-gold popup gets both acts and decides which one
											// runs.
											if (mainController.serverController.enableGold(Define.getPangEnterGold(mainController))) {
												ResultPop.this.menuController.pangMain.showNeedGold(enableAct, disableAct);
											} else {
												// 다이아를 골드로 전환하는 컷
												long[] rubyGold = mainController.serverController.getPangRubyToGold();
												// Index 0 of the returned pair is the gold amount
												// that is passed to enableRuby below.
												long gold = rubyGold[0];
												long ruby = rubyGold[1];

												if (mainController.serverController.enableRuby(gold)) {
													ResultPop.this.menuController.pangMain.showRubyToGold(new Act() {
														@Override
														public void run() {
															super.run();
															// Confirming the conversion queues Retry's own act
															// again, so the whole check sequence runs from the
															// top.
															mainController.addEvent(btnRetry.act);
														}
													}, disableAct);
												} else {
													// With neither gold nor ruby, the stop action is
													// queued and the player is told there is not enough
													// gold.
													disableAct.run();
													mainController.showToast(R.string.pang_not_enough_gold);
												}
											}
										}
										catch(NetworkError e) {
											// Errors in the deferred step also hide the progress
											// dialog before showing the toast.
											mainController.hideProgressDialog();
											mainController.showToast(R.string.str_network_error_body);
										}
									}
								};

								act.putTag("enableAct", enableAct);
								act.putTag("disableAct", disableAct);

								// When ad entry is enabled, the deferred step goes to the ad popup
								// instead of running now.
								if(mainController.serverController.enablePangAdEnter()) {
									ResultPop.this.menuController.pangMain.showAdEnterPop(act);
								}
								else {
									act.run();
								}
							}
						}
					}
					else {
						// When the server refuses a new round, the popup falls back to the Stop
						// behaviour.
						mainController.addEvent(btnStop.act);
						mainController.hideProgressDialog();
					}
				}
				catch(NetworkError e) {
					mainController.showToast(R.string.str_network_error_body);
				}
			}
			
		});
		addView(btnRetry);
		addTouch(btnRetry);
		
		btnStop = new TextView("ge_button.png",312,525,200,80,mc);
		btnStop.setText(R.string.game_stop_str,38);
		btnStop.setAct(new PopAct(mc) {
			@Override
			public void run() {
				super.run();

				// The ranking menu receives the current gameInfo and pangMain as its return
				// target.
				MenuParam param = new MenuParam();

				param.put("gameInfo", ResultPop.this.menuController.pangMain.gameInfo);
				param.put("menu", ResultPop.this.menuController.pangMain);

				ResultPop.this.menuController.startMenu(ResultPop.this.menuController.pangGame, ResultPop.this.menuController.rankingMenu, param);
			}
			
		});
		addView(btnStop);
		addTouch(btnStop);
		
	}
	
	public void setRanking(long ranking)
	{
		// The formatted rank is followed by the localized ordinal suffix.
		tvRanking.setText(UtilFunc.formatLength(ranking)+resources.getString(R.string.pang_ranking_st),40);
	}
	
	public void setScore(long score, int cnt, long bonus, long total)
	{
		tvScore.setText(UtilFunc.formatLength(score),40,true);
		// The count is wrapped in parentheses with a localized unit suffix, so 12 shows as "(12"
		// plus the suffix and ")".
		tvCnt.setText("("+UtilFunc.formatLength(cnt)+resources.getString(R.string.str_kr_count2)+")",27,true);
		tvBonus.setText(UtilFunc.formatLength(bonus),35,true);
		tvTotal.setText(UtilFunc.formatLength(total),40,true);
	}
}
