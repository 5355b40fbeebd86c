package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One user of the game-server stand-in (part of stubs.server.GameServer): balances, tickets and
 * everything the server keeps per user, in memory.
 */
class User {

    /** A reward in the mailbox, answered as RewardData's "||" row. */
    static class Mail {
        long no;
        String why;
        String whyEn;
        String type;
        long value;
        String start;
        String end;

        String row() {
            return no + "||" + why + "||" + whyEn + "||" + type + "||" + value + "||" + start + "||" + end;
        }
    }

    String id;
    String name;
    String email = "";
    String adid = "";
    String ip = "127.0.0.1";
    String device = "";
    String country = "KR";
    String version = "";
    String charNum = "1";
    /** UserInfo's "||" record as the app last saved it (updateUserData, putUserData). */
    String record;
    int runs;
    boolean commentBlocked;
    boolean adult;

    long gold;
    long ruby;
    long bp;
    final Map<String, Long> tickets = new HashMap<>();
    String ticketDate = "";

    int attendCnt;
    int attendTotal;
    String attendDate = "";

    final List<Mail> mail = new ArrayList<>();
    final List<String> pendingRewards = new ArrayList<>();
    final Map<String, Integer> daily = new HashMap<>();
    final Map<Integer, Integer> adsToday = new HashMap<>();
    String adsDate = "";

    String rouletteTime = "";
    String pangPre = "0:0:0";
    String sendName;

    /** EL, GTD, TN, OM, JG, OC, DP: the partner game IDs and platforms kept for sending. */
    final Map<String, String> gameIds = new LinkedHashMap<>();
    final Map<String, Integer> idChanges = new HashMap<>();
    final List<String> sends = new ArrayList<>();
    final Set<String> couponsUsed = new HashSet<>();
    /** Store purchases: "productId|item" -> times bought. */
    final Map<String, Integer> payments = new HashMap<>();
    final Map<String, String> hpp = new HashMap<>();
    final Set<String> otherAppsRewarded = new HashSet<>();

    String inviteLink;
    int inviteCnt;
    String invitedBy;

    int walkCnt;
    String walkDate = "";
    final Set<Integer> walkRewarded = new HashSet<>();

    String eldoId;
    String eldoGbId;

    long eventMoney;
    long todayEventMoney;
    String eventMoneyDate = "";
    final List<Integer> gachaPicks = new ArrayList<>();
    final List<String> gachaProducts = new ArrayList<>();
    final Map<Integer, Integer> eventShopBought = new HashMap<>();
    int gachaMoneyDraws;
    JSONObject eventSendInfo;
    JSONObject luckySendInfo = new JSONObject();
    int eldoMileage;
    int gtdMileage;

    User(String id, JSONObject seed) throws JSONException {
        this.id = id;
        this.name = id;
        gold = seed.getLong("gold");
        ruby = seed.getLong("ruby");
        bp = seed.getLong("bp");
        JSONObject t = seed.getJSONObject("tickets");
        for (String k : new String[]{"PANG", "FLY", "BIRD", "JUMP", "SLIDING"}) {
            tickets.put(k, t.optLong(k, 0));
        }
        for (String k : new String[]{"EL", "GTD", "TN", "OM", "JG", "OC", "DP"}) {
            gameIds.put(k + "_ID", "none");
            gameIds.put(k + "_P", "none");
        }
    }

    /** Today's count of a daily counter (sends, comments, plays...), reset each day. */
    int count(String key) {
        Integer n = daily.get(GameServer.today() + key);
        return n == null ? 0 : n;
    }

    int addCount(String key) {
        int n = count(key) + 1;
        daily.put(GameServer.today() + key, n);
        return n;
    }

    void mail(String type, long value, String why) {
        Mail m = new Mail();
        m.no = GameServer.nextMailNo++;
        m.type = type;
        m.value = value;
        m.why = why;
        m.whyEn = why;
        m.start = GameServer.now();
        m.end = GameServer.fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        mail.add(m);
    }

    /** The balance of a reward type after adding to it; a spend below zero is refused. */
    long add(String type, long value) throws GameServer.Refused {
        long cur = balance(type);
        if (cur + value < 0) {
            throw new GameServer.Refused("not enough " + type);
        }
        switch (type) {
            case "GOLD":
                gold += value;
                break;
            case "RUBY":
                ruby += value;
                break;
            case "BP":
                bp += value;
                break;
            default:
                tickets.put(type, cur + value);
        }
        return balance(type);
    }

    long balance(String type) {
        switch (type) {
            case "GOLD":
                return gold;
            case "RUBY":
                return ruby;
            case "BP":
                return bp;
            default:
                Long t = tickets.get(type);
                return t == null ? 0 : t;
        }
    }

    /** The "||" row of the user's partner game IDs (fields 3..16: EL, GTD, TN, OM, JG, OC, DP). */
    String gameIdRow() {
        StringBuilder b = new StringBuilder(id + "||" + name + "||" + email);
        for (String v : gameIds.values()) {
            b.append("||").append(v);
        }
        return b.append("||end").toString();
    }
}
