/*
 * Draws a roulette wheel as three stacked layers (backdrop, board, pointer) and spins the board
 * frame by frame until it stops on a chosen reward. The intro runs in a fixed chain: startScale
 * grows the whole view from 0.8 to 1.2 over 800 ms, then startAlpha fades in the backdrop and
 * pointer, and when the pointer fade ends it calls rouletteMenu.startRoulette. setDesign must come
 * before any create*Reward call, because those read itemList. A create*Reward call then picks the
 * reward and presets degree and degreeSpeed, start arms the spin, and update advances it each
 * frame until stop hands the reward back to rouletteMenu.
 */
package zennodex.mobile.world.menu.roulette;

import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class RouletteView extends View{

		public ArrayList<RouletteDesign.RouletteItem> itemList;

		public float degree = 0;
		public RouletteDesign.RouletteItem reward;
		/**
		 * With this start speed and resistance 0.3, update adds a positive speed 98 times (29.3,
		 * 29.0, ... down to about 0.2). That is about 1445.5 degrees in all: four full turns plus
		 * roughly 5.5 degrees.
		 */
		public static final float ROTATE_SPEED = 29.3f;
		public float degreeSpeed = ROTATE_SPEED;
		public float resistance = 0.3f;

		public int targetStart;
		public int targetEnd;

		public boolean bStart;

		public RouletteMenu rouletteMenu;

		public View vBack;
		public View vBoard;
		public View vArrow;


		public RouletteDesign design;

		public RouletteView(float x, float y, int w, int h, final MainController controller) {
			super(-1,x, y, w, h, controller);

			rouletteMenu = controller.menuController.rouletteMenu;

			vBack = new View("ro_roulette_bigbg.png", 0, 0, w, h, controller);
			vBack.setVisible(false);
			vBack.setAlpha(0);
			addView(vBack);

			String img = "roulette.png";
			if(!Define.isKR())
				img = "roulette_eng.png";

			vBoard = new View(img, 0, 0, w, h, controller);
			addView(vBoard);

			vArrow = new View("ro_roulette_bigpin2.png", w/2-20, 0, 41, 61, controller);
			vArrow.setAlpha(0);
			vArrow.setVisible(false);
			addView(vArrow);
		}


		public void startScale(){
			Animation ani = new Animation() {
				public void setData() {
					duration = 800;
					srcScale = 0.8f;
					dstScale = 1.2f;
				}
			};

			ani.setAniListener(new AniListener() {
				public void onAnimationEnd(Animation ani) {
					super.onAnimationEnd(ani);
					startAlpha();
				}
			});

			this.setAnimation(ani);
			startAni(true);
		}
		
		public void startAlpha(){
			vBack.setVisible(true);
			Animation ani = new Animation() {
				public void setData() {
					duration = 800;
					srcAlpha = 0;
					dstAlpha = 1;
				}
			};
			vBack.setAnimation(ani);
			vBack.startAni(true);

			vArrow.setVisible(true);
			ani = new Animation() {
				public void setData() {
					duration = 800;
					srcAlpha = 0;
					dstAlpha = 1;
				}
			};
			ani.setAniListener(new AniListener() {
				public void onAnimationEnd(Animation ani) {
					super.onAnimationEnd(ani);
					rouletteMenu.startRoulette();
				}
			});
			vArrow.setAnimation(ani);
			vArrow.startAni(true);
		}

		public void setDesign(RouletteDesign design){
			this.design = design;
			this.itemList = design.itemList;
			if(design.event){
				String img = "roulette2.png";
				if(!Define.isKR())
					img = "roulette_eng2.png";
				vBoard.setHandle(img);
			}
		}

		public void start(final RouletteDesign.RouletteItem rewardItem){
			this.reward = rewardItem;
			// Only the drawn board is reset to 0 here; degree keeps the start angle that a
			// create*Reward call already set, and the first update moves the board from there.
			vBoard.setDegreeZ(0, vBoard.centerX, vBoard.centerY);
			Log.i(TAG, "rewardItem" + rewardItem.title);
			bStart = true;
		}

		/**
		 * Chooses a ruby amount at random from Define.rouletteFirstReward and takes the first item
		 * whose getRuby equals it. If nothing matches, the loop leaves the last item in
		 * rewardItem.
		 */
		public RouletteDesign.RouletteItem createFirstReward(){
			
			RouletteDesign.RouletteItem rewardItem = null;
			int size = Define.rouletteFirstReward.size()-1;
			int index = UtilFunc.getRandom(0, size);
			int ruby = Define.rouletteFirstReward.get(index);

			for(int i=0;i<itemList.size();i++){
				rewardItem = itemList.get(i);
				if(rewardItem.getRuby(mainController)==ruby)
					break;
			}

			targetStart = rewardItem.startDegree;
			targetEnd = rewardItem.endDegree;

			// The ±5 margins keep the stop point inside the segment, and the trailing -5 cancels
			// the extra ~5.5 degrees beyond four turns that update adds. Example: segment 60–120,
			// random 90, degree 85, 85 + 1445.5 = 1530.5, which is 90.5 after removing four turns.
			degree = UtilFunc.getRandom(targetStart+5,targetEnd-5) -5;
			degreeSpeed = ROTATE_SPEED;
		
			return rewardItem;
		}
		
		/**
		 * Same selection as createFirstReward, but the ruby amount is drawn from
		 * Define.rouletteBlankInfo.randList.
		 */
		public RouletteDesign.RouletteItem createBlankReward(){
			
			RouletteDesign.RouletteItem rewardItem = null;
			int size = Define.rouletteBlankInfo.randList.size()-1;
			int index = UtilFunc.getRandom(0, size);
			int ruby = Define.rouletteBlankInfo.randList.get(index);

			for(int i=0;i<itemList.size();i++){
				rewardItem = itemList.get(i);
				if(rewardItem.getRuby(mainController)==ruby)
					break;
			}

			targetStart = rewardItem.startDegree;
			targetEnd = rewardItem.endDegree;

			degree = UtilFunc.getRandom(targetStart+5,targetEnd-5) -5;
			degreeSpeed = ROTATE_SPEED;
		
			return rewardItem;
		}

		
		/**
		 * Weighted pick over exactly the first six items (indices 0–5). Each prob is multiplied by
		 * ten and truncated, then summed into cumulative thresholds, so probabilities that add to
		 * 100 cover 0..1000. Example: probs 50, 20, 15, 10, 4, 1 give thresholds 500, 700, 850,
		 * 950, 990, 1000, and randVal 720 selects item 2. If randVal is above val6, rewardItem
		 * stays null and targetStart/targetEnd keep their previous values.
		 */
		public RouletteDesign.RouletteItem createRewardItem(){
			int randVal = UtilFunc.getRandom(0, 1000); // 0~1000 
			Log.i(TAG, "start randVal : "+randVal);

			int val1 = (int) (itemList.get(0).prob * 10);
			int val2 = val1 + (int) (itemList.get(1).prob * 10);
			int val3 = val2 + (int) (itemList.get(2).prob * 10);
			int val4 = val3 + (int) (itemList.get(3).prob * 10);
			int val5 = val4 + (int) (itemList.get(4).prob * 10);
			int val6 = val5 + (int) (itemList.get(5).prob * 10);

			RouletteDesign.RouletteItem rewardItem = null;
			if (randVal >=0 && randVal <= val1) {
				targetStart = itemList.get(0).startDegree;
				targetEnd = itemList.get(0).endDegree;
				rewardItem = itemList.get(0);
			} else if (val1 < randVal && randVal <=val2) {
				targetStart = itemList.get(1).startDegree;
				targetEnd = itemList.get(1).endDegree;
				rewardItem = itemList.get(1);
			} else if (val2 < randVal && randVal <=val3) {
				targetStart = itemList.get(2).startDegree;
				targetEnd = itemList.get(2).endDegree;
				rewardItem = itemList.get(2);
			} else if (val3 < randVal && randVal <=val4) {
				targetStart = itemList.get(3).startDegree;
				targetEnd = itemList.get(3).endDegree;
				rewardItem = itemList.get(3);
			} else if (val4 < randVal && randVal <=val5) {
				targetStart = itemList.get(4).startDegree;
				targetEnd = itemList.get(4).endDegree;
				rewardItem = itemList.get(4);
			} else if (val5 < randVal && randVal <=val6) {
				targetStart = itemList.get(5).startDegree;
				targetEnd = itemList.get(5).endDegree;
				rewardItem = itemList.get(5);
			}

			Log.i(TAG, "targetStart:" + targetStart + " , targetEnd:" + targetEnd);

			degree = UtilFunc.getRandom(targetStart+5,targetEnd-5) -5;
			degreeSpeed = ROTATE_SPEED;

			return rewardItem;
		}

		/**
		 * Called once per frame. Speed falls by resistance each step, so the wheel slows linearly.
		 * Once speed is no longer positive, stop runs, and the board is drawn at the final degree.
		 */
		public void update(){
			if(bStart){
				if(degreeSpeed >0){
					degree += degreeSpeed;
					degreeSpeed -=resistance;
				}else{
					stop();
				}
				vBoard.setDegreeZ(degree, vBoard.centerX, vBoard.centerY);
			}
		}

		/**
		 * Clearing bStart freezes update, so the board stays at its last angle and onReward is not
		 * called again.
		 */
		public void stop(){
			rouletteMenu.onReward(reward);
			bStart = false;
		}

}
