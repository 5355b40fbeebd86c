/*
 * Registers the account handlers on the given GameServer, where each lambda answers one or more
 * request names with a string, number, JSON value or null. Sign-in runs through checkValue. It
 * answers "diff" when the email and the temporary id belong to different users, and "adid" when
 * only the advertising id matches an account that has an email. Otherwise, for an unknown user, it
 * parks the email and adid in pendingEmail and pendingAdid until requestNewID creates the user and
 * clears them. accountsFrom counts new ids by their first argument, so duplicateIP says true once
 * accountsPerIp is reached.
 */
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
            if (u.record == null) {
                return u.email + "||" + u.adid + "||" + u.version + "||0||0||||0||||" + bestEgg(s, u) + "||0||" + u.name + "||" + u.country + "||" + u.ip;
            }
            String[] f = u.record.split("\\|\\|", -1);
            f[12] = f[12].isEmpty() ? u.ip : f[12];
            return String.join("||", f);
        }, "getUserData");

        s.on(r -> "no", "checkChangeAccount");
        s.on(r -> r.need().device, "getDeviceInfo");
        s.on(r -> r.need().gameIdRow(), "get_user_game_id", "get_user_game_id_info");
        s.on(r -> s.admin(r.user), "checkAdmin");

        s.on(r -> {
            JSONObject blocked = s.data.getJSONObject("blockedUsers");
            return blocked.has(r.p(0)) ? blocked.getString(r.p(0)) : "no";
        }, "getBlockUser");

        s.on(r -> older(r.params.get("version"), s.data.getString("minVersion")) ? "needUpdate" : s.data.getString("versionSite"), "requestVersionValidation");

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

        // the user's record (UserInfo's "||" fields) comes with a line of history
        s.on(r -> {
            User u = r.need();
            String[] f = r.params.getOrDefault("user", "").split("\\|\\|", -1);
            if (f.length >= 13) {
                u.record = r.params.get("user");
                u.version = f[2];
                u.name = f[10].isEmpty() ? u.name : f[10];
                u.country = f[11];
            }
            return null;
        }, "updateUserData", "putUserData");
        s.on(r -> {
            r.need().runs++;
            return null;
        }, "updateRunCount");

        // members that only leave a record on the server; GameServer.received() keeps them
        s.on(r -> null, "updateNewCount", "updateOnlyEtc", "sendErrorLog", "updateHackingUser", "updateMacroTouch",
                "putMacroHistory", "putMacroUser", "putEmulatorHistory", "putAllAppList", "sendProcessList",
                "updateSubState", "putWebPauseEtc", "sendPayLog", "updateLocation", "putDetailsPointFly",
                "putGameOrderScore", "saveRubyHistory", "saveGoldHistory", "saveBpHistory");
    }

    /** Whether a version name ("1.2.3...") is below another; an empty minimum holds none back. */
    static boolean older(String version, String min) {
        String[] a = (version == null ? "" : version).replaceAll("[^0-9.]", "").split("\\."), b = min.split("\\.");
        for (int i = 0; i < b.length && !min.isEmpty(); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0, y = Integer.parseInt(b[i]);
            if (x != y) {
                return x < y;
            }
        }
        return false;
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
