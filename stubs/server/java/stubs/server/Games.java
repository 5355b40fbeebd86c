/*
 * Keeps weekly rankings, ranking rewards, entry checks, event answers, the game list, web-game
 * addresses and Eldorado accounts, all registered as members in the constructor. Boards map each
 * game to Score rows keyed by user id, and seeded rows use the keys seed0, seed1 and so on.
 * board() settles a game lazily: when the week start from blockStart (rankBlockDay at
 * rankBlockStart, Seoul time) differs from the one stored for that game, it settles the old rows
 * and then clears them, so nothing is settled until a board is touched. put() keeps a user's
 * record only when it beats the stored one, lower being better for EGG and SLIDING and higher for
 * every other game. Rows read "rank:country:name:record:charNum:reward", and ranking() returns at
 * most 100 of them. settle() queues PANG, GOMOKU and DUNPANG winners in pendingRewards for
 * reward(), which removes and returns the first entry with the asked prefix or "none"; winners of
 * other games are mailed and also get a queued entry.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Game-server stand-in (see GameServer): rankings (sorted from the records put, settled each week),
 * ranking rewards, game entry checks and events, the game list, the web games' addresses and the
 * Eldorado accounts.
 */
class Games {

    static class Score {
        String key;
        String name;
        long record;
    }

    /** Games whose record is a time: the lowest is best. */
    static final String[] ASCENDING = {"EGG", "SLIDING"};
    final Map<String, Map<String, Score>> boards = new HashMap<>();
    final Map<String, Long> periods = new HashMap<>();
    /** Eldorado accounts: id -> password. */
    final Map<String, String> eldorado = new HashMap<>();

    Games(GameServer s) throws JSONException {
        String[][] games = {{"Pang", "PANG"}, {"Egg", "EGG"}, {"Fly", "FLY"}, {"Bird", "BIRD"}, {"Walk", "WALK"},
                {"Omok", "GOMOKU"}, {"Dun", "DUNPANG"}, {"Jang", "JANG"}, {"Sliding", "SLIDING"}, {"Jump", "JUMP"},
                {"Eldo", "ELDORADO"}};
        JSONObject seeds = s.data.getJSONObject("rankingSeed");
        for (Iterator<String> it = seeds.keys(); it.hasNext(); ) {
            String game = it.next();
            JSONArray list = seeds.getJSONArray(game);
            for (int i = 0; i < list.length(); i++) {
                Score sc = new Score();
                sc.key = "seed" + i;
                sc.name = list.getJSONObject(i).getString("name");
                sc.record = list.getJSONObject(i).getLong("record");
                board(s, game).put(sc.key, sc);
            }
        }
        for (String[] g : games) {
            s.on(r -> ranking(s, g[1]), "get" + g[0] + "Ranking");
            s.on(r -> "" + nextReset(s), "get" + g[0] + "RankingTime");
            s.on(r -> my(s, g[1], g[1].equals("ELDORADO") ? r.p(0) : r.uid), "getMy" + g[0] + "Ranking");
        }
        s.on(r -> {
            r.need().pangPre = r.p(1);
            return put(s, "PANG", r.user, r.l(0));
        }, "putRankingPang");
        s.on(r -> put(s, "FLY", r.need(), r.l(0)), "putRankingFly");
        s.on(r -> put(s, "BIRD", r.need(), r.l(0)), "putRankingBird");
        s.on(r -> put(s, "EGG", r.need(), r.l(0)), "putRankingEgg");
        s.on(r -> new JSONArray(r.need().pangPre.split(":")), "getPangPreScore");

        // rewards kept for the user: ranking settlements and the daily reward
        s.on(r -> reward(r.need(), "PANG_RUBY"), "getPangReward");
        s.on(r -> reward(r.need(), "OMOK_RUBY"), "getOmokReward");
        s.on(r -> reward(r.need(), "DUNPANG_RUBY"), "getDunpangReward");
        s.on(r -> reward(r.need(), "ELDO_RUBY:" + r.p(0)), "getEldoReward");
        s.on(r -> reward(r.need(), ""), "getReward");
        s.on(r -> {
            User u = r.need();
            if (u.addCount("DAILY_REWARD") == 1) {
                JSONObject d = s.data.getJSONObject("dailyReward");
                u.mail(d.getString("type"), d.getLong("value"), d.getString("why"));
            }
            return null;
        }, "checkDailyReward");

        // entry checks and events
        s.on(r -> blocked(s, System.currentTimeMillis()), "blockPang");
        s.on(r -> !blocked(s, System.currentTimeMillis()), "enablePang", "enableFly");
        s.on(r -> r.need().addCount(r.p(0)), "checkCountDaily");
        s.on(r -> freeEvent(s, "pang", "pangFreeCnt", "pangEnterGold"), "checkEventPang");
        s.on(r -> freeEvent(s, "fly", "flyFreeCnt", "flyEnterGold"), "checkEventFly");
        s.on(r -> {
            JSONObject e = s.data.getJSONObject("events").getJSONObject("egg");
            boolean on = GameServer.within(e.getString("start"), e.getString("end"));
            return (on ? e.getLong("delay") : s.defines().getLong("getEggDelay")) + "||" + on + "||" + e.getString("start") + "||" + e.getString("end");
        }, "checkEventEgg");
        s.on(r -> {
            JSONObject e = s.defines().getJSONObject("eventEggDouble");
            boolean on = e.getBoolean("enable") && GameServer.within(e.getString("start"), e.getString("end"));
            return on ? s.data.getJSONArray("eggDoubleProb") : new JSONArray();
        }, "eventEggDouble");
        s.on(r -> {
            JSONObject e = s.data.getJSONObject("events").getJSONObject("pangReward");
            return new JSONArray().put("" + pangRewardMulti(s)).put(e.getString("start")).put(e.getString("end"));
        }, "checkEventPangReward");

        // the game list
        s.on(r -> s.data.getString("gameOrder"), "getGameOrder");
        s.on(r -> s.data.getJSONObject("gameState"), "getGameState");

        // web games
        String[][] urls = {{"Omok", "gomokuUrl"}, {"Jang", "jangUrl"}, {"Dun", "dunpangUrl"}, {"Sliding", "slidingUrl"}, {"Jump", "jumpUrl"}};
        for (String[] u : urls) {
            s.on(r -> s.defines().getString(u[1]) + "?id=" + URLEncoder.encode(r.uid, StandardCharsets.UTF_8)
                    + "&name=" + URLEncoder.encode(r.need().name, StandardCharsets.UTF_8), "get" + u[0] + "Url");
        }
        s.on(r -> r.need().adult, "isAdult");
        s.on(r -> r.need().adult = true, "putAdultSuccess");

        // Eldorado accounts: one app account per user, game-site accounts linked once
        JSONObject seed = s.data.getJSONObject("eldoradoAccounts");
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String id = it.next();
            eldorado.put(id, seed.getString(id));
        }
        s.on(r -> {
            User u = r.need();
            return (u.eldoId == null ? "" : u.eldoId) + ":" + (u.eldoGbId == null ? "" : u.eldoGbId);
        }, "getEldoIdList");
        s.on(r -> {
            User u = s.users.get(r.p(0));
            return u == null || u.eldoId == null ? "empty" : u.eldoId;
        }, "getEldoradoIdApp");
        s.on(r -> {
            for (User o : s.users.values()) {
                if (r.p(0).equals(o.eldoGbId)) {
                    return o.id.equals(r.p(1)) ? r.p(0) : "already";
                }
            }
            return "empty";
        }, "getEldoradoIdGb");
        s.on(r -> {
            String pass = eldorado.get(r.p(0));
            return r.p(0).isEmpty() ? "id_error" : r.p(1).isEmpty() ? "pass_error" : pass == null ? "no_match_id" : pass.equals(r.p(1)) ? "ok" : "pass_error";
        }, "checkGbAccount");
        s.on(r -> eldorado.containsKey(r.p(0)) ? r.p(0) + (eldorado.size() + 1) : r.p(0), "getRecommendId");
        s.on(r -> {
            eldorado.put(r.p(0), r.p(1));
            return null;
        }, "putEldoradoGb", "updateEldoradoAppPass");
        s.on(r -> {
            User u = s.users.get(r.p(0));
            if (u == null) {
                throw new GameServer.Refused("unknown user");
            }
            if (r.p(3).equals("app")) {
                u.eldoId = r.p(1);
            } else {
                u.eldoGbId = r.p(1);
            }
            return null;
        }, "putEldoradoBgw");
        s.on(r -> null, "loginEldorado", "putEldoradoLoginHack");
    }

    /** The board of a game for the current week; a new week first settles the last one. */
    Map<String, Score> board(GameServer s, String game) throws JSONException {
        long period = lastReset(s);
        Map<String, Score> b = boards.computeIfAbsent(game, k -> new HashMap<>());
        Long p = periods.get(game);
        if (p != null && p != period) {
            settle(s, game, sorted(game, b));
            b.clear();
        }
        periods.put(game, period);
        return b;
    }

    String put(GameServer s, String game, User u, long record) throws JSONException {
        Map<String, Score> b = board(s, game);
        Score sc = b.get(u.id);
        if (sc == null || (asc(game) ? record < sc.record : record > sc.record)) {
            sc = new Score();
            sc.key = u.id;
            sc.record = record;
            b.put(u.id, sc);
        }
        return my(s, game, u.id);
    }

    /** The row RankingData(String) reads: "rank:country:name:record:charNum:rewardRuby". */
    String my(GameServer s, String game, String key) throws JSONException {
        List<Score> list = sorted(game, board(s, game));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equals(key)) {
                return row(s, game, i, list.get(i));
            }
        }
        return null;
    }

    JSONArray ranking(GameServer s, String game) throws JSONException {
        List<Score> list = sorted(game, board(s, game));
        JSONArray a = new JSONArray();
        for (int i = 0; i < list.size() && i < 100; i++) {
            a.put(row(s, game, i, list.get(i)));
        }
        return a;
    }

    String row(GameServer s, String game, int i, Score sc) throws JSONException {
        User u = s.users.get(sc.key);
        String name = u != null ? u.name : sc.name != null ? sc.name : sc.key;
        return (i + 1) + ":" + (u != null ? u.country : "KR") + ":" + name.replace(":", " ") + ":" + sc.record + ":"
                + (u != null ? u.charNum : "1") + ":" + rewardFor(s, game, i);
    }

    static List<Score> sorted(String game, Map<String, Score> b) {
        List<Score> list = new ArrayList<>(b.values());
        list.sort((x, y) -> asc(game) ? Long.compare(x.record, y.record) : Long.compare(y.record, x.record));
        return list;
    }

    static boolean asc(String game) {
        for (String g : ASCENDING) {
            if (g.equals(game)) {
                return true;
            }
        }
        return false;
    }

    static long rewardFor(GameServer s, String game, int rank) throws JSONException {
        JSONArray table = s.data.getJSONObject("rankingReward").optJSONArray(game);
        if (table == null || rank >= table.length()) {
            return 0;
        }
        return table.getLong(rank) * (game.equals("PANG") ? pangRewardMulti(s) : 1);
    }

    /** The week's winners: Pang, Gomoku and Dunpang rewards are taken by the app, the others come by mail. */
    void settle(GameServer s, String game, List<Score> list) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            long ruby = rewardFor(s, game, i);
            User u = s.users.get(list.get(i).key);
            if (ruby == 0 || u == null) {
                continue;
            }
            String why = game + " ranking " + (i + 1);
            switch (game) {
                case "PANG":
                    u.pendingRewards.add("PANG_RUBY||" + why + "||" + why + "||PANG_RUBY||" + ruby);
                    break;
                case "GOMOKU":
                    u.pendingRewards.add("OMOK_RUBY||" + why + "||" + why + "||OMOK_RUBY||" + ruby);
                    break;
                case "DUNPANG":
                    u.pendingRewards.add("DUNPANG_RUBY||" + why + "||" + why + "||DUNPANG_RUBY||" + ruby);
                    break;
                default:
                    u.mail("RUBY", ruby, why);
                    u.pendingRewards.add("||" + why + "||" + why + "||RANKING_RUBY||" + ruby);
            }
        }
    }

    static String reward(User u, String kind) {
        for (String p : u.pendingRewards) {
            if (p.startsWith(kind + "||")) {
                u.pendingRewards.remove(p);
                return p;
            }
        }
        return "none";
    }

    static long pangRewardMulti(GameServer s) throws JSONException {
        JSONObject e = s.data.getJSONObject("events").getJSONObject("pangReward");
        return GameServer.within(e.getString("start"), e.getString("end")) ? e.getLong("multi") : 1;
    }

    static String freeEvent(GameServer s, String game, String cntKey, String goldKey) throws JSONException {
        JSONObject e = s.data.getJSONObject("events").getJSONObject(game);
        return s.defines().getLong(cntKey) + "||" + s.defines().getLong(goldKey) + "||"
                + GameServer.within(e.getString("start"), e.getString("end")) + "||" + e.getString("start") + "||" + e.getString("end");
    }

    /** The weekly settlement: rankBlockDay between rankBlockStart and rankBlockEnd (Seoul time). */
    static Calendar blockStart(GameServer s, long t) throws JSONException {
        Calendar c = Calendar.getInstance(GameServer.ZONE);
        c.setTimeInMillis(t);
        int day = java.util.Arrays.asList(Accounts.DAYS).indexOf(s.defines().getString("rankBlockDay")) + 1;
        String[] hms = s.defines().getString("rankBlockStart").split(":");
        c.set(Calendar.DAY_OF_WEEK, day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        c.set(Calendar.SECOND, Integer.parseInt(hms[2]));
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > t) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return c;
    }

    static long blockLength(GameServer s) throws JSONException {
        String[] a = s.defines().getString("rankBlockStart").split(":"), b = s.defines().getString("rankBlockEnd").split(":");
        return ((Long.parseLong(b[0]) - Long.parseLong(a[0])) * 3600 + (Long.parseLong(b[1]) - Long.parseLong(a[1])) * 60
                + Long.parseLong(b[2]) - Long.parseLong(a[2])) * 1000;
    }

    static boolean blocked(GameServer s, long t) throws JSONException {
        return t - blockStart(s, t).getTimeInMillis() < blockLength(s);
    }

    static long lastReset(GameServer s) throws JSONException {
        return blockStart(s, System.currentTimeMillis()).getTimeInMillis();
    }

    static long nextReset(GameServer s) throws JSONException {
        return lastReset(s) + 7L * 24 * 3600 * 1000;
    }
}
