/*
 * Holds one gold package read from a server JSON entry: title, id, ruby price, gold amount, image
 * name, and the optional new and event flags. The price and the gold amount are each stored twice,
 * once offset by Define.encryptVal and once as given. Each getter undoes the offset and compares
 * the two copies. On a mismatch it reports the user to the server, finishes the controller, and
 * kills the process; the return of 0 is only reached if execution goes on after that.
 */
package zennodex.mobile.world.menu.shop.gold;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDesignGold {
    public String title;
    public String id;
    private int costRuby;
    private int costRubyFake;
    private int gold;
    private int goldFake;
    public String imgName;
    public String displayPrice;
    public boolean bNew;
    public boolean bEvent;

    /**
     * getString and getInt throw JSONException for a missing required key. Only new and event are
     * optional, and they default to false.
     */
    public ShopDesignGold(JSONObject jsonObject) throws JSONException {
        this.title = jsonObject.getString("title");
        this.id = jsonObject.getString("id");
        setCostRuby(jsonObject.getInt("costRuby"));
        setGold(jsonObject.getInt("gold"));
        this.imgName = jsonObject.getString("imgName");
        if (jsonObject.has("new")) {
            this.bNew = jsonObject.getBoolean("new");
        } else {
            bNew = false;
        }

        if (jsonObject.has("event")) {
            this.bEvent = jsonObject.getBoolean("event");
        } else {
            bEvent = false;
        }
    }

    /**
     * Example: if (int) encryptVal is 100, setGold(500) stores 400 and goldFake 500, and getGold
     * adds 100 back to get 500. Both sides use int arithmetic with the same cast, so even a
     * wrapped subtraction is undone by the addition.
     */
    public void setGold(int gold) {
        this.gold = gold - (int) Define.encryptVal;
        goldFake = gold;
    }

    /**
     * Both paths end in finish and killProcess. The NetworkError catch makes sure finish still
     * runs when the report itself fails.
     */
    public long getGold(MainController mainController) {
        long res = gold + (int) Define.encryptVal;
        if (res != goldFake) {
            try {
                mainController.serverController.updateHackingUser("상점 골드 해킹 res" + res + " != goldFake" + goldFake);
                mainController.finish();
            } catch (NetworkError error) {
                mainController.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            return 0;
        }
        return res;
    }

    public void testChangeRuby() {
        costRubyFake = 99999;
    }

    public void setCostRuby(int costRuby) {
        this.costRuby = costRuby - (int) Define.encryptVal;
        costRubyFake = costRuby;
    }

    /**
     * Every call writes a logCost entry through putValue. On a mismatch it also sends
     * updateUserData before the hacking report. Unlike getGold, a NetworkError here skips finish
     * and goes straight to killProcess.
     */
    public long getCostRuby(MainController mainController) {
        long res = costRuby + (int) Define.encryptVal;
        mainController.putValue("logCost" , "costRubyFake:"+costRubyFake+"costRuby:"+costRuby);
        if (res != costRubyFake) {
            mainController.serverController.updateUserData("1costRubyFake"+costRubyFake+" , costRuby"+costRuby);

            try {
                mainController.serverController.updateHackingUser("상점 골드에서 루비 해킹 res" + res + " != costRubyFake" + costRubyFake);
                mainController.finish();
            } catch (NetworkError error) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return 0;
        }

        return res;
    }
}
