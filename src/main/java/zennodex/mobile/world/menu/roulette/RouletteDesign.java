/*
 * Parses one roulette wheel description from JSON into its price, pay type, delay, event flag and
 * a list of wheel segments. Each segment stores its ruby and gold amounts twice, once offset by
 * Define.encryptVal and once plain. The getters compare the two copies on every read, and on a
 * mismatch they report to the server and end the process.
 */
package zennodex.mobile.world.menu.roulette;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouletteDesign{
    public int idx;
    public String title;
    public long needRuby;
    public long needGold;
    public int payType;
    public String payTypeStr;
    public long delay;
    public ArrayList<RouletteItem> itemList;
    public boolean event;

    /**
     * One wheel segment spanning startDegree to endDegree; ruby and gold are read only through
     * getRuby and getGold, so every read passes the tamper check.
     */
    public class RouletteItem {
        public int startDegree;
        public int endDegree;
        private long ruby;
        long rubyFake;
        private long gold;
        long goldFake;
        public double prob;
        public int ticket;
        public String title;

        /**
         * A missing or mistyped key stops parsing at that key and is only printed, so later fields
         * keep their defaults; for example, a missing title also leaves prob at 0.
         */
        public RouletteItem(JSONObject json){
            try {
                startDegree = json.getInt("start");
                endDegree = json.getInt("end");
                setRuby(json.getLong("ruby"));
                setGold(json.getLong("gold"));
                ticket = json.getInt("ticket");
                title = json.getString("title");
                prob = json.getDouble("prob");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // stores the value offset by Define.encryptVal next to the plain copy to detect memory tampering
        public void setRuby(long ruby){
            this.ruby = ruby - Define.encryptVal;
            this.rubyFake = ruby;
        }

        /**
         * Adds Define.encryptVal back to the stored value and compares the sum with the plain
         * copy; with an offset E, setRuby(100) stores 100 - E, so the sum is 100 and matches. On a
         * mismatch it reports both values, finishes the controller even if the report throws
         * NetworkError, then kills the process.
         */
        public long getRuby(MainController mainController){
            long res = ruby + Define.encryptVal;
            if(res != rubyFake) {
                try {
                    mainController.serverController.updateHackingUser("룰렛 루비 해킹 res" + res + " != rubyFake" + rubyFake);
                    mainController.finish();
                } catch (NetworkError networkError) {
                    mainController.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                res = 0;
            }
            return res;
        }

        public void setGold(long gold){
            this.gold = gold - Define.encryptVal;
            this.goldFake = gold;
        }

        /**
         * Same check as getRuby, applied to the gold pair.
         */
        public long getGold(MainController mainController){
            long res = gold + Define.encryptVal;
            if(res != goldFake) {
                try {
                    mainController.serverController.updateHackingUser("룰렛 골드 해킹 res" + res + " != rubyFake" + goldFake);
                    mainController.finish();
                } catch (NetworkError networkError) {
                    mainController.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                res = 0;
            }
            return res;
        }
    }

    public static final int PAY_TYPE_FREE = 0;
    public static final int PAY_TYPE_RUBY = 1;
    public static final int PAY_TYPE_GOLD = 2;

    public RouletteDesign(JSONObject json){
        JSONArray items = null;
        try {
            idx = json.getInt("idx");
            title = json.getString("title");
            needGold = json.getLong("gold");
            needRuby = json.getLong("ruby");
            items = json.getJSONArray("items");
            delay = json.getLong("delay");
            payTypeStr = json.getString("payType");
            // A string other than free, gold or ruby matches no branch and leaves payType at its
            // default 0, which equals PAY_TYPE_FREE.
            if (payTypeStr.equals("free")) {
                payType= PAY_TYPE_FREE;
            } else if (payTypeStr.equals("gold")) {
                payType = PAY_TYPE_GOLD;
            } else if (payTypeStr.equals("ruby")) {
                payType = PAY_TYPE_RUBY;
            }
            event = json.getBoolean("event");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each entry of items becomes one RouletteItem in array order; an entry that fails to load
        // is printed and skipped, so itemList can be shorter than the array.
        itemList = new ArrayList<>();
        for(int i = 0; i < items.length(); i ++){
            try {
                RouletteItem item = new RouletteItem((JSONObject) items.get(i));
                itemList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
