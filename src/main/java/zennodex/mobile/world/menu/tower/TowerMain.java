/*
 * Shows one game's screen inside a vertical scroll view that sits below an 80-unit action bar.
 * init takes the GameInfo from the MenuParam and fills the scroll container in a fixed order: user
 * currency box, game main panel with its start button, then a game tab strip whose comment action
 * opens the comment menu. Last, it stretches the container's virtual height down to its lowest
 * child. update, draw and onTouch forward to the scroll view, which receives a touch only when no
 * directly registered view handled it. Going back always returns to the main menu.
 */
package zennodex.mobile.world.menu.tower;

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
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

public class TowerMain extends Menu
{
	public GameInfo gameInfo;
	public GameMain gameMain;
	public View scrollContainer;
	ScrollView scrollView;

	public TowerMain(MainController mainController)
	{
		super(mainController);
		dirName = "tower";
	}

	@Override
	public void init(MenuParam param)
	{
		super.init(param);

		/* 게임정보 설정 */
		if(param != null && param.containsKey("gameInfo"))
			gameInfo = (GameInfo) param.get("gameInfo");

		actionBar.changeBgGame();

		setBaseColor("#dfdfdf");

		// createScroll must come first, because the create methods that follow add their views to
		// scrollContainer.
		createScroll();
		createUserViewSub();

		menuController.setActionBar(this);
		setTitle();

		// A NetworkError here only shows a toast; init carries on, so the tab strip and scroll
		// sizing still happen.
		try {
			createMain();
		} catch (NetworkError ne) {
			mainController.showToastTop(R.string.str_network_error_title);
		}

		createGameTab();

		// Content height is the bottom of the lowest child. The container is handed to the scroll
		// view again only when that height differs from the current virtual height.
		int virtualHeightTemp = (int) scrollContainer.getBottomChild().virtualBottom;
		if (virtualHeightTemp != scrollContainer.virtualHeight) {
			scrollContainer.setVirtualHeight(virtualHeightTemp);
			scrollView.addItem(scrollContainer);
		}
	}

	public void createScroll() {
		// The viewport starts at virtual y 80 and fills the rest of the screen. Its height is
		// screen height in virtual units minus 80; for example, surfaceHeight 1280 with scaleY 1
		// gives 1200.
		int scHeight = (int)(Define.surfaceHeight / Define.scaleY) - 80;
		scrollView = new ScrollView(-1, 0, 80, 720, scHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
		scrollView.setSlide(true);
		scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
		scrollContainer = scrollView.getContainer();
	}

	@Override
	public UserViewSub createUserViewSub(){
		// Placed at 12,12 inside the container, ending at y 116. Its three currency fields are
		// registered for touch on this menu directly, not on the scroll view.
		userViewSub = new UserViewSub("co_rubygoldbpbox.png", 12, 12, 696 ,104, mainController);
		userViewSub.setData(serverController.userInfo);
		addTouch(userViewSub.tvRuby);
		addTouch(userViewSub.tvGold);
		addTouch(userViewSub.tvBp);

		scrollContainer.addView(userViewSub);

		return userViewSub;
	}

	public void setTitle(){
		// Without a gameInfo no title is set.
		if(gameInfo == null)
			return;

		setTitle(gameInfo.name);
	}

	@Override
	public void createGameTab(){
		// The strip occupies y 136 to 203, between the user box above and the main panel that
		// starts at 207.
		gameTabView = new GameTabView(-1, 13, 136, 694, 67, mainController);
		gameTabView.initNoRanking();
		gameTabView.setCommentAct(new Act() {
			@Override
			public void run() {
				super.run();
				MenuParam mp = new MenuParam();
				// The comment menu receives both the game and this menu instance.
				mp.put("gameInfo", gameInfo);
				mp.put("gameMenu", thisMenu);
				menuController.startMenu(thisMenu, menuController.commentMenu, mp);
			}
		});

		scrollContainer.addView(gameTabView);
	}

	public void createMain() throws NetworkError
	{
		// Height is the screen's virtual height minus the panel's 207 offset. For example, 1280
		// with scaleY 1 gives 1073.
		int mainHeight = (int)(Define.surfaceHeight / Define.scaleY  - 207);
		gameMain = new GameMain(12, 207, 696, mainHeight, mainController);
		scrollContainer.addView(gameMain);

		// The special-event mode applies only when the game's tag is listed in the server's
		// special event list.
		if(gameInfo != null && serverController.specialEventGameList.contains(gameInfo.tag)) {
			gameMain.setSpecialEvent(gameInfo.tag);
		}
		gameMain.setData(gameInfo);
		gameMain.btnStart.setAct(new Act() {
			@Override
			public void run()
			{
				super.run();
				startGame();
			}
		});
		addTouch(gameMain.btnStart);
	}

	/**
	 * Starting the game delegates to the main menu's startTowerM.
	 */
	public void startGame() {
		startTowerM();
	}

	public void startTowerM() {
		menuController.mainMenu.startTowerM();
	}

	@Override
	public void update()
	{
		if(scrollView != null)
			scrollView.update();
	}

	@Override
	public void draw(float[] matrix)
	{
		super.draw(matrix);

		if(scrollView != null)
			scrollView.draw(matrix);
	}


	@Override
	public boolean onBack()
	{
		// The result of super.onBack is returned, but the switch to the main menu happens whatever
		// that result is.
		boolean ret = super.onBack();
		menuController.startMenu(thisMenu, menuController.mainMenu, null);
		return ret;
	}

	@Override
	public void loadTextures()
	{
		super.loadTextures();
	}

	@Override
	public View onTouch(TouchEvent event)
	{
		View child = super.onTouch(event);

		// Views registered on the menu get the touch first; the scroll view sees it only if none
		// of them returned a view.
		if(child == null) {
			if (scrollView != null)
				child = scrollView.onTouch(event);
		}

		return child;
	}

	@Override
	public void destroy() {
		super.destroy();
		destroyActionBar();
	}

	/**
	 * Does nothing here; destroy calls it after super.destroy.
	 */
	public void destroyActionBar() {
	}
}
