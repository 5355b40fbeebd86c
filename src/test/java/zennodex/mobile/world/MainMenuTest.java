package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.main.ExitPop;
import zennodex.mobile.world.menu.main.MainMenu;
import zennodex.mobile.world.menu.main.notice.ImageNotice;
import zennodex.mobile.world.menu.setting.AlarmPop;
import zennodex.mobile.world.menu.setting.SettingView;
import zennodex.mobile.world.menu.view.View;

/** Main menu, settings panel, image notices and banners, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void userViewShowsTheBalancesAndTheShopTabOpensTheShop() {
		AppRunner app = AppRunner.start("main-player");
		app.toMainMenu();
		MenuController menus = app.mainController.menuController;
		MainMenu main = menus.mainMenu;
		// the stand-in's new user (10000 gold, 50 ruby, 0 BP) with the first day's attendance (1000 gold)
		assertEquals("11,000", main.userView.tvGold.tvVal.text);
		assertEquals("50", main.userView.tvRuby.tvVal.text);
		assertEquals("0", main.userView.tvBp.tvVal.text);
		assertEquals(app.mainController.serverController.userInfo.getId(), main.userView.tvId.text);
		assertTrue(main.gameHashMap.containsKey(MainMenu.GAME_TYPE_PANG));

		app.tap(main.tabView.tabPayment);
		assertSame(menus.shopMenu, menus.curMenu);
	}

	@Test
	public void anAlarmSwitchIsSaved() {
		AppRunner app = AppRunner.start("setting-player");
		app.toMainMenu();
		MenuController menus = app.mainController.menuController;
		assertEquals("on", app.mainController.getValue(AlarmPop.ALARM_EGG));

		AlarmPop pop = openAlarms(app);
		assertTrue(pop.itemEgg.btnOn.visible);
		app.tap(pop.itemEgg);
		assertEquals("off", app.mainController.getValue(AlarmPop.ALARM_EGG));
		assertEquals("on", app.mainController.getValue(AlarmPop.ALARM_ROULETTE));
		app.activity.onBackPressed();
		app.frames(3);
		assertNull(menus.curPop);

		// opened again, the panel shows what was saved
		pop = openAlarms(app);
		assertTrue(pop.itemEgg.btnOff.visible);
		assertFalse(pop.itemEgg.btnOn.visible);
	}

	@Test
	public void noMoreTodayIsKeptAndABannerOpensItsMenu() throws Exception {
		AppRunner app = AppRunner.start("notice-player");
		MenuController menus = app.mainController.menuController;
		assertEquals(1, menus.imageNoticeList.size());
		// the back key leaves the attendance; the main menu shows the notice at start
		app.closePops();
		app.activity.onBackPressed();
		app.until(() -> menus.curMenu == menus.mainMenu, 50);
		ImageNotice notice = menus.curImgNotice;
		assertSame(menus.imageNoticeList.get(0), notice);
		assertTrue(notice.bgNoMore.visible);
		app.tap(notice.vNoMore);
		String today = app.mainController.serverController.requestServerTime()[1];
		assertEquals("n1:" + today, app.mainController.fileHandler.loadValue(FileHandler.PATH_NOMORE_IMG_NOTICE));
		app.tap(notice.btnClose2);
		assertNull(menus.curImgNotice);
		app.stop();

		AppRunner again = AppRunner.start("notice-player");
		MenuController menus2 = again.mainController.menuController;
		again.until(() -> menus2.curMenu == menus2.mainMenu, 50);
		assertNull(menus2.curImgNotice);

		// a touch on the turning banner (attendance, pang) opens its menu; the copy of the first one that
		// closes the circle takes none, so a user touches again
		again.closePops();
		for (int i = 0; i < 3 && menus2.curMenu == menus2.mainMenu; i++) {
			again.tap(menus2.mainMenu.bannerScroll);
		}
		assertTrue(menus2.curMenu == menus2.attendMenu || menus2.curMenu == menus2.pangMain);
	}

	@Test
	public void exitSavesTheUserAndEnds() {
		AppRunner app = AppRunner.start("exit-player");
		app.toMainMenu();
		MenuController menus = app.mainController.menuController;
		LocationManager location = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());
		app.activity.onBackPressed();
		app.frames(3);
		assertTrue(menus.curPop.curView instanceof ExitPop);
		int mark = AppRunner.server.received().size();
		app.tap(button(menus.curPop.curView, "pop_normalbt1.png"));
		String id = app.mainController.serverController.userInfo.getId();
		assertTrue(AppRunner.server.received().subList(mark, AppRunner.server.received().size()).stream()
				.anyMatch(r -> r.startsWith("putUserData " + id)));
		assertTrue(app.activity.isFinishing());
		// the walk's location updates end with it
		assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
	}

	/** Opens the settings panel from the action bar and its alarm row. */
	private static AlarmPop openAlarms(AppRunner app) {
		MenuController menus = app.mainController.menuController;
		app.tap(menus.actionBar.btnSetting);
		app.until(menus::isShowSetting, 100);
		SettingView setting = menus.settingView;
		app.tap(setting.btnAlarm);
		assertSame(setting.alarmPop, menus.curPop.curView);
		return setting.alarmPop;
	}

	/** The touchable view of a popup that shows the given image. */
	private static View button(View pop, String image) {
		int handle = TextureManager.handleMap.get(image);
		return pop.getTouchList().stream().filter(v -> v.imgHandle == handle).findFirst().get();
	}
}
