/*
 * Covers push messages, live notices and a second login of the same account. push builds a
 * RemoteMessage with message, title and an optional lang and calls onMessageReceived on a service
 * set up by Robolectric. notifications then reads what was posted through the shadow
 * NotificationManager. Live notices and logins go through AppRunner.nodeServer. The test
 * broadcasts text ending in "&" there, and it opens its own WebSocket to "/login" to act as the
 * second device.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import zennodex.mobile.world.fcm.MyFirebaseMessagingService;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerTimer;

/** Push messages, live notices and double login. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Test
	public void pushShownWhenNoticesOn() {
		AppRunner app = AppRunner.start("push-user");
		// lang(true) gives the device's own language, so the message passes the language filter
		// and is shown.
		push(lang(true), "Egg ready", "Your egg hatched");
		Notification n = notifications(app).getAllNotifications().get(0);
		assertEquals("Egg ready", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your egg hatched", n.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void pushFilteredAndEnd() {
		AppRunner app = AppRunner.start("push-end");
		// another language's message, and any message once notices are off, shows nothing
		push(lang(false), "t", "other language");
		app.mainController.saveNoti("off");
		// A null lang adds no language field, so this message is dropped only because notices are
		// off.
		push(null, "t", "while off");
		assertEquals(0, notifications(app).size());
		// "end" shows nothing, even with notices off, and ends the app at the server clock's next tick (the flag is
		// static: with earlier tests' apps still running in this JVM, the first of them to tick ends)
		push(null, null, "end");
		assertEquals(0, notifications(app).size());
		assertTrue(ServerTimer.forceFinish);
		// Waits for the timer thread to consume the flag, which happens on its next tick.
		app.waitFor(() -> !ServerTimer.forceFinish);
		// the timer thread clears the flag before its finish sends the report
		app.waitFor(() -> AppRunner.server.received().stream().anyMatch(s -> s.startsWith("putUserData ") && s.contains(" FCM")));
	}

	@Test
	public void liveNoticeShown() {
		AppRunner app = AppRunner.startAtMain("live-notice");
		TextView line = (TextView) app.mainController.menuController.mainMenu.realNotice.childList.get(1);
		// The broadcast is resent on every poll until the line shows it; the trailing "&" never
		// appears in the shown text.
		app.waitFor(() -> {
			AppRunner.nodeServer.broadcast("Server check at 10:00&");
			return "Server check at 10:00".equals(line.text);
		});
	}

	@Test
	public void secondLoginEndsFirst() {
		AppRunner app = AppRunner.start("double-login");
		String id = app.mainController.serverController.userInfo.getId();
		// Waits until the app's own login for this id reached the server, so the second login
		// surely comes after it.
		app.waitFor(() -> AppRunner.nodeServer.received("/login").stream().anyMatch(s -> s.startsWith("loginUser|" + id + "|")));
		// the same account signs in on another device
		WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url(AppRunner.nodeServer.url("/login")).build(),
				new WebSocketListener() {
				});
		// Same "loginUser|id|...&" form as the app's login, with a different device field.
		other.send("loginUser|" + id + "|other&");
		String text = app.activity.getString(R.string.str_duplicate_user);
		// getMessage returns a CharSequence, hence String.valueOf before comparing with the
		// duplicate-user text.
		app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog is what finishes the activity checked below.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.frames(2);
		assertTrue(app.activity.isFinishing());
		other.close(1000, null);
	}

	private static String lang(boolean mine) {
		// Example: with Define.isKR() true, lang(true) is "KR" and lang(false) is "EN"; with it
		// false, lang(true) is "EN".
		return Define.isKR() == mine ? "KR" : "EN";
	}

	private static void push(String lang, String title, String message) {
		RemoteMessage.Builder builder = new RemoteMessage.Builder("app").addData("message", message).addData("title", title);
		if (lang != null) {
			builder.addData("lang", lang);
		}
		// A service is set up anew for each push, and the message is handed to it directly.
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(builder.build());
	}

	private static ShadowNotificationManager notifications(AppRunner app) {
		return shadowOf((NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
