/*
 * Two Robolectric tests drive MainController's gold calls against the game server AppRunner
 * starts. The first checks that the balance from userInfo and the one ServerController reports
 * move together through a raise and a spend. The second runs a raise while the server is
 * unreachable and follows the network-error dialog until the activity finishes.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zennodex.mobile.world.server.ServerController;

/** The game server's client: balances go through the stand-in and back, and its failures show. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@Test
	public void goldRaisedAndSpentThroughTheServer() throws Exception {
		AppRunner app = AppRunner.start("gold-user");
		MainController main = app.mainController;
		ServerController server = main.serverController;
		// The account's starting balance is not fixed here, so every later check is relative to
		// it.
		long before = server.getUserGold();

		assertTrue(main.increaseGold(500, "test"));
		assertEquals(before + 500, server.userInfo.getGold());
		assertEquals(before + 500, server.getUserGold());

		assertTrue(main.spendGold(200, "test"));
		assertEquals(before + 300, server.getUserGold());

		// A spend past the balance is refused and leaves it as it was.
		assertFalse(main.spendGold(before + 301, "test"));
		assertEquals(before + 300, server.getUserGold());
		// Both reads are checked because the refused spend must leave userInfo's figure as
		// unchanged as the server's.
		assertEquals(before + 300, server.userInfo.getGold());
	}

	@Test
	public void unreachableServerShowsTheNetworkErrorAndEnds() throws Exception {
		AppRunner app = AppRunner.start("offline-user");
		AppRunner.offline(() -> assertFalse(app.mainController.increaseGold(100, "test")));
		// Two frames let the dialog raised by the failed call show before getLatestAlertDialog
		// reads it.
		app.frames(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(app.activity.getString(R.string.str_network_error_body),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.frames(2);
		assertTrue(app.activity.isFinishing());
	}
}
