/*
 * A popup for a Notice. When the notice is an update notice, it adds a blue text button to the
 * right of the OK button that starts the app update through the menu controller. saveNoticeID
 * appends this notice's id to a comma-separated list stored under FileHandler.pathNoMore.
 */
package zennodex.mobile.world.menu.view;

import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.notice.Notice;

public class NoticeView extends PopView
{
	public TextView tvUpdate;
	public Notice notice;

	public NoticeView(Notice notice, float x, float y, int w, int h, MainController mainController)
	{
		super(x, y, w, h, mainController);

		this.notice = notice;

		int tw = w/2;

		// Shares the OK button's row, starting at its right edge. PopView.changeSize moves it down
		// together with the other buttons.
		tvUpdate = new TextView(btnOk.virtualRight, btnOk.virtualY, tw,80, mainController);
		tvUpdate.setText(R.string.str_notice_update, 30);
		tvUpdate.setTextColor("#51B0FF");
		tvUpdate.setVisible(false);
		tvUpdate.setAct(new PopAct(mainController)
		{
			@Override
			public void run()
			{
				super.run();

				mainController.menuController.startUpdate();
			}
		});

		// The button is always built, but it is shown and made touchable only for update notices.
		if (notice.isUpdate())
		{
			tvUpdate.setVisible(true);
			addView(tvUpdate);
			addTouch(tvUpdate);
		}
	}

	public void saveNoticeID()
	{
		String oldIDs = mainController.fileHandler.loadValue(FileHandler.pathNoMore);

		String ids = "";
		// A stored value of "3,7" with id "9" becomes "3,7,9"; a missing or empty value becomes
		// just the id. An id already in the list is appended again.
		if (oldIDs != null && !oldIDs.isEmpty())
			ids = oldIDs + "," + notice.id;
		else
			ids = notice.id;

		mainController.fileHandler.saveValue(FileHandler.pathNoMore, ids);
	}
}
