package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import zennodex.mobile.world.chat.ChatActivity;
import zennodex.mobile.world.chat.ChatController;

/** Chat: the chat window opened from the main menu's chat tile, against the node stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void chatSendsAndReceives() {
		AppRunner app = AppRunner.startAtMain("chat-user");
		ChatController chat = openChat(app);
		String me = app.mainController.serverController.userInfo.getId();

		// another user joins and writes from a second device
		WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url(AppRunner.nodeServer.url("/chat")).build(),
				new WebSocketListener() {
				});
		other.send("addUser|U999999|Other|chat_img_1.png&");
		other.send("sendMsg|U999999|Other|hi from other|chat_img_1.png|KR&");
		app.waitFor(() -> shows(chat, "hi from other") && chat.uiHandler.userCnt == 2);

		send(app, chat, "hello chat");
		app.waitFor(() -> shows(chat, "hello chat"));
		assertEquals(1, sentMessages(me, "hello chat"));
		app.waitFor(() -> AppRunner.server.received().stream().anyMatch(s -> s.startsWith("sendChat " + me + " hello chat")));
		other.close(1000, null);
	}

	@Test
	public void chatFloodIsBlocked() {
		AppRunner app = AppRunner.startAtMain("chat-flood");
		ChatController chat = openChat(app);
		String me = app.mainController.serverController.userInfo.getId();
		// sends within chatBlockTime are counted; at chatBlockCnt the next send starts the block, and the one after is refused
		for (int i = 1; i <= Define.chatBlockCnt + 3; i++) {
			send(app, chat, "flood " + i);
		}
		app.waitFor(() -> shows(chat, "flood " + (Define.chatBlockCnt + 2)));
		assertEquals(Define.chatBlockCnt + 2, sentMessages(me, "flood "));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("" + Define.chatBlockDelay / 1000));
	}

	@Test
	public void chatMasksEveryForbiddenWord() {
		AppRunner app = AppRunner.startAtMain("chat-words");
		ChatController chat = openChat(app);
		String me = app.mainController.serverController.userInfo.getId();
		// the seeded forbidden words are "admin" and "운영자"
		send(app, chat, "admin and 운영자 here");
		app.waitFor(() -> shows(chat, "***** and *** here"));
		assertEquals(1, sentMessages(me, "***** and *** here"));
	}

	private static ChatController openChat(AppRunner app) {
		app.tap(app.mainController.menuController.mainMenu.chatItem);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		String me = app.mainController.serverController.userInfo.getId();
		app.waitFor(() -> AppRunner.nodeServer.received("/chat").stream().anyMatch(s -> s.startsWith("addUser|" + me + "|")));
		return activity.chatController;
	}

	private static void send(AppRunner app, ChatController chat, String text) {
		chat.uiHandler.editInput.setText(text);
		chat.uiHandler.btnSend.performClick();
		app.frames(1);
	}

	/** How many of the user's chat messages the chat server got that begin with the text. */
	private static long sentMessages(String me, String text) {
		return AppRunner.nodeServer.received("/chat").stream()
				.filter(s -> s.startsWith("sendMsg|" + me + "|") && s.contains("|" + text)).count();
	}

	/** Whether a message bubble (or system line) in the chat window holds the text. */
	private static boolean shows(ChatController chat, String text) {
		ViewGroup list = chat.uiHandler.scrollLayout;
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView body = v instanceof TextView ? (TextView) v : v.findViewById(R.id.chat_msg_body);
			if (body != null && body.getText().toString().replace("\n", "").contains(text)) {
				return true;
			}
		}
		return false;
	}
}
