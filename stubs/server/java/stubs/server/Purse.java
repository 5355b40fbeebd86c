package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Game-server stand-in (see GameServer): balances and tickets, the mailbox, attendance, roulette,
 * coupons, invites, walk, ads, profile and name.
 */
class Purse {

    /** Recent roulette results: design idx, user id, spin time(ms); answered as "idx,user id,spin date-time,seconds ago". */
    final List<String[]> roulette = new ArrayList<>();

    Purse(GameServer s) {
        // balances: an increase adds, a spend below zero is refused; each day the game tickets
        // are filled up to the game's free plays (Define's pangFreeCnt, flyFreeCnt...)
        String[][] kinds = {{"Gold", "GOLD"}, {"Ruby", "RUBY"}, {"Bp", "BP"}, {"PangTicket", "PANG"},
                {"FlyTicket", "FLY"}, {"BirdTicket", "BIRD"}, {"JumpTicket", "JUMP"}, {"SlidingTicket", "SLIDING"}};
        for (String[] k : kinds) {
            s.on(r -> tickets(s, r.need()).add(k[1], r.l(0)), "increase" + k[0]);
            s.on(r -> tickets(s, r.need()).balance(k[1]), k[0].endsWith("Ticket") ? "get" + k[0] : "getUser" + k[0]);
        }
        s.on(r -> r.need().gold >= r.l(0), "enableGold");
        s.on(r -> r.need().ruby >= r.l(0), "enableRuby");
        s.on(r -> rubyToGold(s, r.need(), "PANG", "pangEnterGold"), "getPangRubyToGold");
        s.on(r -> rubyToGold(s, r.need(), "FLY", "flyEnterGold"), "getFlyRubyToGold");

        // mailbox
        s.on(r -> {
            JSONArray a = new JSONArray();
            for (User.Mail m : r.need().mail) {
                a.put(m.row());
            }
            return a;
        }, "getMailList");
        s.on(r -> r.need().mail.size(), "getRewardCnt");
        s.on(r -> {
            User u = r.need();
            long no = r.obj(0).optLong("no", -1);
            for (User.Mail m : u.mail) {
                if (m.no == no) {
                    u.mail.remove(m);
                    return u.add(m.type, m.value);
                }
            }
            throw new GameServer.Refused("no such mail " + no);
        }, "updateReward");
        s.on(r -> {
            User u = r.need();
            long[] got = new long[3];
            String[] types = {"GOLD", "RUBY", "BP"};
            for (Iterator<User.Mail> it = u.mail.iterator(); it.hasNext(); ) {
                User.Mail m = it.next();
                for (int i = 0; i < 3; i++) {
                    if (m.type.equals(types[i])) {
                        got[i] += m.value;
                        u.add(m.type, m.value);
                        it.remove();
                    }
                }
            }
            return u.gold + "~" + got[0] + ":" + u.ruby + "~" + got[1] + ":" + u.bp + "~" + got[2];
        }, "updateRewardAll");
        s.on(r -> {
            r.need().mail(r.p(0), r.l(1), r.p(2));
            return null;
        }, "putRewardMail");
        s.on(r -> {
            r.need().mail(r.p(1), r.l(0), r.p(2));
            return null;
        }, "putRewardMailHpp");
        s.on(r -> {
            JSONArray cheat = s.data.getJSONArray("cheatReward");
            for (int i = 0; i < cheat.length(); i++) {
                JSONObject c = cheat.getJSONObject(i);
                r.need().mail(c.getString("type"), c.getLong("value"), c.getString("why"));
            }
            return null;
        }, "cheatPutReward");

        // attendance: one stamp a day, the cycle starts again after the last day
        s.on(r -> s.data.getJSONArray("attendList"), "getAttendList");
        s.on(r -> {
            User u = r.need();
            boolean canReceive = !u.attendDate.equals(GameServer.today());
            if (canReceive && u.attendCnt >= r.i(0)) {
                u.attendCnt = 0;
            }
            return u.attendCnt + ":" + canReceive;
        }, "checkAttend");
        s.on(r -> {
            User u = r.need();
            if (!u.attendDate.equals(GameServer.today())) {
                u.attendDate = GameServer.today();
                u.attendCnt++;
                u.attendTotal++;
            }
            return null;
        }, "countAttend");
        s.on(r -> r.need().attendTotal, "checkAttendCnt");

        // roulette
        s.on(r -> s.defines().getJSONObject("roulette01"), "getRouletteDesign");
        s.on(r -> {
            StringBuilder b = new StringBuilder();
            long t = System.currentTimeMillis();
            for (int i = roulette.size() - 1; i >= 0 && i >= roulette.size() - 10; i--) {
                String[] e = roulette.get(i);
                long spun = Long.parseLong(e[2]);
                b.append(b.length() == 0 ? "" : "||").append(e[0]).append(',').append(e[1]).append(',')
                        .append(GameServer.fmt("yyyy-MM-dd HH:mm:ss", spun)).append(',').append((t - spun) / 1000);
            }
            return b.toString();
        }, "getRouletteResult");
        s.on(r -> r.need().rouletteTime.isEmpty() ? "empty" : GameServer.fmt("yyyy-MM-dd HH:mm:ss", Long.parseLong(r.user.rouletteTime)), "getRouletteTime");
        s.on(r -> r.need().rouletteTime.isEmpty() ? 0 : (System.currentTimeMillis() - Long.parseLong(r.user.rouletteTime)) / 1000, "getRoulettePassTime");
        s.on(r -> {
            r.need().rouletteTime = "" + System.currentTimeMillis();
            roulette.add(new String[]{"" + r.obj(0).optInt("idx"), r.uid, r.user.rouletteTime});
            return null;
        }, "putRouletteResult");

        // coupons: each number once per user, its reward goes to the mailbox
        s.on(r -> {
            User u = r.need();
            JSONObject c = coupon(s, r.p(0));
            if (c == null) {
                throw new GameServer.Refused("no such coupon");
            }
            if (!u.couponsUsed.add(c.getString("number"))) {
                throw new GameServer.Refused("coupon already used");
            }
            u.mail(c.getString("type"), c.getLong("value"), c.getString("why"));
            return true;
        }, "updateCouponUse");

        // invites
        s.on(r -> r.need().inviteLink, "hasLink");
        s.on(r -> {
            r.need().inviteLink = r.p(0);
            return null;
        }, "putInviteLink");
        s.on(r -> {
            User u = r.need();
            User from = s.users.get(r.p(0));
            if (from == null || from == u || u.invitedBy != null) {
                throw new GameServer.Refused("invite not accepted");
            }
            u.invitedBy = from.id;
            u.mail("RUBY", s.defines().getLong("promotionRuby"), "invite");
            from.inviteCnt++;
            JSONArray table = s.defines().getJSONArray("inviteRuby");
            for (int i = 0; i < table.length(); i++) {
                if (table.getJSONArray(i).getInt(0) == from.inviteCnt) {
                    from.mail("RUBY", table.getJSONArray(i).getLong(1), "invite " + from.inviteCnt);
                }
            }
            return null;
        }, "putInviteComplete");
        s.on(r -> r.need().inviteCnt, "getInviteCnt");

        // walk: the count of the day; each target reached gives its ruby once a day, by mail
        s.on(r -> walk(r.need()).walkCnt, "requestWalkData");
        s.on(r -> s.data.getJSONArray("walkTargets"), "requestWalkTarget");
        s.on(r -> {
            JSONArray targets = s.data.getJSONArray("walkTargets"), a = new JSONArray();
            for (int i = 0; i < targets.length(); i++) {
                if (walk(r.need()).walkRewarded.contains(targets.getJSONObject(i).getInt("step"))) {
                    a.put(targets.getJSONObject(i));
                }
            }
            return a;
        }, "requestWalkRewardList");
        s.on(r -> {
            User u = walk(r.need());
            u.walkCnt = Math.max(u.walkCnt, r.i(0));
            JSONArray targets = s.data.getJSONArray("walkTargets");
            for (int i = 0; i < targets.length(); i++) {
                JSONObject t = targets.getJSONObject(i);
                if (u.walkCnt >= t.getInt("countMax") && u.walkRewarded.add(t.getInt("step"))) {
                    u.mail("RUBY", t.getLong("ruby"), "walk " + t.getInt("countMax"));
                }
            }
            s.games.put(s, "WALK", u, u.walkCnt);
            return u.walkCnt;
        }, "updateWalkData");

        // ads
        s.on(r -> {
            ads(r.need()).adsToday.merge(r.i(0), 1, Integer::sum);
            return null;
        }, "putHistoryAD");
        s.on(r -> ads(r.need()).adsToday.getOrDefault(r.i(0), 0), "getAdCnt");
        s.on(r -> ads(r.need()).adsToday.getOrDefault(3, 0) < s.defines().getInt("pangAdEnterCnt"), "enablePangAdEnter");
        s.on(r -> ads(r.need()).adsToday.getOrDefault(9, 0) < s.defines().getInt("flyAdEnterCnt"), "enableFlyAdEnter");

        // profile and name
        s.on(r -> r.need().charNum, "getProfile");
        s.on(r -> {
            r.need().charNum = r.p(0);
            return null;
        }, "putProfile");
        // the name itself comes with the user's record (updateUserData); rankings show it at once
        s.on(r -> {
            for (User o : s.users.values()) {
                if (o != r.user && o.name.equals(r.p(0))) {
                    return "overlap";
                }
            }
            return "ok";
        }, "requestSameName");
        s.on(r -> null, "changeRankingName");
        s.on(r -> {
            r.need().sendName = r.p(0);
            return "ok";
        }, "putNameToServer");
    }

    /** [ruby, gold]: the ruby that buys, in whole exchange units, the gold missing for an entry. */
    static JSONArray rubyToGold(GameServer s, User u, String game, String enterKey) throws JSONException {
        long perRuby = s.data.getJSONObject("goldPerRuby").getLong(game);
        long missing = Math.max(s.defines().getLong(enterKey) - u.gold, 1);
        long ruby = (missing + perRuby - 1) / perRuby;
        return new JSONArray().put(ruby).put(ruby * perRuby);
    }

    static JSONObject coupon(GameServer s, String number) throws JSONException {
        JSONArray list = s.data.getJSONArray("coupons");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("number").equals(number)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static User tickets(GameServer s, User u) throws JSONException {
        if (!u.ticketDate.equals(GameServer.today())) {
            u.ticketDate = GameServer.today();
            for (String k : new String[]{"PANG", "FLY", "BIRD", "JUMP", "SLIDING"}) {
                u.tickets.put(k, Math.max(u.balance(k), s.defines().getLong(k.toLowerCase() + "FreeCnt")));
            }
        }
        return u;
    }

    static User walk(User u) {
        if (!u.walkDate.equals(GameServer.today())) {
            u.walkDate = GameServer.today();
            u.walkCnt = 0;
            u.walkRewarded.clear();
        }
        return u;
    }

    static User ads(User u) {
        if (!u.adsDate.equals(GameServer.today())) {
            u.adsDate = GameServer.today();
            u.adsToday.clear();
        }
        return u;
    }
}
