/*
 * Builds the attendance screen. init asks the server for the reward list and a "count:canReceive"
 * status, caps the count at the list size, then creates a scrolling background, a grid of day
 * cells and a panel for the current reward. When a reward can be received, its action runs once
 * immediately, granting it, and is then attached to today's cell.
 */
package zennodex.mobile.world.menu.attend;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class AttendMenu extends Menu {
	public View bg;
	public ScrollView scrollView;
	ArrayList<AttendDesign> attendList;
	public int attendCnt;
	TextView btnReward;
	/**
	 * Set by the first run of the reward action and reset in init, so the reward is granted at
	 * most once per opening.
	 */
	public boolean bBtnTouch = false;

	public AttendMenu(MainController _controller) {
		super(_controller);
		dirName = "attend";
	}

	public void init(MenuParam param) {
		super.init(param);
		menuController.setActionBar(thisMenu);
		setBaseColor("#dfdfdf");
		bBtnTouch = false;
		actionBar.setTitle(R.string.attend_title);
		actionBar.changeBgBlock();

		// attendance list and status from the server ("count:canReceive")
		attendList = serverController.getAttendList(mainController);
		attendCnt = 0;
		boolean canReceive = false;

		if(!attendList.isEmpty()) {
			// The first part is the number of days already attended; the second counts as
			// claimable only when it is exactly "true".
			String[] arr = serverController.checkAttend(attendList.size()).split(":");
			canReceive = arr[1].equals("true") ? true : canReceive;
			mainController.putValue("attend", ""+canReceive);
			attendCnt = Integer.valueOf(arr[0]);
			if(attendList.size() < attendCnt) {
				attendCnt = attendList.size();
			}
		}

		AttendView rewardView;
		// Shows the next day when claimable, otherwise the last attended one, clamped to the list.
		// With a count of 3 that gives index 3 or 2. With 30 days, count 30 and claimable, min(30,
		// 29) gives 29. With count 0 and not claimable, max(0, -1) gives 0.
		int rewardIdx = Math.max(0, Math.min(canReceive ? attendCnt : attendCnt - 1, attendList.size() - 1));
		AttendDesign reward = attendList.isEmpty() ? null : attendList.get(rewardIdx);

		createBase();
		rewardView = createTable(canReceive);
		if(reward != null) {
			// Claiming also needs a today cell, because the reward action reads that cell from its
			// tag; createTable returns null when no cell was marked.
			createReward(reward, rewardView, canReceive && rewardView != null);
		}

		TextView info = new TextView(12, 1203, 696, 33, mainController);
		info.setText(Define.attendInitDes, 20);
		info.setTextColor("#242424");
		addDraw(info);
	}

	/**
	 * Replaces attendList and returns only the claim flag, leaving attendCnt and the views
	 * unchanged.
	 */
	public boolean checkAttend() {
		attendList = mainController.serverController.getAttendList(mainController);
		String[] arr = mainController.serverController.checkAttend(attendList.size()).split(":");
		boolean canReceive = arr[1].equals("true") ? true : false;
		return canReceive;
	}

	public void createReward(AttendDesign rewardData, AttendView rewardView, boolean canReceive) {
		View rewardBack = new View(0, 876, 696, 230, mainController);
		bg.addView(rewardBack);

		TextView rewardTitle = new TextView(99, 876, 498, 61, mainController);
		rewardTitle.setTextColor("#ba0c10");
		rewardTitle.setText(R.string.attend_reward_today, 33);
		bg.addView(rewardTitle);

		View icon = new View(219, 967, 90, 94, mainController);
		icon.setHandle(rewardData.getImgStr());
		bg.addView(icon);

		TextView reward = new TextView(352, 956, 150, 50, mainController);
		reward.setTextColor("#232323");
		reward.setText(rewardData.getTitle(resources), 27);
		bg.addView(reward);

		btnReward = new TextView("attendance_rewardbt.png", 352, 1008, 150, 64, mainController);
		btnReward.setText(R.string.str_pop_confirm, 25, true);

		Act actConfirm = new Act() {
			public void run() {
				super.run();
				menuController.startMenu(menuController.curMenu, menuController.mainMenu, null);
			}
		};

		bg.addView(btnReward);
		btnReward.setAct(actConfirm);
		addTouch(btnReward);

		if(canReceive) {
			Act actReward = new Act() {
				public void run() {
					super.run();

					if(bBtnTouch) {
						return;
					}
					bBtnTouch = true;

					String tag = "";
					long reward;
					// The amount and day come from the tagged cell's own design and index, so
					// index 4 is reported as day 5.
					AttendView rewardView = (AttendView) getTag("rewardView");
					reward = rewardView.attendDesign.getValue();
					int day = rewardView.idx + 1;
					if (rewardView.attendDesign.isRuby()) {
						mainController.increaseRuby(reward, day + " \ucd9c\uc11d \ubcf4\uc0c1 \ub8e8\ube44" + reward);
						tag = resources.getString(R.string.str_ruby);
					} else if (rewardView.attendDesign.isGold()) {
						mainController.increaseGold(reward, day + "\ucd9c\uc11d \ubcf4\uc0c1 \uace8\ub4dc" + reward);
						tag = resources.getString(R.string.str_gold);
					} else if(rewardView.attendDesign.isBp()){
						mainController.increaseBp(reward, day+"\ucd9c\uc11d \ubcf4\uc0c1 BP" + reward);
						tag = resources.getString(R.string.str_bp);
					}
                    // After crediting, the server count is advanced and the "attend" value is
                    // cleared, so no pending reward is reported afterwards.
                    mainController.serverController.countAttend();

					mainController.putValue("attend", "false");

					String str = resources.getString(R.string.attend_reward) + " " + tag + " " + reward + resources.getString(R.string.str_kr_count) + " " + resources.getString(R.string.ranking_reward_02);
					mainController.showToast(str);

					rewardView.setCheck();
				}

				;
			};

			actReward.putTag("rewardView", rewardView);
			// This call grants the reward as soon as the screen opens. Later taps on the today
			// cell return early because bBtnTouch is already true.
			actReward.run();
			rewardView.setAct(actReward);
			addTouch(rewardView);
		}
	}

	/**
	 * Lays out at most 30 cells, 5 per row over 6 rows at a 131-pixel pitch. For example, index 7
	 * sits at row 1, column 2, so x = 26 + 262 = 288 and y = 76 + 131 = 207. Cells before
	 * attendCnt are ticked; only the cell at attendCnt, when claimable, is marked today and
	 * returned.
	 */
	public AttendView createTable(boolean canReceive) {
		int stopFor = 0;
		AttendView rewardView = null;
		for(int y = 0 ; y < 6 ; ++y) {
			int baseY = 76 + y * 131;
			for(int x = 0 ; x < 5 ; ++x) {
				int baseX = 26 + x * 131;
				int idx = y * 5 + x;

				// Running out of entries breaks the inner loop, and stopFor then stops the outer
				// loop.
				if (attendList.size() <= idx) {
					stopFor += 1;
					break;
				}
				AttendDesign attendDesign =  attendList.get(idx);
				AttendView attendView = new AttendView(baseX, baseY, 120, 120, mainController);
				attendView.setData(attendDesign, idx);
				bg.addView(attendView);
				if (idx < attendCnt) {
					attendView.setCheck();
				}else if(canReceive && idx == attendCnt){
					attendView.setToday();
					rewardView = attendView;
				}
			}
			if (stopFor != 0) {
				break;
			}
		}

		return rewardView;
	}

	public void createBase() {
		bg = new View("attendance_bg.png", 12, 0, 696, 1106, mainController);
		// The height is the surface height in layout units minus 92, matching the scroll view's
		// top offset of 92.
		int scrollHeight = (int)(Define.surfaceHeight / Define.scaleY) - 92;
		scrollView = new ScrollView(-1, 0, 92, 694, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
		scrollView.setSlide(true);
		scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
		scrollView.addItem(bg);

		TextView info = new TextView(0, 22, 696, 33, mainController);
		info.setTextColor("#ba0c10");
		info.setText(R.string.attend_des, 20);
		bg.addView(info);
	}

	public void update() {
		scrollView.update();
	}

	public void draw(float[] mtx) {
		super.draw(mtx);

		scrollView.draw(mtx);
	}

	public boolean onBack() {
		boolean res = super.onBack();
		if (res) {
			menuController.startMenu(thisMenu, menuController.mainMenu, null);
		}
		return res;
	}

	public void loadTextures() {
		super.loadTextures();
	}

	/**
	 * Touch targets registered on the menu get the event first; the scroll view sees it only when
	 * none took it.
	 */
	public View onTouch(final TouchEvent event) {
		View touchView = super.onTouch(event);

		if (touchView == null) {
			if (scrollView != null) {
				touchView = scrollView.onTouch(event);
			}
		}

		return touchView;
	}

	public void destroy() {
		super.destroy();
		destroyActionBar();
	}

	public void destroyActionBar() {
		if(actionBar != null) {
		}
	}

}
