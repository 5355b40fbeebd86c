/*
 * Keeps every game's comments in memory under its tag in boards, numbered from one shared nextNo
 * counter. Replies are stored inside their main comment, and find looks through both levels.
 * getComment pages the board newest first, ten per page: page 1 of 25 comments walks indexes 14
 * down to 5, and a page past the end answers "none" on page 0 or "end" after it. The voters set
 * allows one vote per user. removeComment only replaces the text, while removeCommentClear drops
 * the comment from the board and from every reply list. Commenting and chat refuse users flagged
 * by commentBlock, an admin-only request that also deletes their comments; chat keeps the last 50
 * messages.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Game-server stand-in (see GameServer): the comment board of each game (pages, replies, likes,
 * removal, blocking) and the chat history.
 */
class Comments {

    static class Comment {
        String no;
        String date;
        String author;
        String text;
        int like;
        int unlike;
        int replyCnt;
        final List<Comment> replies = new ArrayList<>();
        final Set<String> voters = new HashSet<>();
    }

    static final int PAGE = 10;
    /** Text of a comment removed while it has replies: the text the app knows as removed (comment_removed). */
    static final String REMOVED = "삭제된 댓글입니다.";

    final GameServer s;
    final Map<String, List<Comment>> boards = new HashMap<>();
    final List<JSONObject> chat = new ArrayList<>();
    int nextNo = 1;

    Comments(GameServer s) {
        this.s = s;
        s.on(r -> {
            List<Comment> list = board(r.p(1));
            int from = r.i(0) * PAGE;
            if (from >= list.size()) {
                return r.i(0) == 0 ? "none" : "end";
            }
            StringBuilder b = new StringBuilder();
            for (int i = list.size() - 1 - from; i >= 0 && i >= list.size() - from - PAGE; i--) {
                b.append(b.length() == 0 ? "" : ",").append(row(list.get(i)));
            }
            return b.toString();
        }, "getComment");
        s.on(r -> {
            JSONArray notices = s.data.getJSONObject("commentNotices").optJSONArray(r.p(0));
            if (notices == null || notices.length() == 0) {
                return "none";
            }
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < notices.length(); i++) {
                // an entry is the notice's text, or {"name", "text"} for one under another name (the ranking notice)
                JSONObject n = notices.optJSONObject(i);
                b.append(i == 0 ? "" : ",").append(GameServer.today()).append(" 00:00:00||admin||").append(n == null ? "공지" : n.getString("name"))
                        .append("||").append(n == null ? notices.getString(i) : n.getString("text")).append("||notice").append(i).append("||0||0||1");
            }
            return b.toString();
        }, "getCommentNotice");
        s.on(r -> "" + board(r.p(0)).size(), "getCommentCnt");
        s.on(r -> "" + r.need().count("COMMENT_" + r.p(0)), "getCommentDayCnt");
        s.on(r -> {
            Comment c = find(r.p(1), no(r.obj(0)));
            if (c == null || c.replies.isEmpty()) {
                return "empty";
            }
            StringBuilder b = new StringBuilder();
            for (Comment reply : c.replies) {
                b.append(b.length() == 0 ? "" : ",").append(row(reply));
            }
            return b.toString();
        }, "getCommentReply");
        s.on(r -> {
            board(r.p(0)).add(comment(r, r.p(1)));
            return null;
        }, "putComment");
        s.on(r -> {
            Comment main = find(r.p(1), no(r.obj(0)));
            if (main == null) {
                throw new GameServer.Refused("no such comment");
            }
            main.replies.add(comment(r, r.p(2)));
            main.replyCnt++;
            return null;
        }, "putCommentReply");
        s.on(r -> {
            Comment c = find(base(r.p(1)), no(r.obj(0)));
            return c != null && c.voters.contains(r.uid) ? "yes" : "no";
        }, "isCommentLike");
        s.on(r -> {
            Comment c = find(base(r.p(2)), no(r.obj(0)));
            if (c == null || !c.voters.add(r.uid)) {
                throw new GameServer.Refused("no vote");
            }
            if (r.p(1).equals("yes")) {
                c.like++;
            } else {
                c.unlike++;
            }
            return null;
        }, "putCommentLike");
        s.on(r -> {
            Comment c = own(r, find(base(r.p(1)), no(r.obj(0))));
            c.text = REMOVED;
            return null;
        }, "removeComment");
        s.on(r -> {
            Comment c = own(r, find(base(r.p(1)), no(r.obj(0))));
            board(base(r.p(1))).remove(c);
            for (Comment main : board(base(r.p(1)))) {
                main.replies.remove(c);
            }
            return null;
        }, "removeCommentClear");
        s.on(r -> {
            Comment main = find(r.p(1), no(r.obj(0)));
            if (main != null && main.replyCnt > 0) {
                main.replyCnt--;
            }
            return null;
        }, "discountComment");
        s.on(r -> {
            if (!s.admin(r.user)) {
                throw new GameServer.Refused("not an admin");
            }
            User target = s.users.get(r.p(0));
            if (target != null) {
                target.commentBlocked = true;
            }
            for (List<Comment> list : boards.values()) {
                list.removeIf(c -> c.author.equals(r.p(0)));
                for (Comment c : list) {
                    c.replies.removeIf(x -> x.author.equals(r.p(0)));
                }
            }
            return null;
        }, "commentBlock");
        s.on(r -> r.need().commentBlocked, "isCommentBlock");

        // chat: the last messages, for the chat window to start with
        s.on(r -> {
            JSONArray a = new JSONArray();
            for (JSONObject m : chat) {
                if (!r.p(1).equals("true") || m.getString("COUNTRY").equals(r.need().country)) {
                    a.put(m);
                }
            }
            return a;
        }, "requestPreChat");
        s.on(r -> {
            User u = r.need();
            if (u.commentBlocked) {
                throw new GameServer.Refused("blocked");
            }
            chat.add(new JSONObject().put("ID", u.id).put("NAME", u.name).put("MSG", r.p(0)).put("IMG", r.p(1))
                    .put("COUNTRY", u.country).put("DATE", GameServer.now()));
            if (chat.size() > 50) {
                chat.remove(0);
            }
            return null;
        }, "sendChat");
    }

    List<Comment> board(String tag) {
        return boards.computeIfAbsent(tag, k -> new ArrayList<>());
    }

    /** Replies are named by the game tag with "_REPLY" added; they live under their main comment. */
    static String base(String tag) {
        return tag.endsWith("_REPLY") ? tag.substring(0, tag.length() - 6) : tag;
    }

    Comment comment(GameServer.Req r, String text) throws GameServer.Refused {
        User u = r.need();
        if (u.commentBlocked) {
            throw new GameServer.Refused("blocked");
        }
        u.addCount("COMMENT_" + base(r.p(0)));
        Comment c = new Comment();
        c.no = "" + nextNo++;
        c.date = GameServer.now();
        c.author = u.id;
        c.text = text.replace(",", " ").replace("||", " ");
        return c;
    }

    Comment find(String tag, String no) {
        for (Comment c : board(tag)) {
            if (c.no.equals(no)) {
                return c;
            }
            for (Comment reply : c.replies) {
                if (reply.no.equals(no)) {
                    return reply;
                }
            }
        }
        return null;
    }

    Comment own(GameServer.Req r, Comment c) throws GameServer.Refused, JSONException {
        if (c == null || !c.author.equals(r.uid) && !s.admin(r.user)) {
            throw new GameServer.Refused("not allowed");
        }
        return c;
    }

    /** The comment number of a CommentData ("no") or CommentItem ("number") argument. */
    static String no(JSONObject o) {
        if (o.has("no")) {
            return o.optString("no");
        }
        if (o.has("number")) {
            return o.optString("number");
        }
        JSONObject data = o.optJSONObject("commentData");
        return data == null ? "" : data.optString("no");
    }

    /** CommentData's row: "date time||id||name||comment||no||like||unlike||charNum||replyCnt". */
    String row(Comment c) {
        User u = s.users.get(c.author);
        return c.date + "||" + c.author + "||" + (u == null ? c.author : u.name) + "||" + c.text + "||" + c.no + "||"
                + c.like + "||" + c.unlike + "||" + (u == null ? "1" : u.charNum) + "||" + c.replyCnt;
    }
}
