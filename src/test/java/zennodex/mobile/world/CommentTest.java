/*
 * Drives a game's comment board through the app's own touch path. Each test starts the app with
 * its own account, reaches the board through openBoard, and acts on it by typing into the native
 * comment field and tapping drawn menu views. post only sets the field and taps send, so each
 * check after it reads what the tap and AppRunner's following frames produced. Some setup, such as
 * filling a board or reaching the day's limit, calls ServerController directly. items gives the
 * board's entries in drawn order, top first.
 */
package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.comment.CommentItem;
import zennodex.mobile.world.menu.comment.CommentMenu;
import zennodex.mobile.world.menu.comment.CommentNotice;
import zennodex.mobile.world.menu.comment.CommentRankingPop;
import zennodex.mobile.world.server.ServerController;

/** A game's comment board: pages, posts, replies, likes, removal, blocking and notices. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void postReplyLikeAndRemove() throws Exception {
		AppRunner app = AppRunner.start("comment-user");
		CommentMenu board = openBoard(app, "GOMOKU");
		ServerController server = app.mainController.serverController;
		int before = Integer.parseInt(server.getCommentCnt("GOMOKU"));

		post(app, board, "hello omok");
		// items sorts by virtualY, so index 0 is the topmost entry, where the new post is
		// expected.
		CommentItem mine = items(board).get(0);
		assertEquals("hello omok", mine.commentData.comment);
		assertEquals(server.userInfo.getId(), mine.id);
		// The remove button shows on the user's own comment.
		assertTrue(mine.btnRemove.visible);
		// The header ends with the total in parentheses: with 7 comments before, it must end with
		// "(8)".
		assertTrue(board.tvHeader.text.endsWith("(" + (before + 1) + ")"));

		// A reply goes under the comment; the comment then offers to show it.
		app.tap(mine.tvReply);
		// After tapping tvReply the next post becomes a reply to this comment, as replyCnt below
		// shows.
		post(app, board, "first reply");
		// Read again from the board after the post so the check sees the entry as the list now
		// holds it.
		mine = items(board).get(0);
		assertEquals(1, mine.commentData.replyCnt);
		assertTrue(mine.tvReplyShow.visible);
		// Once shown, the reply sits right under its comment, the second entry in drawn order.
		app.tap(mine.tvReplyShow);
		CommentItem reply = items(board).get(1);
		assertTrue(reply.bReply);
		assertEquals("first reply", reply.commentData.comment);

		// One like per user.
		app.tap(mine.imgLike);
		assertEquals("1", mine.imgLike.text);
		// The second tap only raises the toast; the count stays "1".
		app.tap(mine.imgLike);
		assertEquals(string(app, R.string.comment_already_like), ShadowToast.getTextOfLatestToast());
		assertEquals("1", mine.imgLike.text);

		// A comment with a reply is kept as removed; it takes no more votes or removals.
		app.tap(mine.btnRemove);
		// The removed comment stays in the list with its text replaced by the comment_removed
		// string.
		mine = items(board).get(0);
		assertEquals(string(app, R.string.comment_removed), mine.commentData.comment);
		// A dislike on it is refused with that same string as a toast and its count stays "0".
		app.tap(mine.imgUnlike);
		assertEquals(string(app, R.string.comment_removed), ShadowToast.getTextOfLatestToast());
		assertEquals("0", mine.imgUnlike.text);
	}

	@Test
	public void noticesAndTheRankingNoticeOpenTheirPop() {
		AppRunner app = AppRunner.start("comment-reader");
		CommentMenu board = openBoard(app, "GOMOKU");
		List<CommentNotice> notices = new ArrayList<>();
		// The notices are the CommentNotice children of bgTop, taken in child order.
		for (zennodex.mobile.world.menu.view.View v : board.bgTop.childList) {
			if (v instanceof CommentNotice) {
				notices.add((CommentNotice) v);
			}
		}
		assertEquals("주간 랭킹 보상은 월요일에 지급됩니다.", notices.get(0).tvTitle.text);
		assertEquals("New", notices.get(0).tvNew.text);
		assertEquals("지난주 순위", notices.get(1).tvTitle.text);

		// The ranking notice lists last week's places, names of partner accounts masked.
		app.tap(notices.get(1));
		// The cast fails the test if the pop that opened is not the ranking pop.
		CommentRankingPop pop = (CommentRankingPop) app.mainController.menuController.curPop.curView;
		assertEquals(string(app, R.string.comment_ranking_title), pop.tvTitle.text);
		// One line per place, the place number then the name, each ended by a newline.
		assertEquals("1 omok_master\n2 BM1******\n", pop.body.text);
		app.tap(pop.btnClose);
		// Closing it leaves no pop open.
		assertFalse(app.mainController.menuController.isPop());
	}

	@Test
	public void morePagesLoadAtTheBottomOfTheList() throws Exception {
		AppRunner app = AppRunner.start("comment-pager");
		ServerController server = app.mainController.serverController;
		// Twelve comments go in through ServerController before the board opens, so its first load
		// cannot hold them all.
		for (int i = 0; i < 12; i++) {
			server.putComment("JANG", "page comment " + i);
		}
		int total = Integer.parseInt(server.getCommentCnt("JANG"));
		CommentMenu board = openBoard(app, "JANG");
		// The first page holds ten entries, newest first: comment 11 was posted last and sits on
		// top.
		assertEquals(10, items(board).size());
		assertEquals("page comment 11", items(board).get(0).commentData.comment);

		// Drawn past its end, the list asks for the next page, until the server says there is none.
		for (int i = 0; i < 5 && !board.endPage; i++) {
			// A drag from y 1700 up to 700 moves the list 1000 pixels toward its end; the wait
			// then lets the page request finish.
			app.drag(540, 1700, 540, 700);
			app.until(() -> !board.isLoading, 50);
		}
		assertTrue(board.endPage);
		// Once endPage is set, every comment the server counts is in the list.
		assertEquals(total, items(board).size());
	}

	@Test
	public void forbiddenWordsAndTheDailyLimitAreRefused() throws Exception {
		AppRunner app = AppRunner.start("comment-talker");
		ServerController server = app.mainController.serverController;
		CommentMenu board = openBoard(app, "DUNPANG");
		int before = Integer.parseInt(server.getCommentCnt("DUNPANG"));

		// A forbidden word is refused with a toast and the server's count does not change.
		post(app, board, "hello admin");
		assertEquals(string(app, R.string.comment_wrong_text), ShadowToast.getTextOfLatestToast());
		assertEquals(before, Integer.parseInt(server.getCommentCnt("DUNPANG")));

		// Past the day's limit, no more posts on this board today.
		while (Integer.parseInt(server.getCommentDayCnt("DUNPANG")) <= Define.commentDayMax) {
			// Posts until the day's count passes commentDayMax: with a max of 5 and 2 already
			// today, four posts bring it to 6 and end the loop.
			server.putComment("DUNPANG", "daily");
		}
		// Read after the loop so the check below shows the refused post added nothing.
		int posted = Integer.parseInt(server.getCommentCnt("DUNPANG"));
		post(app, board, "one more");
		assertEquals(string(app, R.string.comment_error_title), app.mainController.menuController.curPop.curView.title.text);
		assertEquals(posted, Integer.parseInt(server.getCommentCnt("DUNPANG")));
	}

	@Test
	public void adminBlocksAnAuthorAndTheAuthorCanPostNoMore() throws Exception {
		// The admin blocks the author of a comment from its picture; here the admin's own comment stands in.
		AppRunner app = AppRunner.start("comment-admin");
		ServerController server = app.mainController.serverController;
		MenuController menus = app.mainController.menuController;
		// The rest of the test relies on Define.isAdmin being set for this account.
		assertTrue(Define.isAdmin);
		CommentMenu board = openBoard(app, "SLIDING");
		post(app, board, "spam spam");
		CommentItem spam = items(board).get(0);

		// Tapping the author's picture opens a pop; confirming it blocks the author, and the loop
		// below checks none of their comments remain.
		app.tap(spam.imgChar);
		app.tap(menus.curPop.curView.btnOk);
		for (CommentItem item : items(board)) {
			assertFalse(server.userInfo.getId().equals(item.id));
		}

		// A post from the blocked author is refused with a block-titled pop and adds nothing to
		// the list.
		post(app, board, "still here");
		assertEquals(string(app, R.string.comment_block_title), menus.curPop.curView.title.text);
		for (CommentItem item : items(board)) {
			assertFalse(server.userInfo.getId().equals(item.id));
		}
	}

	/** From the start: the game's icon on the main menu, then its comment tab, until the list shows. */
	private static CommentMenu openBoard(AppRunner app, String game) {
		// toMainMenu goes from the attendance menu, so openBoard expects an app just started, not
		// one already on the main menu.
		app.toMainMenu();
		MenuController menus = app.mainController.menuController;
		app.tapGame(game);
		// Leaving the main menu shows the game's own menu, whose tab view holds the comment tab.
		app.until(() -> menus.curMenu != menus.mainMenu, 20);
		Menu gameMenu = menus.curMenu;
		app.tap(gameMenu.gameTabView.tabComment);
		CommentMenu board = menus.commentMenu;
		// Waits for editBase as well as the menu switch before any post uses the board.
		app.until(() -> menus.curMenu == board && board.editBase != null, 100);
		return board;
	}

	/** Types the text in the board's field and touches send. */
	private static void post(AppRunner app, CommentMenu board, String text) {
		// The text goes in a native EditText of the activity, not the drawn board; the drawn btnOk
		// sends it.
		EditText edit = app.activity.findViewById(R.id.edit_comment);
		edit.setText(text);
		app.tap(board.btnOk);
	}

	private static List<CommentItem> items(CommentMenu board) {
		List<CommentItem> items = new ArrayList<>();
		// Every child of scrollContainer is cast to CommentItem; any other kind of view there
		// would fail the cast.
		for (zennodex.mobile.world.menu.view.View v : board.scrollContainer.childList) {
			items.add((CommentItem) v);
		}
		items.sort((a, b) -> Float.compare(a.virtualY, b.virtualY));
		return items;
	}

	private static String string(AppRunner app, int id) {
		// Read through the app's resources so expected texts match what the app shows.
		return app.mainController.resources.getString(id);
	}
}
