/*
 * Registers the event handlers on GameServer, reading their settings from s.data and s.defines()
 * and keeping per-user state on User. getFirstRequestPhp copies firstRequest, swaps its
 * specialEvent and luckyPocket objects for the flat keys it puts, and adds the user's own send
 * info, mileage and event money. Event money goes through money(), which zeroes the daily total
 * and the gacha draws when the stored date is not today. An ADD is clamped to what is left of
 * specialEventMoneyDayMax: 300 sent with 900 of 1000 already earned adds 100. A spend must be
 * covered and, for a shop item matched by title, stay under that item's max. The gacha fills a
 * pool with each product's remaining count plus "Boom" entries up to specialEventGachaMax, then
 * draws one at random for an unpicked board number. idTaken and rewardedApp count across all
 * users, capping how many can share a send id or be rewarded for a partner app.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Game-server stand-in (see GameServer): what the app loads after sign-in (partner apps and
 * platforms, the special event, the lucky pocket), the special event's money, gacha and shop, the
 * image notices, HPP, "down and ruby", the GTD coupon and the offerwall and QR reports.
 */
class Events {

    final GameServer s;
    final Random random = new Random();

    Events(GameServer s) {
        this.s = s;
        s.on(r -> {
            User u = r.need();
            JSONObject fr = s.data.getJSONObject("firstRequest"), ev = event(), lp = fr.getJSONObject("luckyPocket");
            JSONObject a = new JSONObject(fr.toString());
            a.remove("specialEvent");
            a.remove("luckyPocket");
            a.put("bSpecialEvent", eventOn());
            a.put("eventDate", ev.getString("start") + "||" + ev.getString("end") + "||" + eventOn());
            a.put("get_special_event_type", ev.getString("type"));
            a.put("get_special_event_img_name", ev.getJSONObject("imgName"));
            a.put("specialEventGameList", ev.getJSONArray("games"));
            a.put("eventShopDesignList", ev.getJSONArray("shop"));
            a.put("specialEventGachaInfoList", ev.getJSONArray("gacha"));
            a.put("specialEventSendInfo", u.eventSendInfo == null ? new JSONObject().put("HOST_ID", u.id) : u.eventSendInfo);
            a.put("eventMoney", money(u).eventMoney);
            a.put("todayEventMoney", u.todayEventMoney);
            boolean pocket = GameServer.within(lp.getString("start"), lp.getString("end"));
            a.put("bLuckyPocket", pocket);
            a.put("get_lucky_pocket_type", lp.getString("type"));
            a.put("luckyPocketSendInfo", new JSONArray().put(u.luckySendInfo.put("HOST_ID", u.id)));
            a.put("luckyPocketMileage", u.eldoMileage + "||0||" + u.gtdMileage + "||0");
            a.put("noLoadAdId", false);
            a.put("get_history_payment", u.payments.isEmpty() ? "no" : "yes");
            return a;
        }, "getFirstRequestPhp");

        // special event money: scores earn it up to a daily maximum, the shop and the gacha spend it
        s.on(r -> {
            User u = money(r.need());
            long value = r.l(2);
            JSONObject a = new JSONObject();
            if (r.p(1).equals("ADD")) {
                long add = Math.max(0, Math.min(value, s.defines().getLong("specialEventMoneyDayMax") - u.todayEventMoney));
                u.eventMoney += add;
                u.todayEventMoney += add;
                return a.put("result", add).put("eventMoney", u.eventMoney).put("todayEventMoney", u.todayEventMoney);
            }
            // the client sends no EventUserView: the shop design follows the reason
            int item = shopItem(r.obj(4));
            JSONObject design = item < 0 ? null : event().getJSONArray("shop").getJSONObject(item);
            if (u.eventMoney < value || design != null && u.eventShopBought.getOrDefault(item, 0) >= design.getInt("max")) {
                throw new GameServer.Refused("not enough event money or sold out");
            }
            u.eventMoney -= value;
            if (design != null) {
                u.eventShopBought.merge(item, 1, Integer::sum);
                deliver(u, design.getString("what"), design.getLong("value"), r.p(3));
            }
            return a.put("result", u.eventMoney).put("eventMoney", u.eventMoney).put("todayEventMoney", u.todayEventMoney);
        }, "updateSpecialEventMoney");
        s.on(r -> {
            JSONArray shop = event().getJSONArray("shop");
            List<String> counts = new ArrayList<>();
            for (int i = 0; i < shop.length(); i++) {
                counts.add("" + r.need().eventShopBought.getOrDefault(i, 0));
            }
            return String.join("||", counts);
        }, "getUserEventShopInfo");
        s.on(r -> gacha(r.need(), r.p(0), r.p(1)), "updateSpecialEventGachaInfo");
        s.on(r -> {
            User u = r.need();
            if (!r.p(1).equals("none") && idTaken("APP_ID", r.p(3), u)) {
                return 2;
            }
            u.eventSendInfo = new JSONObject().put("HOST_ID", u.id).put("PLATFORM", r.p(1)).put("APP_ID", r.p(3))
                    .put("APP_NAME", r.p(4)).put("TITLE", r.p(2));
            return 0;
        }, "updateSpecialEventSendInfo");

        // lucky pocket: its sale window, the game IDs its prizes go to, and a pocket opened per purchase
        s.on(r -> {
            JSONObject lp = s.data.getJSONObject("firstRequest").getJSONObject("luckyPocket");
            return lp.getString("start") + "||" + lp.getString("end") + "||" + GameServer.within(lp.getString("start"), lp.getString("end"));
        }, "bLuckyPocket");
        s.on(r -> {
            User u = r.need();
            String app = r.p(1).equals("ELDO") ? "ELDO" : "GTD";
            if (idTaken("APP_ID_" + app, r.p(4), u)) {
                return 2;
            }
            u.luckySendInfo.put("PLATFORM_" + app, r.p(2)).put("TITLE_" + app, r.p(3)).put("APP_ID_" + app, r.p(4)).put("APP_NAME_" + app, r.p(5));
            return 0;
        }, "updateLuckyPocketSendInfo");

        // image notices and banners: ImageInfo's fields, the files are served by GameServer
        s.on(r -> s.data.getJSONObject("images").optJSONArray(r.p(0)) == null ? new JSONArray() : s.data.getJSONObject("images").getJSONArray(r.p(0)), "getImageInfos");

        // a partner game's coupon, while it lasts
        s.on(r -> {
            JSONObject c = s.data.getJSONObject("partnerCoupons").optJSONObject(r.p(0));
            if (c == null || System.currentTimeMillis() >= GameServer.parse(c.getString("endDate"))) {
                return false;
            }
            return new JSONObject().put("couponNumber", c.getString("number")).put("couponEndDate", c.getString("endDate"));
        }, "hasCoupon");

        // HPP: partner game installs rewarded once per user, up to a total
        s.on(r -> {
            JSONArray rows = s.data.getJSONArray("hpp");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                list.add(rows.getString(i));
            }
            return String.join(",", list);
        }, "hppRequestData");
        s.on(r -> r.need().hpp.getOrDefault(r.p(0), "newuser"), "hppUserStatusCheck");
        s.on(r -> {
            r.need().hpp.put(r.p(1), r.p(0));
            return null;
        }, "putHppUserStatus");
        s.on(r -> {
            r.need().hpp.put(r.p(0), "true");
            return null;
        }, "updateHppUserStatus");
        s.on(r -> {
            int n = 0;
            for (User o : s.users.values()) {
                n += "true".equals(o.hpp.get(r.p(0))) ? 1 : 0;
            }
            return "" + n;
        }, "hppDownCheck");

        // "down and ruby": other apps, each rewarded once per user, up to its maximum of users
        s.on(r -> {
            JSONArray apps = s.defines().getJSONArray("otherAppDesignList");
            List<String> mine = new ArrayList<>(), total = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                String pkg = apps.getJSONObject(i).getString("packageName");
                mine.add(r.need().otherAppsRewarded.contains(pkg) ? "1" : "0");
                total.add("" + rewardedApp(pkg));
            }
            return String.join(",", mine) + "||" + String.join(",", total);
        }, "getDownAndRubyStats");
        s.on(r -> {
            User u = r.need();
            String pkg = r.obj(0).optString("packageName");
            JSONArray apps = s.defines().getJSONArray("otherAppDesignList");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                if (app.getString("packageName").equals(pkg)) {
                    if (rewardedApp(pkg) >= app.getInt("maxCnt") || !u.otherAppsRewarded.add(pkg)) {
                        throw new GameServer.Refused("already");
                    }
                    u.mail(app.getString("rewardType"), app.getLong("value"), app.getString("titleKr"));
                    return "complete";
                }
            }
            throw new GameServer.Refused("no such app");
        }, "putDownAndRubyStats");

        // reports of rewards the app has given itself
        s.on(r -> null, "putTapjoyReward", "qrCode_ad");
    }

    /** The event shop item an EventShopDesign argument names (by its title), or -1. */
    int shopItem(JSONObject design) throws JSONException {
        JSONArray shop = event().getJSONArray("shop");
        for (int i = 0; i < shop.length(); i++) {
            JSONObject o = shop.getJSONObject(i);
            if (design.has("title") && (o.getString("titleKr").equals(design.getString("title")) || o.getString("titleEn").equals(design.getString("title")))) {
                return i;
            }
        }
        return -1;
    }

    JSONObject event() throws JSONException {
        return s.data.getJSONObject("firstRequest").getJSONObject("specialEvent");
    }

    boolean eventOn() throws JSONException {
        return GameServer.within(event().getString("start"), event().getString("end"));
    }

    User money(User u) {
        if (!u.eventMoneyDate.equals(GameServer.today())) {
            u.eventMoneyDate = GameServer.today();
            u.todayEventMoney = 0;
            u.gachaMoneyDraws = 0;
        }
        return u;
    }

    /** A prize: ruby, gold or BP go to the mailbox; other prizes (characters) stay in the user's draws. */
    void deliver(User u, String what, long value, String why) {
        String type = what.toUpperCase();
        if (type.equals("RUBY") || type.equals("GOLD") || type.equals("BP")) {
            u.mail(type, value, why);
        }
    }

    /**
     * The gacha board: numbers 0..specialEventGachaMax-1, each drawn once. The prizes are the
     * event's gacha products, each up to its max, and "Boom" for the rest.
     */
    JSONObject gacha(User u, String num, String type) throws JSONException {
        money(u);
        int left = s.defines().getInt("specialEventGachaEventMoneyCount") - u.gachaMoneyDraws;
        JSONObject res = new JSONObject();
        if (!type.equals("GET")) {
            List<String> pool = new ArrayList<>();
            JSONArray products = event().getJSONArray("gacha");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                int won = Collections.frequency(u.gachaProducts, p.getString("productName"));
                for (int k = won; k < p.getInt("max"); k++) {
                    pool.add(p.getString("productName"));
                }
            }
            int board = s.defines().getInt("specialEventGachaMax");
            for (int k = pool.size() + u.gachaProducts.size(); k < board; k++) {
                pool.add("Boom");
            }
            int n = Integer.parseInt(num);
            if (pool.isEmpty() || u.gachaPicks.size() >= board) {
                res.put("RESULT", "FAIL").put("COMMENT", "USE_ALL_REWARD");
            } else if (type.equals("EVENT_MONEY") && left <= 0) {
                res.put("RESULT", "FAIL").put("COMMENT", "USE_ALL_EVENT_MONEY");
            } else if (n < 0 || n >= board || u.gachaPicks.contains(n)) {
                res.put("RESULT", "FAIL").put("COMMENT", "PICKED");
            } else {
                String product = pool.get(random.nextInt(pool.size()));
                u.gachaPicks.add(n);
                u.gachaProducts.add(product);
                if (type.equals("EVENT_MONEY")) {
                    u.gachaMoneyDraws++;
                    left--;
                }
                String[] parts = product.split("_");
                if (parts.length == 2) {
                    deliver(u, parts[0], Long.parseLong(parts[1].replaceAll("[^0-9]", "0")), "Event Gacha");
                }
                res.put("RESULT", "OK").put("PRODUCT", product).put("INDEX", n).put("COMMENT", "");
            }
        }
        return res.put("PICK_LIST", GameServer.list(u.gachaPicks).toString()).put("PRODUCT_LIST", GameServer.list(u.gachaProducts).toString())
                .put("EVENT_MONEY_TODAY", left);
    }

    /** An ID saved by as many users as specialEventSendIdMax can't be saved again. */
    boolean idTaken(String key, String id, User me) throws JSONException {
        int n = 0;
        for (User o : s.users.values()) {
            JSONObject info = key.equals("APP_ID") ? o.eventSendInfo : o.luckySendInfo;
            if (o != me && info != null && id.equals(info.optString(key))) {
                n++;
            }
        }
        return n >= s.defines().getInt("specialEventSendIdMax");
    }

    int rewardedApp(String pkg) {
        int n = 0;
        for (User o : s.users.values()) {
            n += o.otherAppsRewarded.contains(pkg) ? 1 : 0;
        }
        return n;
    }
}
