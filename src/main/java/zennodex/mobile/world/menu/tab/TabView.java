/*
 * Builds a bottom tab bar with three equal-width tabs over a white background and a thin top line;
 * tapping a tab switches the menu controller to the home, shop or send menu. The constructor lays
 * the tabs out left to right, each starting at the previous tab's right edge. initData must run
 * afterwards, once menuController.curMenu is set, to label the tabs, register them for touch on
 * the current menu and highlight the tab that matches that menu. Highlighting works by position: a
 * tab's index in itemList selects its image from imgNames, so the two lists must stay in the same
 * order.
 */
package zennodex.mobile.world.menu.tab;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class TabView extends View
{
	public static int tabHeight = 105;
	/**
	 * Order must match itemList. focusOn picks each tab's image by index and builds the focused
	 * variant by inserting "_f" before ".png".
	 */
	String[] imgNames = new String[]
	{
		"co_bottom_homebt.png",
		"co_bottom_shopbt.png",
		"co_bottom_sendtvbt.png"
	};
	public int tvHeight = 20;

	public View bg, lineTop;
	public TabItem tabHome, tabPayment, tabSend;
	public ArrayList<TabItem> itemList;

	public TabView(int handleIndex, float x, float y, int width, int height, MainController mainController)
	{
		super(handleIndex, x, y, width, height, mainController);

		itemList = new ArrayList<TabItem>();

		addView(bg = new View("color_ffffff.png", 0,0, width,height, mainController));
		addView(lineTop = new View("mm_bottom_line.png", 0,-3, width, 3, mainController));

		// Integer division, so with width 720 each tab is 240 wide; any remainder is left
		// uncovered at the right edge.
		int w = width / imgNames.length;

		addView(tabHome = new TabItem(imgNames[0], 0,0, w, height, mainController));
		itemList.add(tabHome);
		tabHome.setAct(new Act()
		{
			@Override
			public void run()
			{
				super.run();

				focusOn((TabItem)view);
				menuController.startMenu(menuController.curMenu, menuController.mainMenu, null);
			}
		});

		addView(tabPayment = new TabItem(imgNames[1], tabHome.virtualRight,0, w, height, mainController));
		itemList.add(tabPayment);
		tabPayment.setAct(new Act()
		{
			@Override
			public void run()
			{
				super.run();

				focusOn((TabItem)view);
				menuController.startMenu(menuController.curMenu, menuController.shopMenu, null);
			}
		});
		// The event badge on the shop tab reflects Define.shopRubyEvent only at construction time.
		tabPayment.imgEvent.setVisible(Define.shopRubyEvent);

		addView(tabSend = new TabItem(imgNames[2], tabPayment.virtualRight,0, w, height, mainController));
		itemList.add(tabSend);
		tabSend.setAct(new Act()
		{
			@Override
			public void run()
			{
				super.run();

				focusOn((TabItem)view);
				menuController.startMenu(menuController.curMenu, menuController.sendMenu, null);
			}
		});

		// Two-pixel dividers straddle each tab boundary, one pixel on each side. Their height is
		// fixed at 105, matching tabHeight rather than the height argument.
		addView(new View("mm_bottom_btline.png", tabHome.virtualRight-1,0, 2, 105, mainController));
		addView(new View("mm_bottom_btline.png", tabPayment.virtualRight-1,0, 2, 105, mainController));
	}

	public void initData()
	{
		// Vietnamese labels use size 25, all others use 30.
		int fontSize = Define.isVN() ? 25 : 30;

		tabHome.setName(R.string.tab_home, fontSize);
		menuController.curMenu.addTouch(tabHome);

		tabPayment.setName(R.string.tab_payment, fontSize);
		menuController.curMenu.addTouch(tabPayment);

		tabSend.setName(R.string.tab_send, fontSize);
		menuController.curMenu.addTouch(tabSend);

		focusCurMenu();
	}

	public void focusCurMenu()
	{
		// Any current menu other than these three falls back to highlighting the home tab.
		if (menuController.curMenu == menuController.mainMenu)
			focusOn(tabHome);
		else if (menuController.curMenu == menuController.shopMenu)
			focusOn(tabPayment);
		else if (menuController.curMenu == menuController.sendMenu)
			focusOn(tabSend);
		else
			focusOn(tabHome);
	}

	/**
	 * Resets every tab to its normal image and unfocused state, and records the index of the tab
	 * whose img matches item. It then gives item the focused image for that index. For example,
	 * focusing tabSend finds index 2 and loads "co_bottom_sendtvbt_f.png". If item is not in
	 * itemList, index stays 0, so item gets the home tab's focused image.
	 */
	public void focusOn(TabItem item)
	{
		int index = 0;

		for (int i=0; i<itemList.size(); i++)
		{
			TabItem tab = itemList.get(i);
			tab.img.setHandle(TextureManager.handleMap.get(imgNames[i]));

			if (tab.img == item.img)
				index = i;

			tab.focusOn(false);
		}

		String newStrName = imgNames[index].replace(".png", "_f.png");
		item.img.setHandle(TextureManager.handleMap.get(newStrName));
		item.focusOn(true);
	}
}
