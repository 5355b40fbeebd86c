/*
 * Builds a dialog box: top and bottom edge images with a background between them, a title row, a
 * text body, and a bottom row with OK and cancel text buttons, each half the width. Only the
 * constructor that takes no image calls init, and methods that use title, body or the buttons need
 * init to have run. setBody and setView enlarge the dialog through changeSize, which stretches the
 * body, recentres the box vertically on screen and moves the button row, bottom edge and
 * background to match. destroy releases the text children and queues the destroy action on the
 * menu controller.
 */
package zennodex.mobile.world.menu.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class PopView extends View
{
	public static int popWidth = 600;
	public static int popHeight = 400;
	public static float bodyMarginX = 30;
	/**
	 * 600 minus a 30-unit margin on each side gives 540.
	 */
	public static int bodyWidth = popWidth - (int)(bodyMarginX*2);
	public static int bodyFontSize = 30;
	public View bg, edgeTop, edgeBottom;
	public TextView title;
	public TextBox body;

	public RectView backBtn;
	public TextView btnOk, btnCancel;
	public View btnCancelOther;
	public ScrollView scrollView;
	public Boolean cancelable = true;
	public Act destroyAct;
	public View view;

	public PopView(float x, float y, int w, int h, MainController mainController)
	{
		super(-1, x, y, w, h, mainController);

		init();
	}

	public PopView(String imgFileName, float x, float y, int w, int h, MainController mainController)
	{
		super(imgFileName, x, y, w, h, mainController);
	}

	public PopView(int handleIndex, float x, float y, int w, int h, MainController mainController)
	{
		super(handleIndex, x, y, w, h, mainController);
	}

	public void setView(View view){
		this.view = view;
		addView(view);

		// Five virtual units of extra height, converted to screen units.
		int ch = (int)(Define.scaleY * 5);

		// The view is centred horizontally and placed directly under the title.
		view.setVirtualPositionX(getAlignVirtualCenterX(view.virtualWidth));
		view.setVirtualPositionY(title.virtualBottom);

		// The dialog grows only if the view is taller than the current body, since changeSize
		// ignores smaller heights.
		changeSize((int)(view.height + ch), 0);
	}

	public void createBtnCancelOther(String imgFileName, float x, float y, int w, int h, boolean touchAni, String aniFileName){
		btnCancelOther = new View(imgFileName, x, y, w, h, mainController);
		btnCancelOther.setTouchAni(touchAni, aniFileName);
		btnCancelOther.setAct(new PopAct(mainController) {
			@Override
			public void run() {
				super.run();
				// 따로 Act실행하고 싶지 않아요. 그냥 터치 애니메이션만 넣은것임 ㅎㅎ
			}
		});
		addView(btnCancelOther);
		addTouch(btnCancelOther);
	}

	public void init()
	{
		addView(edgeTop = new View("pop_top.png", 0,0, virtualWidth, 20, mainController));
		addView(edgeBottom = new View("pop_bottom.png", 0,virtualHeight-20, virtualWidth, 20, mainController));
		// For a 400-high popup the edges span 0–20 and 380–400, leaving a 360-high background.
		int bh = (int)(edgeBottom.virtualY - edgeTop.virtualBottom);
		addView(bg = new View("ab_back.png", 0,edgeTop.virtualBottom, virtualWidth, bh, mainController));

		int w = virtualWidth / 2;

		addView(title = new TextView(bodyMarginX,0, virtualWidth-(int)(bodyMarginX*2), 100, mainController));
		// The body fills what remains above an 80-unit button row. For height 400 it runs from 100
		// to 320, with the buttons at 320–400.
		body = new TextBox(-1, bodyMarginX,title.virtualBottom, bodyWidth, virtualHeight - title.virtualHeight - 80, mainController);
		body.setTextBold(false);
		addView(body);

		addView(backBtn = new RectView(0,body.virtualBottom, virtualWidth, 80, mainController));

		btnOk = new TextView(0,body.virtualBottom, w, 80, mainController);
		btnOk.setAlign(Paint.Align.CENTER);
		btnOk.setTextColor("#51B0FF");
		btnOk.setText(R.string.str_pop_confirm, 30);
		addView(btnOk);
		addTouch(btnOk);

		btnCancel = new TextView(btnOk.virtualRight,body.virtualBottom, w, 80, mainController);
		btnCancel.setAlign(Paint.Align.CENTER);
		btnCancel.setTextColor("#51B0FF");
		btnCancel.setText(R.string.str_pop_cancel, 30);
		addView(btnCancel);
		addTouch(btnCancel);
	}

	public ScrollView createScrollView(float x, float y, int w, int h, MainController mainController, int scrollType){
		// x and y are relative to the popup's own virtual origin. The scroll view is stored and
		// returned but not added as a child here.
		scrollView = new ScrollView(-1, virtualX+x, virtualY+y, w, h ,mainController, scrollType);
		return scrollView;
	}
	public ScrollView getScrollView(){
		return scrollView;
	}

	public void setCancelable(boolean b)
	{
		cancelable = b;
	}

	public void setTitle(String text, int fontSize, int color)
	{
		title.setText(text, fontSize);
		title.setTextColor(color);
	}
	public void setTitle(String text, int fontSize, String color)
	{
		title.setText(text, fontSize);
		title.setTextColor(color);
	}

	public void setTitle(int strId, int fontSize)
	{
		setTitle(resources.getString(strId), fontSize, Color.BLACK);
	}

	public void setTitle(String text, int fontSize)
	{
		setTitle(text, fontSize, Color.BLACK);
	}

	public void setBody(int strId, int fontSize)
	{
		setBody(resources.getString(strId), fontSize);
	}

	public void setBody(String text, int fontSize)
	{
		// Resizing happens before the text is set, so the body already has its final height.
		optimizeSize(text, fontSize);

		body.setText(text, fontSize, Color.BLACK);
		body.setTextColor(Color.BLACK);
	}

	public void setBody(String text, int fontSize, Paint.Align align)
	{
		optimizeSize(text, fontSize);
		body.setAlign(align);

		body.setText(text, fontSize, Color.BLACK);
		body.setTextColor(Color.BLACK);
	}

	/**
	 * Estimates the text height from the line count and the height of the first line's bounds at
	 * the scaled font size. For example, 3 lines, each 28 high, with lineMargin 10 give 28*3+20 =
	 * 104, passed along with 28 as padding. The loop stops after its first pass unless that line
	 * measured zero height, as an empty first line does.
	 */
	public void optimizeSize(String bodyStr, int fontSize)
	{
		String[] split = bodyStr.split("\n");
		float lineMargin = body.getLineMargin(fontSize);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(body.textColor);
		paint.setTextSize(fontSize*Define.scaleY);

		if(body.bold)
			paint.setTypeface(menuController.font);
		else
			paint.setTypeface(menuController.fontLight);

		int textHeight = 0;
		int totalHeight = 0;
		for(int i=0; i<split.length; i++)
		{
			if(textHeight != 0)
				break;

			Rect text_bounds = new Rect();
			paint.getTextBounds(split[0], 0, split[0].length(), text_bounds);
			textHeight = (int)text_bounds.height();
			totalHeight = textHeight * split.length + (int)(lineMargin*(split.length - 1));
		}

		changeSize(totalHeight, textHeight);
	}

	public void changeSize(int height, int spacingHeight)
	{
		//높이가 body보다 작개 조정하지 않음
		if(height < body.height)
			return;

		// The body gets spacingHeight of padding above and below. The box is centred using the
		// unpadded height plus the title height.
		body.setHeight(height + spacingHeight*2);
		setPositionY(UtilFunc.getAlignCenterY((int)(height + title.height)));
		backBtn.setPositionY(body.bottom);
		btnOk.setPositionY(body.bottom);
		btnCancel.setPositionY(body.bottom);

		// Lines up the bottom edge's lower border with the bottom of the button row: body bottom
		// plus 80 minus 20.
		edgeBottom.setPositionY(body.bottom + (btnOk.height - edgeBottom.height));

		int bh = (int)(edgeBottom.y - edgeTop.bottom);
		bg.setSize((int)bg.width, bh);

		// NoticeView's update button is not one of the fields moved above, so it is repositioned
		// here.
		if(this instanceof NoticeView)
		{
			NoticeView noticeView = (NoticeView)this;
			noticeView.tvUpdate.setPositionY(body.bottom);
		}
	}

	public void setOk(Act okAct)
	{
		btnOk.setAct(okAct);
	}

	public void setCancel(Act cancelAct)
	{
		if(cancelAct == null)
		{
			// With no cancel action the cancel button is hidden and OK is centred: 600/2 − 300/2 =
			// 150.
			float setX = virtualWidth/2 - btnOk.virtualWidth/2;
			btnOk.setVirtualPositionX(setX);
			btnCancel.setVisible(false);
		}
		else
			btnCancel.setAct(cancelAct);
	}

	public void setOnDestroy(Act act)
	{
		destroyAct = act;
	}

	@Override
	public void destroy()
	{
		if(title != null)
			title.destroy();

		if(body != null)
			body.destroy();

		if(btnCancel != null)
			btnCancel.destroy();

		if(btnOk != null)
			btnOk.destroy();

		// The action is queued instead of run directly, and cleared so a repeated destroy does not
		// queue it twice.
		if(destroyAct != null)
		{
			menuController.addEvent(destroyAct);
			destroyAct = null;
		}
	}
}
