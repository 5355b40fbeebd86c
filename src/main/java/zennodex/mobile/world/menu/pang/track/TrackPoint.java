/*
 * Displays one ladder entry as three stacked labels (ranking, score and a grey name), each a third
 * of the height, and keeps the parsed numbers for sorting. Records arrive through setDataStr as
 * comma-separated text or are copied from another entry. tpLeft and tpRight are neighbour links
 * that RankingTrack.calTrack sets.
 */
package zennodex.mobile.world.menu.pang.track;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class TrackPoint extends View {

	public TextView tvRanking, tvScore, tvName;
	public String id;
	public int ranking;
	public long score;
	String name;
	public String data;
	
	public TrackPoint tpRight, tpLeft;
	
	public TrackPoint(float x, float y, int w, int h, MainController mc) {
		super(-1, x, y, w, h, mc);
		
		int viewHeight = h/3;
		tvRanking = new TextView(0, 0, w, viewHeight, mainController);
		tvRanking.setScalePivot(tvRanking.centerX, tvRanking.centerY);
		addView(tvRanking);
		
		tvScore = new TextView(0, tvRanking.virtualBottom, w, viewHeight, mainController);
		tvScore.setScalePivot(tvScore.centerX, tvScore.centerY);
		addView(tvScore);
		
		tvName = new TextView(0, tvScore.virtualBottom, w, viewHeight, mainController);
		tvName.setTextColor(0xff888888);
		addView(tvName);
	}

	public void startChangeAni(){
		// Pulses the ranking and score labels between scale 1 and 1.3, with duration 50 and
		// repeatCnt 5.
		Animation rankingAni = new Animation() {
			
			@Override
			public void setData() {
				duration = 50;
				srcScale = 1;
				dstScale = 1.3f;
				
				repeatCnt = 5;
				repeatMode = 1;
			}
		};
		tvRanking.setAnimation(rankingAni);
		tvRanking.startAni(true);
		
		Animation scoreAni = new Animation() {
			
			@Override
			public void setData() {
				duration = 50;
				srcScale = 1;
				dstScale = 1.3f;
				
				repeatCnt = 5;
				repeatMode = 1;
			}
		};
		tvScore.setAnimation(scoreAni);
		tvScore.startAni(true);
	}
	
	/**
	 * Returns true only when a numeric ranking differs from the stored one; non-numeric text such
	 * as "--" is shown as is at size 30, leaves ranking untouched and returns false.
	 */
	public boolean setRanking(String ranking){
		String rt = resources.getString(R.string.pang_ranking_st);
		boolean changed = false;
		try{
			int rankingInt = Integer.valueOf(ranking);
			if(this.ranking != rankingInt){
				changed = true;
			}
			this.ranking = rankingInt;
			tvRanking.setText(ranking+rt, 35);
		}catch(NumberFormatException e){
			tvRanking.setText(ranking, 30);
		}
		return changed;
	}
	
	public void setScore(String score){
		String st = resources.getString(R.string.pang_ranking_score);
		try{
			// Non-numeric text is shown raw and the previous numeric score is kept, so sorting
			// still uses it.
			this.score = Long.valueOf(score);
			tvScore.setText(UtilFunc.formatLength(this.score)+st, 30);
		}catch(NumberFormatException e){
			tvScore.setText(score, 30);
		}
	}
	
	public void setID(String id){
		this.id = id;
	}
	
	public boolean isEmpty(){
		return data == null;
	}
	
	/**
	 * Expects ranking,id,score,name; null is ignored, and fewer than four fields throws
	 * ArrayIndexOutOfBoundsException after data is already stored.
	 */
	public void setDataStr(String data){
		if(data == null)
			return;
		this.data = data;
		String[] split1 = data.split(",");
		setData(split1[0], split1[1], split1[2], split1[3]);
	}
	
	public void setData(String rankingStr, String id, String scoreStr, String nameStr){
		setRanking(rankingStr);
		setID(id);
		setScore(scoreStr);
		setName(nameStr);
	}
	
	public void setData(TrackPoint tp){
		// Copies through strings, so the copy goes through the same parsing and formatting as
		// parsed input.
		setData(tp.ranking+"", tp.id, tp.score+"", tp.name);
	}
	
	public void initData(){
		// Only the labels, id and name show dashes; the ranking and score numbers keep their old
		// values.
		setRanking("--");
		setID("--");
		setScore("--");
		setName("--");
	}
	
	public void clearLink(){
		tpLeft = tpRight = null;
	}

	public void setName(String str) {
		this.name = str;
		tvName.setText(str, 30);

	}
}
