/*
 * The base of ItemGame: a 132-unit square icon with a touch animation, plus a name text box.
 * setGameInfo fills both from a GameInfo, choosing an icon name with an optional event prefix and
 * a name layout that depends on whether the name spans two lines.
 */
package zennodex.mobile.world.menu.main.game;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;

public class ItemGameBase extends View {
	public ItemGameBase(float x, float y, int w, int h, MainController mainController) {
		super(-1, x, y, w, h, mainController);

		img = new View(0, 0, 132, 132, mainController);
		img.setTouchAni(true,"mm_cbt_f.png");
		addView(img);

		tvName = new TextBox(0, 90, 174, 29, mainController);
		tvName.setTextColor("#5e5e5e");
		addView(tvName);
	}

	public GameInfo gameInfo;
	public String tag;
	public TextBox tvName;
	public View img;

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;

		// prefix of the icon texture name for event variants
		String addPath = "";
		if (gameInfo.tag.equals("SPECIAL_EVENT")) {
			if (!mainController.serverController.get_special_event_type.equals("normal")) {
				// Overwrites the name inside the GameInfo object itself, so every holder of that
				// object sees the new name.
				gameInfo.name = (Define.isKR() ? mainController.serverController.get_special_event_img_name.spevent_name + "\n스페셜 이벤트" : mainController.serverController.get_special_event_img_name.spevent_name + "\nEvent");
				addPath = mainController.serverController.get_special_event_type + "_";
			} else {
				gameInfo.name = (Define.isKR() ? "이벤트" : "Event");
			}
		}

		if ((gameInfo.tag.equals("LUCKY_POCKET_ELDO") || gameInfo.tag.equals("LUCKY_POCKET_GTD"))) {
			if (!mainController.serverController.get_lucky_pocket_type.contains("normal")) {
				// Underscores are removed from the type before the separator is added, so a type
				// of a_b gives the prefix ab_.
				addPath = mainController.serverController.get_lucky_pocket_type.replace("_", "") + "_";
			}
		}

		// Two-line names get a wider, taller box shifted 24 left and a smaller size argument, 21
		// instead of 23.
		if (gameInfo.name.contains("\n")) {
			tvName.setVirtualHeight(55);
			tvName.setVirtualWidth(180);
			tvName.setVirtualPositionX(-24);
			tvName.setText(gameInfo.name, 21);
		} else {
			tvName.setText(gameInfo.name, 23);
		}

		// The Christmas icon is used only for PANG, and only when both flags are set.
		boolean pangXmasImage = gameInfo.tag.equals("PANG") && Define.bPangXmasImage && mainController.serverController.bSpecialEvent;
		String iconImg = addPath + (pangXmasImage ? gameInfo.iconImgXmas : gameInfo.iconImg);
		img.setHandle(iconImg);
		tag = gameInfo.tag;
	}
}
