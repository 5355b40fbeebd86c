/*
 * Shows the player's live place on a score ladder, with the player in the left slot and the next
 * higher-scoring rival in the right slot. setRankingList and setMyRanking load the records. Each
 * calTrack call then re-sorts everyone by score, reassigns ranks and relinks neighbours. When the
 * player's rank changes, hidden copies (aniLeft, aniRight, aniNext) loaded with the data from
 * before the update play a swap or top-reach animation, and the real slots are hidden while the
 * copies move.
 */
package zennodex.mobile.world.menu.pang.track;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RankingTrack extends View{

	public TrackPoint tpLeft, tpRight;
	public float tpLeftX, tpRightX;
	public int tpWidth, tpHeight;
	
	public RankingTrack(float x, float y, int w, int h, MainController mc) {
		super(-1, x, y, w, h, mc);
		
		// Each slot is half the track wide and the right slot starts at w/2, so w=400 gives two
		// 200-wide slots at x 0 and 200.
		tpWidth = w/2;
		tpHeight = h;
		
		tpLeftX = 0;
		tpRightX = w/2;
		
		tpLeft = new TrackPoint(tpLeftX, 0, tpWidth, tpHeight, mainController);
		tpRight = new TrackPoint(tpRightX, 0, tpWidth, tpHeight, mainController);
		
		addView(tpLeft);
		addView(tpRight);
		
		tpList = new ArrayList<TrackPoint>();
		// Must run after both slots exist, because it reads their x positions.
		createAniTp();
		
		comparator = new Comparator<TrackPoint>() {
			
			@Override
			public int compare(TrackPoint lhs, TrackPoint rhs) {
				// Sorts ascending by score, so the highest scorer ends up last in the list.
				return (int) (lhs.score - rhs.score);
			}
		};
	}
	
	ArrayList<TrackPoint> tpList;
	
	/**
	 * Expects colon-separated records, each in TrackPoint.setDataStr's comma format; the current
	 * user's own record is dropped so the player appears only as tpLeft.
	 */
	public void setRankingList(String data){
		String[] split1 = data.split(":");
		for(int i=0; i<split1.length; i++){
			TrackPoint tp = new TrackPoint(0, 0, tpWidth, tpHeight, mainController);
			tp.setDataStr(split1[i]);
			if(!tp.id.equals(mainController.serverController.userInfo.getId()))
				tpList.add(tp);
		}
	}
	
	public void setMyRanking(String data){
		tpLeft.setDataStr(data);
	}
	
	public Comparator<TrackPoint> comparator;
	
	public void calTrack(long score){
		// Copies the old right rival, the one beyond it and the player's old data into the
		// animation copies before re-ranking, so the animations start from the previous state.
		if(tpLeft.tpRight != null){
			aniRight.setData(tpLeft.tpRight);
			if(tpLeft.tpRight.tpRight != null)
				aniNext.setData(tpLeft.tpRight.tpRight);
		}
		aniLeft.setData(tpLeft);
		
		tpLeft.setScore(score+"");
		
		ArrayList<TrackPoint> list = new ArrayList<TrackPoint>();
		list.addAll(tpList);
		list.add(tpLeft);
		// Collections.sort is stable and tpLeft is added last, so on a tie the player sorts after
		// equal rivals and gets the better rank: rival A at 100 and the player at 100 give A rank
		// 2 and the player rank 1.
		Collections.sort(list, comparator);
	
		
		boolean tpLeftChanged = false;
		int size = list.size();
		for(int i=0;i<size; i++){
			TrackPoint tp = list.get(i);
			// Ranks count down from the end of the list: scores [100, 250, 400] get ranks 3, 2, 1.
			boolean changed = tp.setRanking((size-i)+"");
			if(tp == tpLeft && changed)
				tpLeftChanged = true;
			// Links are cleared before relinking so no entry keeps a neighbour from the previous
			// order.
			tp.clearLink();
		}
		for(int i=0; i<list.size()-1; i++){
			TrackPoint tp1 = list.get(i);
			TrackPoint tp2 = list.get(i+1);
			// Each entry's tpRight becomes the next higher scorer and its tpLeft the next lower
			// one.
			tp1.tpRight = tp2;
			tp2.tpLeft = tp1;
		}
		if(tpLeftChanged){
			// No higher neighbour means the player is now rank 1.
			if(tpLeft.tpRight == null)
				startTopAni();
			else
				startChangeAni();
		}
		
		// The right slot shows the rival just above, or dashes when the player leads.
		if(tpLeft.tpRight != null)
			tpRight.setData(tpLeft.tpRight);
		else
			tpRight.initData();
	}
	
	public void createAniTp(){
		// Half the gap between the slot x positions, which is the midpoint the swap passes
		// through; with w=400 this is 100.
		rightHalf = (tpRight.x - tpLeft.x)/2;
		
		aniTop = tpLeft.y - 100*Define.scaleY;
		
		aniLeft = new TrackPoint(tpLeftX, 0, tpWidth, tpHeight, mainController);
		aniLeft.setVisible(false);
		aniLeft.setScalePivot(aniLeft.centerX, aniLeft.centerY);
		addView(aniLeft);

		aniRight = new TrackPoint(tpRightX, 0, tpWidth, tpHeight, mainController);
		aniRight.setVisible(false);
		aniRight.setScalePivot(aniRight.centerX, aniRight.centerY);
		addView(aniRight);
		
		// Placed just right of the right slot so it can slide in during startLeftMove.
		aniNext = new TrackPoint(aniRight.virtualRight, 0, tpWidth, tpHeight, mainController);
		aniNext.setVisible(false);
		aniNext.setScalePivot(aniNext.centerX, aniNext.centerY);
		addView(aniNext);
	}
	
	public float rightHalf;
	public float aniTop;
	public TrackPoint aniLeft;
	public TrackPoint aniRight;
	public TrackPoint aniNext;
	
	int aniDuration = 200;
	public int moveDuration = 200;
	/**
	 * The player's copy moves to the midpoint and grows to 1.3 about its bottom edge over duration
	 * 400; both right-side views are hidden because no rival is above.
	 */
	public void startTopAni(){
		tpLeft.setVisible(false);
		Animation topAni = new Animation() {
			
			@Override
			public void setData() {
				duration = 400;
				srcX = tpLeft.x;
				dstX = tpLeft.x + rightHalf;
				
				srcScale = 1;
				dstScale = 1.3f;
			}
		};
		topAni.setTimeBase(false);
		topAni.setAniListener(new AniListener() {
			
			@Override
			public void onAnimationEnd(Animation ani) {
				super.onAnimationEnd(ani);
				
				// Refreshes the copy with the player's new rank and score once it settles.
				aniLeft.setData(tpLeft);
			}
		});
		aniLeft.setVisible(true);
		aniLeft.setScalePivot(aniLeft.centerX, aniLeft.bottom);
		aniLeft.setAnimation(topAni);
		aniLeft.startAni(true);
		
		aniRight.setVisible(false);
		
		tpRight.setVisible(false);
	}
	
	public void startChangeAni(){
		// ranking stays 0 until a numeric ranking is parsed into aniRight, so with no known
		// previous rival nothing plays and tpLeft stays visible.
		if(aniRight.ranking == 0)
			return;
		tpLeft.setVisible(false);
		// The player's old copy goes from the left slot to the midpoint growing to 1.5, then on to
		// the right slot shrinking back, taking the new data for the second leg.
		Animation leftAni1 = new Animation() {
			
			@Override
			public void setData() {
				duration = aniDuration;
				srcX = tpLeft.x;
				dstX = tpLeft.x + rightHalf;
				
				srcScale = 1;
				dstScale = 1.5f;
			}
		};
		leftAni1.setTimeBase(false);
		leftAni1.setAniListener(new AniListener() {
			
			@Override
			public void onAnimationEnd(Animation ani) {
				super.onAnimationEnd(ani);
				
				Animation leftAni2 = new Animation() {
					
					@Override
					public void setData() {
						duration = aniDuration;
						srcX = tpLeft.x + rightHalf;
						dstX = tpRight.x;
						
						srcScale = 1.5f;
						dstScale = 1;
					}
				};
				leftAni2.setTimeBase(false);
				aniLeft.setAnimation(leftAni2);
				aniLeft.setData(tpLeft);
				leftAni2.setAniListener(new AniListener() {
					
					@Override
					public void onAnimationEnd(Animation ani) {
						super.onAnimationEnd(ani);
					}
				});
			}
		});
		aniLeft.setVisible(true);
		aniLeft.setAnimation(leftAni1);
		aniLeft.startAni(true);
		
		tpRight.setVisible(false);
		
		// The overtaken rival moves the opposite way, shrinking to 0.5 at the midpoint and then
		// regrowing into the left slot.
		Animation rightAni1 = new Animation() {
			
			@Override
			public void setData() {
				duration = aniDuration;
				srcX = tpRight.x;
				dstX = tpRight.x - rightHalf;
				
				srcScale = 1;
				dstScale = 0.5f;
			}
		};
		rightAni1.setTimeBase(false);
		aniRight.setVisible(true);
		aniRight.setAnimation(rightAni1);
		aniRight.startAni(true);
		rightAni1.setAniListener(new AniListener() {
			
			@Override
			public void onAnimationEnd(Animation ani) {
				super.onAnimationEnd(ani);
				Animation rightAni2 = new Animation() {
					
					@Override
					public void setData() {
						duration = aniDuration;
						srcX = tpRight.x -rightHalf;
						dstX = tpLeft.x;
						
						srcScale = 0.5f;
						dstScale = 1.0f;
					}
				};
				rightAni2.setTimeBase(false);
				aniRight.setAnimation(rightAni2);
				// After re-sorting, the overtaken rival is the player's lower neighbour, so the
				// copy shows its new rank.
				if(tpLeft.tpLeft != null)
					aniRight.setRanking(tpLeft.tpLeft.ranking+"");
				rightAni2.setAniListener(new AniListener() {
					
					@Override
					public void onAnimationEnd(Animation ani) {
						super.onAnimationEnd(ani);
						
						startLeftMove();
					}
				});
			}
		});
		aniRight.setVisible(true);
		aniRight.setAnimation(rightAni1);
		aniRight.startAni(true);
	}
	
	/**
	 * Slides the track one slot left: the player copy moves from the right slot to the left, the
	 * rival copy from the left slot past the left edge, and aniNext from beyond the right slot
	 * into it.
	 */
	public void startLeftMove(){
		Animation leftMove = new Animation() {
			
			@Override
			public void setData() {
				duration = moveDuration;
				srcX = tpRight.x;
				dstX = tpLeft.x;
			}
		};
		leftMove.setAniListener(new AniListener() {
			
			@Override
			public void onAnimationEnd(Animation ani) {
				super.onAnimationEnd(ani);
				
				// Once the slide ends, the real slots, already holding calTrack's new data,
				// reappear and all three copies are hidden.
				tpRight.setVisible(true);
				aniRight.setVisible(false);
				aniRight.startAni(false);
				tpLeft.setVisible(true);
				aniLeft.setVisible(false);
				aniLeft.startAni(false);
				aniNext.setVisible(false);
				aniNext.startAni(false);
				
			}
		});
		aniLeft.setAnimation(leftMove);
		
		Animation rightMove = new Animation() {
			
			@Override
			public void setData() {
				duration = moveDuration;
				srcX = tpLeft.x;
				dstX = -tpLeft.width;
			}
		};
		aniRight.setAnimation(rightMove);
		
		Animation nextMove = new Animation() {
			
			@Override
			public void setData() {
				duration = moveDuration;
				srcX = tpRight.right;
				dstX = tpRight.x;
			}
		};
		aniNext.setVisible(true);
		aniNext.setAnimation(nextMove);
		aniNext.startAni(true);
	}

}
