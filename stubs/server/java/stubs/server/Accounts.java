package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Game-server stand-in (see GameServer): defines, sign-in and accounts, server time, and the members
 * that only leave a record (logs, reports).
 */
class Accounts {

    static final String[] DAYS = {"일", "월", "화", "수", "목", "금", "토"};

    /** email and advertising id of the last sign-in check without an account yet. */
    String pendingEmail = "";
    String pendingAdid = "";
    final Map<String, Integer> accountsFrom = new HashMap<>();

    Accounts(GameServer s) {
        s.on(r -> s.defines(), "getDefine");

        s.on(r -> {
            String tmpId = r.p(0), email = r.p(1), adid = r.p(5);
            User byEmail = s.findBy("email", email);
            User byId = s.users.get(tmpId);
            if (!tmpId.isEmpty() && byEmail != null && !byEmail.id.equals(tmpId)) {
                return "diff";
            }
            if (byId != null && !byId.email.isEmpty() && !byId.email.equals(email)) {
                return "diff";
            }
            User byAdid = s.findBy("adid", adid);
            if (byEmail == null && byId == null && byAdid != null && !byAdid.email.isEmpty()) {
                return "adid";
            }
            if (byId != null && byId.email.isEmpty()) {
                byId.email = email;
                byId.adid = adid;
            } else if (byEmail == null && byId == null) {
                pendingEmail = email;
                pendingAdid = adid;
            }
            return "ok";
        }, "checkValue");

        s.on(r -> {
            User u = s.findBy("email", r.p(0));
            return u == null ? "none" : phoneRow(u);
        }, "requestUserDataFromEmail");

        s.on(r -> {
            User u = s.findBy("adid", r.p(0));
            return u == null ? "none" : phoneRow(u);
        }, "requestUserDataFromPhone");

        s.on(r -> {
            Integer n = accountsFrom.get(r.p(0));
            return n != null && n >= s.data.getInt("accountsPerIp");
        }, "duplicateIP");

        s.on(r -> {
            User u = s.newUser();
            u.email = pendingEmail;
            u.adid = pendingAdid;
            u.admin = GameServer.has(s.data.getJSONArray("admins"), u.id);
            pendingEmail = "";
            pendingAdid = "";
            accountsFrom.merge(r.p(0), 1, Integer::sum);
            return u.id;
        }, "requestNewID");

        s.on(r -> {
            // a stored id the stand-in has not met (it keeps no disk) is taken as it is
            User u = s.users.get(r.p(0));
            if (u == null) {
                u = new User(r.p(0), s.data.getJSONObject("newUser"));
                s.users.put(u.id, u);
            }
            r.user = u;
            return u.email + "||" + u.adid + "||" + u.version + "||0||0||||0||||" + bestEgg(s, u) + "||0||" + u.name + "||" + u.country + "||" + u.ip;
        }, "getUserData");

        s.on(r -> "no", "checkChangeAccount");
        s.on(r -> r.need().device, "getDeviceInfo");
        s.on(r -> r.need().gameIdRow(), "get_user_game_id", "get_user_game_id_info");
        s.on(r -> r.user != null && (r.user.admin || GameServer.has(s.data.getJSONArray("admins"), r.uid)), "checkAdmin");

        s.on(r -> {
            JSONObject blocked = s.data.getJSONObject("blockedUsers");
            return blocked.has(r.p(0)) ? blocked.getString(r.p(0)) : "no";
        }, "getBlockUser");

        s.on(r -> s.data.getString("versionSite"), "requestVersionValidation");

        s.on(r -> {
            User u = s.findBy("adid", r.need().adid);
            return u == null ? "adidInit" : u.id;
        }, "getIdFromAdId");

        s.on(r -> {
            long ms = System.currentTimeMillis();
            Calendar c = Calendar.getInstance(GameServer.ZONE);
            c.setTimeInMillis(ms);
            return new JSONArray().put("" + ms).put(GameServer.fmt("yyyy-MM-dd", ms)).put(GameServer.fmt("HH:mm:ss", ms)).put(DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]);
        }, "requestServerTime");
        s.on(r -> System.currentTimeMillis(), "requestServerTimestamp");
        s.on(r -> "" + System.currentTimeMillis(), "getServerTime");
        s.on(r -> true, "checkNetwork");

        s.on(r -> {
            if (r.user != null) {
                r.user.version = r.p(0);
            }
            return null;
        }, "updateRunCount");

        // members that only leave a record on the server; GameServer.received() keeps them
        s.on(r -> null, "updateNewCount", "updateUserData", "putUserData", "updateOnlyEtc", "sendErrorLog",
                "updateHackingUser", "updateMacroTouch", "putMacroHistory", "putMacroUser", "putEmulatorHistory",
                "putAllAppList", "sendProcessList", "updateSubState", "putWebPauseEtc", "showDuplicationLogin",
                "sendPayLog", "updateLocation", "putDetailsPointFly", "viewRankingData", "putGameOrderScore",
                "saveRubyHistory", "saveGoldHistory", "saveBpHistory", "init", "destroy");
    }

    /** The "||" row UserInfo.setDataFromPhone reads: id, gmail, version, ads, eggs..., name. */
    static String phoneRow(User u) {
        return u.id + "||" + u.email + "||" + u.version + "||0||0||||0||||0||0||" + u.name;
    }

    long bestEgg(GameServer s, User u) throws JSONException {
        Games.Score sc = s.games.board(s, "EGG").get(u.id);
        return sc == null ? 0 : sc.record;
    }
}
