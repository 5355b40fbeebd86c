/*
 * Lays out one history row with date, change, resulting amount and a left-aligned description,
 * plus a hidden number column and a bottom divider. setData parses the same date
 * time||change||result||description record as HistoryItem and passes each part to its setter.
 * optimizeSize estimates the height of "|!"-separated text and grows the row through changeSize.
 */
package zennodex.mobile.world.menu.history;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class RubyItem extends View {
	public TextView tvNum, tvRuby, tvResRuby, tvDes;
	public TextBox tvDate;
	public View lineBottom;

	public RubyItem(int image, float x, float y, int width, int height, MainController mainController) {
		super(image, x, y, width, height, mainController);
		int cellW = width / 4;

		tvNum = new TextView(0, 0, 30, height, mainController);
		tvNum.setTextColor(Color.BLACK);
		tvNum.setVisible(false);
		addView(tvNum);

		tvDate = new TextBox(-1, 20,0, 130, height, mainController);
		tvDate.setTextColor(Color.BLACK);
		addView(tvDate);

		tvRuby = new TextView(-1, 150,0, 148, height, mainController);
		tvRuby.setTextColor(Color.BLACK);
		addView(tvRuby);

		// These columns start at the previous column's virtualRight, so changing one width shifts
		// every column after it.
		tvResRuby = new TextView(-1, tvRuby.virtualRight,0, 148, height, mainController);
		tvResRuby.setTextColor(Color.BLACK);
		addView(tvResRuby);
		
		tvDes = new TextView(-1, tvResRuby.virtualRight,0, 254, height, mainController);
		tvDes.setTextColor(Color.BLACK);
		tvDes.setAlign(Align.LEFT);
		addView(tvDes);

		lineBottom = new View ("color_c9c9c9.png", 0, height-1, width, 1, mainController);
		addView(lineBottom);
	}

	int fontAllSize = 20;

	public RubyItem(String image, float x, float y, int width, int height, MainController mainController) {
		// Looks up the texture handle registered under the image name; the constructor without an
		// image passes -1.
		this(TextureManager.handleMap.get(image), x, y, width, height, mainController);
	}

	public RubyItem(float x, float y, int width, int height, MainController mainController) {
		this(-1, x, y, width, height, mainController);
	}

	//data형식 날짜 시간||변화량||결과||설명
	public void setData(String inputData){
		String[] dataArr = inputData.split("\\|\\|");

		String[] timeArr = dataArr[0].split(" ");
		if(timeArr.length == 1){
			Log.e(TAG, "timeArr : 1");
		}
		String date = timeArr[0];
		String time = timeArr.length > 1 ? timeArr[1] : "";
		String change = dataArr[1];
		String result = dataArr[2];
		String des = dataArr[3];

		//설정..
		if(!change.contains("-")){
			change = "+" + change;
		}

		setDate(date + "\n" + time);
		setRuby(change, change.contains("-") ? Color.RED : Color.BLUE);
		setResRuby(result);
		setDes(des);
	}

	public void setResRuby(String str){
		tvResRuby.setText(str, fontAllSize);
	}

	public void setDate(String date){
		tvDate.setText(date, fontAllSize);
	}

	public void setRuby(String ruby, int color){
		tvRuby.setTextColor(color);
		tvRuby.setText(ruby, fontAllSize);
	}

	public void setDes(String des){
		tvDes.setText(des, fontAllSize);
	}

	public void optimizeSize(String ori, int fontSize){
		// Each "|!" marks a line, and the height of the first piece with nonzero bounds is used
		// for every line. At fontSize 20 and scaleY 1 the margin is 5, so three lines of height 15
		// give (15 + 5) * 3 + 5 = 65.
		String[] devideStr = ori.split("\\|!");
		int lineCnt = devideStr.length;
		float LINE_M = getLineMargin(fontSize);

		int h = 0;
		int realTextH;

		Paint p = new Paint();
		p.setTextSize(fontSize * Define.scaleY);
		int fontHeight = 0;
		for(int cnt=0;cnt<devideStr.length;cnt++){
			String printText = devideStr[cnt];

			Rect bounds = new Rect();
			p.getTextBounds(printText, 0, printText.length(), bounds);

			fontHeight = bounds.height();
			if(fontHeight != 0)
				break;
		}

		realTextH = lineCnt != 0 ?(int)((fontHeight + LINE_M) * lineCnt + LINE_M) : h;
		changeSize(realTextH, fontHeight);
	}

	public float getLineMargin(int fontSize){
		return (fontSize * Define.scaleY) / 4f;
	}

	public void changeSize(int realTextH, int fontHeight){
		// The row only grows: when the text needs at least the current height, the height becomes
		// realTextH plus two font heights; shorter text leaves it unchanged.
		if(realTextH >= height){
			setHeight(realTextH + (fontHeight * 2));
		}
	}

}
