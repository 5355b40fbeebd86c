/*
 * A view created with -1 as its texture that displays a banner: setBanner keeps the ImageInfo and
 * switches the view to that image's handle.
 */
package zennodex.mobile.world.menu.main.banner;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.view.View;

public class BannerView extends View {

	public ImageInfo banner;

	public BannerView(float x, float y, int w, int h, MainController mainController) {
		super(-1, x, y, w, h, mainController);
	}

	public void setBanner(ImageInfo banner) {
		this.banner = banner;
		setHandle(banner.imgHandle);
	}
}
