package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Game-server stand-in (see GameServer): the partner games (their platforms and the accounts on
 * them), sending ruby, BP or gold to a partner account, the saved partner game IDs, passes,
 * cloud packages, the shop lists and payments.
 */
class Partners {

    final GameServer s;
    /** Passes bought, as "platform/id". */
    final List<String> passes = new ArrayList<>();
    /** Cloud packages bought, as "date/id" -> count. */
    final Map<String, Integer> clouds = new HashMap<>();
    final Random random = new Random();

    Partners(GameServer s) {
        this.s = s;
        s.on(r -> s.data.getJSONObject("shop"), "getShopListPhp");

        s.on(r -> name(r.p(1), r.p(0)) == null ? "none" : name(r.p(1), r.p(0)), "findUserInfo");
        s.on(r -> platformsWith(r.p(0), null), "requestUserInfo");
        s.on(r -> platformsWith(r.p(0), "platformUrlsEl"), "requestUserInfoEldorado");
        s.on(r -> platformsWith(r.p(0), "platformUrlsGtd"), "requestUserInfoGtd");

        // sending to a partner account: the index first, then the send itself, then its record
        s.on(r -> {
            User u = r.need();
            u.sends.add(GameServer.today() + "|pre|" + r.l(0) + "|" + r.l(1) + "|" + r.l(2) + "|" + r.p(3) + "|" + r.p(4));
            return u.sends.size() - 1;
        }, "putRubySendPre");
        s.on(r -> {
            User u = r.need();
            String db = r.p(0), id = r.p(3);
            long ruby = r.l(4), bp = r.l(5), gold = r.l(6);
            JSONObject d = s.defines();
            if (name(db, id) == null) {
                throw new GameServer.Refused("none");
            }
            if (sentToday(u) >= d.getInt("sendMax")) {
                throw new GameServer.Refused("daily limit");
            }
            if (ruby > d.getLong("sendRubyLimit") || bp > d.getLong("sendBPLimit") || gold > d.getLong("sendGoldLimit")) {
                throw new GameServer.Refused("over limit");
            }
            if (u.ruby < ruby || u.bp < bp || u.gold < gold) {
                throw new GameServer.Refused("not enough");
            }
            u.add("RUBY", -ruby);
            u.add("BP", -bp);
            u.add("GOLD", -gold);
            String sent = GameServer.today() + "|sent|" + ruby + "|" + bp + "|" + gold + "|" + id + "|" + db;
            if (r.i(7) >= 0 && r.i(7) < u.sends.size()) {
                u.sends.set(r.i(7), sent);
            } else {
                u.sends.add(sent);
            }
            return "ok";
        }, "sendRuby");
        s.on(r -> null, "putRubySendAfter");
        s.on(r -> (long) sentToday(r.need()), "getTodayRubySendCnt");

        // the partner game IDs kept for sending, and changing them
        s.on(r -> {
            User u = r.need();
            int changes = u.idChanges.getOrDefault(month() + r.p(0), 0);
            boolean payer = !u.payments.isEmpty();
            int free = payer ? s.defines().getInt("sendIdChangeCntPayer") : s.defines().getInt("sendIdChangeCntFree");
            long cost = changes < free ? 0 : s.data.getLong("sendIdChangeRuby");
            return new JSONArray().put(payer ? "yes" : "no").put("" + changes).put("" + cost);
        }, "getSendIdChange");
        s.on(r -> {
            r.need().idChanges.merge(month() + r.p(1), 1, Integer::sum);
            return null;
        }, "putSendIdChange");
        s.on(r -> {
            User u = r.need();
            u.gameIds.put(r.p(2), r.p(0));
            u.gameIds.put(r.p(3), r.p(1));
            return null;
        }, "update_game_id");
        s.on(r -> "" + holders(r.p(2), r.p(0), null).size(), "get_user_game_id_cnt");
        s.on(r -> String.join(",", holders(r.p(1), r.p(3), r.uid)), "get_user_select_game_id_info");
        s.on(r -> {
            User u = r.need();
            JSONArray ids = new JSONArray(r.p(1)), pls = new JSONArray(r.p(2));
            String[] keys = {"EL", "GTD", "TN", "OM", "JG", "OC", "DP"};
            for (int i = 0; i < keys.length && i < ids.length(); i++) {
                u.gameIds.put(keys[i] + "_ID", ids.isNull(i) ? "" : ids.getString(i));
                u.gameIds.put(keys[i] + "_P", pls.isNull(i) ? "" : pls.getString(i));
            }
            return null;
        }, "update_user_game_id");

        // passes and cloud packages
        s.on(r -> s.data.getInt("passRuby"), "getPassRuby");
        s.on(r -> passes.contains(pass(r.obj(1), r.p(0))) ? "yes" : "no", "checkPassBought");
        s.on(r -> {
            r.need();
            passes.add(pass(r.obj(0), r.p(1)));
            return null;
        }, "sendPass");
        s.on(r -> passes.remove(pass(r.obj(1), r.p(0))) ? "ok" : "error", "deletePass");
        s.on(r -> clouds.getOrDefault(GameServer.today() + "/" + r.p(2), 0), "checkCloudPackageuser");

        // payments (the billing stand-in answers unpaid, so these only come from a paid store)
        s.on(r -> {
            User u = r.need();
            JSONObject order = r.obj(0);
            JSONObject design = order.optJSONObject("design");
            String product = order.optString("productId");
            String key = product + "|" + (design == null ? "0" : design.optString(product.contains("character") ? "charNum"
                    : product.contains("item") ? "itemGrade" : product.contains("tower") ? "towerNum" : "Magic", "0"));
            u.payments.merge(key, 1, Integer::sum);
            if (product.contains("cloud") && design != null) {
                clouds.merge(GameServer.today() + "/" + design.optString("tvId"), 1, Integer::sum);
            }
            JSONObject item = shopItem(product);
            if (item != null) {
                u.add("RUBY", item.optLong("ruby"));
                u.add("BP", item.optLong("bp"));
            }
            if (product.equals(s.defines().getString("luckyPocketEldo")) || product.equals(s.defines().getString("luckyPocketGTD"))) {
                return pocket(u, product.equals(s.defines().getString("luckyPocketEldo")));
            }
            return null;
        }, "onPaymentSuccess");
        s.on(r -> {
            User u = r.need();
            if (r.p(1).equals("menu")) {
                JSONArray a = new JSONArray();
                for (Map.Entry<String, Integer> e : u.payments.entrySet()) {
                    a.put(e.getKey() + "|" + e.getValue());
                }
                return a;
            }
            JSONObject design = r.obj(0);
            int bought = 0;
            for (Map.Entry<String, Integer> e : u.payments.entrySet()) {
                if (e.getKey().startsWith(design.optString("id") + "|")) {
                    bought += e.getValue();
                }
            }
            return new JSONArray().put(bought > 0 && bought >= design.optInt("max", 1) ? "already" : "ok").put("" + bought);
        }, "getHistoryPayment");
    }

    /** The name of a partner account ("dbName" -> {"id": "name"} in data.json), or null; the app sends IDs upper-cased. */
    String name(String db, String id) throws JSONException {
        JSONObject accounts = s.data.getJSONObject("partnerUsers").optJSONObject(db);
        for (Iterator<String> it = accounts == null ? null : accounts.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            if (key.equalsIgnoreCase(id)) {
                return accounts.getString(key);
            }
        }
        return null;
    }

    /** The platforms (of one list, or of all) that have a partner account with this id. */
    JSONArray platformsWith(String id, String only) throws JSONException {
        JSONArray a = new JSONArray();
        JSONObject lists = s.data.getJSONObject("firstRequest");
        for (Iterator<String> it = lists.keys(); it.hasNext(); ) {
            String list = it.next();
            if (!list.startsWith("platformUrls") || only != null && !only.equals(list)) {
                continue;
            }
            JSONArray platforms = lists.getJSONArray(list);
            for (int i = 0; i < platforms.length(); i++) {
                JSONObject p = platforms.getJSONObject(i);
                String n = name(p.getString("dbName"), id);
                if (n != null) {
                    a.put(new JSONObject(p.toString()).put("userName", n));
                }
            }
        }
        return a;
    }

    /** A shop item of data.json's lists, by its product id. */
    JSONObject shopItem(String product) throws JSONException {
        JSONObject shop = s.data.getJSONObject("shop");
        for (Iterator<String> it = shop.keys(); it.hasNext(); ) {
            JSONArray list = shop.optJSONArray(it.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.getJSONObject(i).optString("id").equals(product)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** A lucky pocket opened: one of its prizes, and a mileage point; a full mileage gives the big prize. */
    JSONObject pocket(User u, boolean eldo) throws JSONException {
        JSONObject lp = s.data.getJSONObject("firstRequest").getJSONObject("luckyPocket");
        JSONArray prizes = lp.getJSONArray("prizes");
        JSONObject prize = prizes.getJSONObject(random.nextInt(prizes.length()));
        int mileage = (eldo ? u.eldoMileage : u.gtdMileage) + 1;
        if (mileage >= s.defines().getInt("luckyPocketMileageMax")) {
            prize = lp.getJSONObject("fullPrize");
            mileage = 0;
        }
        if (eldo) {
            u.eldoMileage = mileage;
        } else {
            u.gtdMileage = mileage;
        }
        return new JSONObject().put("RESULT", "OK").put("PRODUCT", prize.getString("product")).put("PRODUCT_TITLE", prize.getString("title"))
                .put("PRODUCT_IMG", prize.getString("img")).put("MILEAGE", "" + mileage).put("COMMENT", "");
    }

    int sentToday(User u) {
        int n = 0;
        for (String send : u.sends) {
            if (send.startsWith(GameServer.today() + "|sent|")) {
                n++;
            }
        }
        return n;
    }

    /** Users (other than one) that keep this partner game ID under this key. */
    List<String> holders(String key, String id, String except) {
        List<String> list = new ArrayList<>();
        for (User o : s.users.values()) {
            if (!o.id.equals(except) && id.equals(o.gameIds.get(key))) {
                list.add(o.id);
            }
        }
        return list;
    }

    static String pass(JSONObject platform, String id) {
        return platform.optString("pName") + "/" + platform.optString("dbName") + "/" + id;
    }

    static String month() {
        return GameServer.today().substring(0, 7);
    }
}
