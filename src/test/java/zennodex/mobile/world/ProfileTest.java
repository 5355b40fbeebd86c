package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.profile.CharChangePop;
import zennodex.mobile.world.menu.profile.ProfileMenu;
import zennodex.mobile.world.user.UserInfo;

/**
 * Profile, from the user view of the main menu: the name (the first change of the default name
 * is free, a later one costs ruby) and the character.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ProfileTest {
	AppRunner app;
	MenuController menus;
	UserInfo user;
	ProfileMenu profile;

	/** The name changed, then changed again for ruby; the character changed. */
	@Test
	public void nameChangedForRubyAndCharacterChanged() {
		openProfile("profile-main");
		long ruby = user.getRuby();

		changeName("Hero1");
		assertEquals(str(R.string.str_name_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Hero1", user.name);
		assertEquals(ruby, user.getRuby());

		changeName("Hero2");
		assertEquals(str(R.string.str_name_title), menus.popMenu.curView.title.text);
		app.tap(menus.popMenu.curView.btnOk);
		assertEquals("Hero2", user.name);
		assertEquals(ruby - Define.getNameChangeRuby(app.mainController), user.getRuby());
		assertTrue(app.received("updateUserData", "Hero2"));

		app.tap(profile.btnChar);
		CharChangePop pop = (CharChangePop) menus.popMenu.curView;
		app.tap(pop.charList.get(4));
		app.tap(pop.btnOk);
		assertTrue(app.received("putProfile", " 5"));
		assertEquals("5", app.mainController.getValue("charNum"));
		assertEquals("co_profile5.png", menus.mainMenu.userView.charImg);
	}

	/** A name the rules refuse costs no ruby and leaves the name. */
	@Test
	public void refusedNameCostsNoRuby() {
		openProfile("profile-refused");
		changeName("Knight1");
		long ruby = user.getRuby();

		changeName("Knight#2");
		app.tap(menus.popMenu.curView.btnOk);
		assertEquals(str(R.string.str_name_wrong), ShadowToast.getTextOfLatestToast());
		assertEquals("Knight1", user.name);
		assertEquals(ruby, user.getRuby());
		assertFalse(app.received("increaseRuby"));
	}

	void openProfile(String account) {
		app = AppRunner.start(account);
		app.toMainMenu();
		menus = app.mainController.menuController;
		user = app.mainController.serverController.userInfo;
		app.tap(menus.mainMenu.userView.touchBase);
		profile = menus.profileMenu;
		assertSame(profile, menus.curMenu);
	}

	/** The change button opens the name field; the name typed; the button again submits it. */
	void changeName(String name) {
		app.tap(profile.btnChange);
		profile.nameController.editName.setText(name);
		app.tap(profile.btnChange);
	}

	String str(int id) {
		return app.activity.getString(id);
	}
}
