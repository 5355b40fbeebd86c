/*
 * Shows a paged, scrolling history for one currency (ruby, gold or bp), chosen by the "type" entry
 * of the menu parameter. init builds the backgrounds, a header with the balance fetched from the
 * server, and a vertical ScrollView. loadHistory reads that type's "&"-separated records from
 * local storage into lineList. startLoading then passes successive 30-record pages from getHistory
 * to addScrollData, which appends HistoryItem rows. Reaching the bottom of the scroll loads the
 * next page.
 */
package zennodex.mobile.world.menu.history;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class HistoryMenu extends Menu {

	public HistoryMenu(MainController mainController) {
		super(mainController);
		dirName = "history";
	}

	int itemHeight = 88;

	@Override
	public void init(MenuParam param) {
		super.init(param);

		// curType must be set before the create calls, which read it through getTypeStr,
		// getTypeImg, getTypeValue and getTypePath.
		curType = ((Integer)param.get("type")).intValue();

		menuController.setActionBar(thisMenu);
		setBaseColor("#dfdfdf");
		actionBar.btnSetting.setVisible(false);
		// createBase must run before createScroll, which sizes the list from bg.virtualBottom.
		createBase();

		createBgTop();

		createHeader();
		createScroll();
	}

	public View bgTop;
	/**
	 * scrollY is both the height of bgTop and the top of the scroll view, so the list begins
	 * exactly where the top background ends.
	 */
	float scrollY = 273;
	public void createBgTop(){
		bgTop = new View("color_dfdfdf.png", 0,0, (int)Define.virtualWidth, (int)scrollY, mainController);
	}

	public long getTypeValue(){
		long value = 0;
		// A NetworkError shows a toast and leaves the value at 0; an unknown type also yields 0.
		try {
			switch (curType){
				case HISTORY_TYPE_RUBY:
					value = serverController.getUserRuby();
					break;
				case HISTORY_TYPE_GOLD:
					value = serverController.getUserGold();
					break;
				case HISTORY_TYPE_BP:
					value = serverController.getUserBp();
					break;
			}
		} catch (NetworkError e) {
			mainController.showToast(R.string.str_network_error_body);
		}
		return value;
	}

	public int curType;
	public static final int HISTORY_TYPE_RUBY		= 0;		//history
	public static final int HISTORY_TYPE_GOLD		= 1;		//history
	public static final int HISTORY_TYPE_BP			= 2;		//history

	View bg;
	public void createBase(){
		actionBar.changeBgBlock();
		setTitle(resources.getString(R.string.history_title).replace("$n", getTypeStr()));

		bg = new View("co_bg1.png", 12,92, 696,1176,mainController);
	}

	public int headerHeight = 181;
	View headerBg;
	public void createHeader(){
		headerBg = new View("goldrubybp_topbg.png",12,92,696,headerHeight,mainController);

		// Labels occupy the last 40 units of the 181-high header, each one unit right of the
		// matching HistoryItem column.
		TextView tvHeaderDate = new TextView(0+1, 181-40,170,40,mainController);
		tvHeaderDate.setText(R.string.date_str, 23);
		headerBg.addView(tvHeaderDate);

		TextView tvHeaderDes = new TextView(0+172, 181-40,196,40,mainController);
		tvHeaderDes.setText(R.string.history_header_02, 23);
		headerBg.addView(tvHeaderDes);

		TextView tvHeaderChange = new TextView(0+369, 181-40,126,40,mainController);
		tvHeaderChange.setText(R.string.history_header_03, 23);
		headerBg.addView(tvHeaderChange);

		TextView tvHeaderResult = new TextView(0+496, 181-40,199,40,mainController);
		tvHeaderResult.setText(resources.getString(R.string.history_header_04).replace("$n", getTypeStr()), 23);
		headerBg.addView(tvHeaderResult);

		int cellHeight = 57;
		View tyImg = new View(getTypeImg(),Define.isKR() ? 209 : 239,18,54,cellHeight,mainController);
		headerBg.addView(tyImg);

		TextView tvType = new TextView(268, 18 ,219,cellHeight,mainController);
		tvType.setTextColor("#232323");
		tvType.setText(resources.getString(R.string.history_title02).replace("$n", getTypeStr()), 35);
		headerBg.addView(tvType);

		int cellWidth = 306;
		TextView tvTypeValue = new TextView(195, 78 ,cellWidth,49,mainController);
		tvTypeValue.setTextColor("#ff8f21");
		tvTypeValue.setText(UtilFunc.formatLength(getTypeValue()), 35);
		headerBg.addView(tvTypeValue);
	}

	public void showError(String title, String body){
		PopAct act = new PopAct(mainController){
			@Override
			public void run() {
				super.run();
			}
		};
		menuController.showPop(
				title,
				body,
				act, null);
	}

	public void showError(int title, int body){
		showError(resources.getString(title), resources.getString(body));
	}

	public ScrollView scrollHistory;
	public void createScroll(){
		endPage = false;

		// bgBottom runs from the bottom of bg to the bottom of the surface. Subtracting its height
		// lenH and scrollY from the surface height leaves a scroll height of bg.virtualBottom -
		// 273, so the list ends where bg ends.
		int lenH = (int) (Define.surfaceStandHeight - bg.virtualBottom);
		bgBottom = new View("color_dfdfdf.png", 0,bg.virtualBottom, (int)Define.virtualWidth, lenH , mainController);

		int rubyLineHeight = (int)Define.surfaceStandHeight;


		scrollHistory = new ScrollView(-1,12,scrollY, 696, rubyLineHeight - ((int)scrollY) - lenH, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
		scrollHistory.setSlide(true);
		scrollHistory.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

		// The callback reads the field pageIdx, which startLoading has already moved past the last
		// loaded page.
		scrollHistory.setActOnBottom(new Act() {
			@Override
			public void run() {
				super.run();
				startLoading(pageIdx);
			}
		});

		// The whole history is read into lineList first, and pages are then sliced from it
		// starting at page 0.
		loadHistory();
		startLoading(0);
	}

	public ArrayList<String> lineList;

	public boolean endPage;
	/**
	 * pageIdx advances only when a page is returned, so bottom hits after the last page keep
	 * asking for the same missing page and add nothing.
	 */
	public void startLoading(int pageIdx){
		ArrayList<String> list = getHistory(pageIdx);
		addScrollData(list);
		if (list != null) {
			this.pageIdx ++;
		}
	}

	public static String separator = "&";
	public String getTypePath(){
		String retValue = "";
		switch (curType){
			case HISTORY_TYPE_RUBY:
				retValue = FileHandler.PATH_RUBY_HISTORY;
				break;
			case HISTORY_TYPE_GOLD:
				retValue = FileHandler.PATH_GOLD_HISTORY;
				break;
			case HISTORY_TYPE_BP:
				retValue = FileHandler.PATH_BP_HISTORY;
				break;
		}
		return retValue;
	}

	public void loadHistory(){
		// A fresh list replaces any earlier one; empty stored data leaves it empty, so every page
		// request returns null.
		lineList = new ArrayList<>();
		String loadedData = fileHandler.loadValue(getTypePath());
		if(loadedData.isEmpty()){
			return;
		}
		String[] hisArr = loadedData.split(separator);
		lineList.addAll(new ArrayList<String>(Arrays.asList(hisArr)));
		// Reversed so the last stored record is shown first.
		Collections.reverse(lineList);
	}

	public int pageIdx;		//scroll load..

	//정해진 페이지번호에 해당하는 히스토리를 추출해서 리턴.
	public ArrayList<String> getHistory(int pageIdx){
		// Each page is the half-open range [s, f). With 75 records, page 2 gives s = 60 and clamps
		// f from 90 to 75, returning 15 records; page 3 starts at 90 and returns null. The slice
		// is copied into its own list.
		final int PAGE_SIZE = 30;
		int s = pageIdx * PAGE_SIZE;
		int f = (pageIdx + 1) * PAGE_SIZE;

		if(s >= lineList.size()){
			return null;
		}
		if(f >= lineList.size()){
			f = lineList.size();
		}
		ArrayList<String> data = new ArrayList<String>(lineList.subList(s, f));
		return data;
	}


	//받은 데이터를 히스토리아이템에 가공해서 스크롤뷰에 삽입.
		//마지막 아이템의 다음 위치부터 추가해줘야함.
	public void addScrollData(ArrayList<String> data){
		if(data == null)return;

		float startX = 0;
		float startY = 0;
		int idx = 0;
		HistoryItem recent = null;
		if(!scrollHistory.itemList.isEmpty()){
			idx = scrollHistory.itemList.size()-1;
			recent = (HistoryItem)scrollHistory.itemList.get(idx);
			startY = recent.virtualBottom + 0;
		}
		ArrayList<HistoryItem> histories = new ArrayList<>();
		for(int cnt=0;cnt<data.size();cnt++){
			// Rows are stacked itemHeight (88) apart, starting below the current last row.
			HistoryItem history = new HistoryItem(startX, startY + ((itemHeight+0) * cnt), (int)scrollHistory.virtualWidth, itemHeight, mainController);
			history.setData(data.get(cnt));	//데이터를 history에 셋팅함.
			scrollHistory.addItem(history);
			histories.add(history);
		}
		//기존 마지막 아이템 위치로 스크롤
		if(recent != null){
			float scrollPos = idx * itemHeight;
			scrollHistory.scrollY(-scrollPos);
		}
	}

	//타입 아이콘..
	public String getTypeImg(){
		String retValue = "";
		switch (curType){
			case HISTORY_TYPE_RUBY:
				retValue = "attendance_bicon_ruby.png";
				break;
			case HISTORY_TYPE_GOLD:
				retValue = "attendance_bicon_gold.png";
				break;
			case HISTORY_TYPE_BP:
				retValue = "attendance_bicon_bp.png";
				break;
		}
		return retValue;
	}

	public String getTypeStr(){
		String retValue = "";
		switch (curType){
			case HISTORY_TYPE_RUBY:
				retValue = resources.getString(R.string.str_ruby);
				break;
			case HISTORY_TYPE_GOLD:
				retValue = resources.getString(R.string.str_gold);
				break;
			case HISTORY_TYPE_BP:
				retValue = resources.getString(R.string.str_bp);
				break;
		}
		return retValue;
	}

	public boolean isRuby(){
		return curType == HISTORY_TYPE_RUBY;
	}

	public boolean isGold(){
		return curType == HISTORY_TYPE_GOLD;
	}

	public boolean isBp(){
		return curType == HISTORY_TYPE_BP;
	}

	public View coverTop;
	public View coverBottom;
	public View bgBottom;

	public void update() {
		if(scrollHistory != null)scrollHistory.update();
	}

	public void draw(float[] mSTMatrix) {
		super.draw(mSTMatrix);

		// bgTop and bgBottom are drawn after the scroll view so they cover rows outside the
		// window, and the header is drawn last, on top of both.
		if(bg != null)bg.draw(mSTMatrix);
		if(scrollHistory != null)scrollHistory.draw(mSTMatrix);
		if(bgTop != null) bgTop.draw(mSTMatrix);
		if(bgBottom != null) bgBottom.draw(mSTMatrix);
		if(headerBg != null)headerBg.draw(mSTMatrix);

	}

	//뒤로가기 실행
	public boolean onBack() {
		// The switch to the main menu happens only when the base class accepts the back action.
		boolean act = super.onBack();
		if (act) {
			menuController.startMenu(thisMenu, menuController.mainMenu, null);
		}
		return act;
	}


	public void loadTextures() {
		super.loadTextures();
	}

	public View onTouch(TouchEvent event) {
		View retView = super.onTouch(event);

		// The scroll view gets the touch only if the base menu did not consume it and the point
		// lies inside the scroll view.
		if(retView==null){
			if(scrollHistory != null && scrollHistory.isTouched(event.x, event.y)){
				retView = scrollHistory.onTouch(event);
			}
		}
		return retView;
	}

	public void destroy() {
		super.destroy();
		destroyActionBar();
	}

	public void destroyActionBar(){
		if(actionBar != null){

		}
	}

}
