package zennodex.mobile.world;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennodex.mobile.world.user.UserInfo;

/**
 * The start command (README): launches MainActivity against the game-server stand-in and prints what the
 * main menu shows. Left out of the test run; `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		AppRunner app = AppRunner.start(System.getProperty("account", "player1"));
		app.toMainMenu();
		UserInfo user = app.mainController.serverController.userInfo;
		System.out.println("menu: " + app.mainController.menuController.curMenu.getClass().getSimpleName());
		System.out.println("user id: " + user.getId() + ", name: " + user.name);
		System.out.println("gold: " + user.getGold() + ", ruby: " + user.getRuby() + ", BP: " + user.getBp());
		System.out.println("games: " + String.join(", ", Define.gameInfoMap.keySet()));
	}
}
