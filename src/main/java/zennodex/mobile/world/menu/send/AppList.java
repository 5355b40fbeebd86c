/*
 * A container view that keeps its SendMenu and takes the controller from that menu.
 */
package zennodex.mobile.world.menu.send;

import zennodex.mobile.world.menu.view.View;

public class AppList extends View {

	public SendMenu sendMenu;
	public AppList(int z, float x, float y, int w, int h, SendMenu menu) {
		super(z,x, y, w, h, menu.mainController);
		sendMenu = menu;
	}


}
