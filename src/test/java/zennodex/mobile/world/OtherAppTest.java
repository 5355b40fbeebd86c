package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import zennodex.mobile.world.menu.DownAndRuby.OtherAppDesign;
import zennodex.mobile.world.menu.DownAndRuby.OtherAppView;
import zennodex.mobile.world.menu.HPP.HppButton;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.main.mail.MailItem;
import zennodex.mobile.world.menu.view.View;

/** "Down and ruby" and HPP: partner apps whose install and run is rewarded with ruby. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppTest {
	@Rule
	public TestRule seededOrder = AppRunner.keepsGameOrder();

	@Test
	public void runningAListedAppRewardsItsRubyOnce() throws Exception {
		// a server whose small tiles hold the HPP tile
		AppRunner.gameOrder(o -> o.replace("COUPON", "HPP"));
		AppRunner app = AppRunner.start("other-apps");
		MenuController menus = app.mainController.menuController;
		app.toMainMenu();

		app.tap(menus.mainMenu.hppItem);
		assertSame(menus.downAndRubyMenu, menus.curMenu);
		assertEquals(Define.otherAppDesignList.size(), menus.downAndRubyMenu.otherAppViewList.size());
		OtherAppView row = menus.downAndRubyMenu.otherAppViewList.get(0);
		OtherAppDesign design = Define.otherAppDesignList.get(0);
		assertEquals(design.title, row.title.text);

		// Before the game has run, its reward is refused.
		app.tap(button(row, "bgw_rewarddim_bt.png"));
		assertEquals("You can receive rewards after running the game.", ShadowToast.getTextOfLatestToast());

		// "Run the game" opens its store page; the user installs it and runs it, and the menu's
		// next look at the apps run (every Define.timerTaskSecond) lights the reward.
		app.tap(row.childList.get(5)); // the "run the game" button
		Intent store = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(design.url, store.getDataString());
		UsageStatsManager usage = (UsageStatsManager) app.activity.getSystemService(Context.USAGE_STATS_SERVICE);
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(design.packageName)
				.setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
		Thread.sleep(1000L * Define.timerTaskSecond + 300);
		// While the server can't be reached, the reward is not said to be given.
		AppRunner.offline(() -> app.tap(button(row, "bgw_getreward_bt.png")));
		assertEquals(app.activity.getString(R.string.str_network_error_body), ShadowToast.getTextOfLatestToast());
		app.tap(button(row, "bgw_getreward_bt.png"));
		assertEquals("Rewards have been granted to your mailbox.", ShadowToast.getTextOfLatestToast());

		// Given once only.
		app.tap(button(row, "bgw_rewarddim_bt.png"));
		assertEquals("It's a reward that has already been given.", ShadowToast.getTextOfLatestToast());

		// The ruby waits in the mailbox.
		app.activity.onBackPressed();
		app.frames(3);
		app.tap(menus.mainMenu.userView.btnMail);
		boolean found = false;
		for (MailItem item : menus.mainMenu.mailPop.mailItemList) {
			found |= item.rewardData.type.equals("RUBY") && item.rewardData.getValue() == design.getValue(app.mainController);
		}
		assertTrue(found);
	}

	/**
	 * When the server lists no HPP game, a banner whose tag is the HPP menu's name (its
	 * dirName) opens it (MenuController.findMenuByBanner). A partner
	 * game's row: opened in the store, refused while not installed, rewarded once it is.
	 */
	@Test
	public void hppRewardsAnInstalledPartnerGameOnce() throws JSONException {
		// The stand-in is set as such a server (no HPP game, a banner for the HPP menu), and put
		// back afterwards.
		JSONObject data = ReflectionHelpers.getField(AppRunner.server(), "data");
		JSONArray banners = data.getJSONObject("images").getJSONArray("banner/");
		try {
			AppRunner.gameOrder(o -> o.replace("||HPP", ""));
			JSONArray withHpp = new JSONArray().put(new JSONObject().put("id", "b-hpp").put("fileKor", "banner_hpp_kr.png")
					.put("fileEng", "banner_hpp_en.png").put("tag", "HPP").put("bgColor", "color_ffffff.png"));
			for (int i = 0; i < banners.length(); i++) {
				withHpp.put(banners.get(i));
			}
			data.getJSONObject("images").put("banner/", withHpp);

			AppRunner app = AppRunner.start("hpp-user");
			MenuController menus = app.mainController.menuController;
			app.toMainMenu();
			app.tap(menus.mainMenu.bannerScroll.itemList.get(0));
			assertSame(menus.hpp_menu, menus.curMenu);
			HppButton row = null;
			for (View view : menus.hpp_menu.scrollContainer.childList) {
				row = view instanceof HppButton ? (HppButton) view : row;
			}
			assertEquals("HPP_ELDORADO", row.REWARD_WHY);

			// The row opens the game's store page.
			app.tap(row);
			assertEquals(row.URL, shadowOf(app.activity).getNextStartedActivity().getDataString());
			// Not installed yet: no reward.
			app.tap(row);
			assertEquals(app.activity.getString(R.string.HPP_ruby_notcomplete), ShadowToast.getTextOfLatestToast());
			app.tap(row);

			// Installed: the reward is mailed, once.
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(row.PACKAGE_NAME);
			ResolveInfo game = new ResolveInfo();
			game.activityInfo = new ActivityInfo();
			game.activityInfo.packageName = row.PACKAGE_NAME;
			game.activityInfo.name = row.PACKAGE_NAME + ".Main";
			shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(launcher, game);
			app.tap(row);
			assertEquals(app.activity.getString(R.string.HPP_ruby_complete), ShadowToast.getTextOfLatestToast());
			String uid = app.mainController.serverController.userInfo.getId();
			assertTrue(AppRunner.server.received().contains("putRewardMailHpp " + uid + " " + row.REWARD_VALUE + " RUBY " + row.GAME_NAME_ENG + "ruby reward"));
			app.tap(row);
			assertEquals(app.activity.getString(R.string.HPP_ruby_completement), ShadowToast.getTextOfLatestToast());
		} finally {
			data.getJSONObject("images").put("banner/", banners);
		}
	}

	static View button(OtherAppView row, String handle) {
		for (View view : row.childList) {
			if (handle.equals(view.filename)) {
				return view;
			}
		}
		throw new AssertionError("no " + handle);
	}
}
