/*
 * Pass shop entry parsed from JSON. The ruby parser runs first, and then optional keys fill this
 * class's own fields, which hide the inherited fields of the same name. PassItem reads them
 * through this type, so it sees these copies. The ruby cost is kept twice, once offset by
 * Define.encryptVal and once as given, and every read compares the two.
 */
package zennodex.mobile.world.menu.shop.pass;

import android.os.Process;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDesignPass extends ShopDesignRuby {
    public String tvId;
    public String id;
    public String imgName; //img
    public String imgBackName;
    public String imgBackNameF;
    public String title;
    public int itemGrade;
    public PlatformInfo pInfo;
    private long costRuby;
    private long costRubyFake;
    public String doneimg = "no";
    public int max;
    public int curBuyCnt;
    public String appName;

    public ShopDesignPass(JSONObject gameCenterJObject) throws JSONException {
        super(gameCenterJObject);

        //costRuby
        if (gameCenterJObject.has("costRuby")) {
            // setCostRuby is overridden here, so the call made from the super constructor already
            // landed in this method; this call stores the same pair again.
            setCostRuby(gameCenterJObject.getLong("costRuby"));
        }

        //id
        if (gameCenterJObject.has("id"))
            id = gameCenterJObject.getString("id");

        //imgName
        if (gameCenterJObject.has("imgName"))
            imgName = gameCenterJObject.getString("imgName");

        //imgBackName
        if (gameCenterJObject.has("imgBackName"))
            imgBackName = gameCenterJObject.getString("imgBackName");

        //imgBackNameF
        if (gameCenterJObject.has("imgBackNameF"))
            imgBackNameF = gameCenterJObject.getString("imgBackNameF");

        //title
        if (gameCenterJObject.has("title"))
            title = gameCenterJObject.getString("title");

        //appName
        if (gameCenterJObject.has("appName"))
            appName = gameCenterJObject.getString("appName");

        //itemGrade
        if (gameCenterJObject.has("itemGrade"))
            itemGrade = gameCenterJObject.getInt("itemGrade");

        //구매 제한
        if (gameCenterJObject.has("max")) {
            max = gameCenterJObject.getInt("max");
        }
    }

    public boolean isTank(){
        return id.contains("tank");
    }

    public boolean isRubyPass(MainController mc){
        return getCostRuby(mc) != 0L;
    }
    /**
     * For a value of 500, costRuby holds 500 minus Define.encryptVal cast to int, and costRubyFake
     * holds 500. getCostRuby adds the offset back and expects 500 again.
     */
    public void setCostRuby(long value){
        costRuby = value - (int)Define.encryptVal;
        costRubyFake = value;
    }
    public long getCostRuby(MainController mc){
        long value = costRuby+(int)Define.encryptVal;
        // On a mismatch the difference is reported through the server controller. The controller
        // is finished even if that report throws NetworkError, and then the process is killed.
        if(value!= costRubyFake){
            try {
                mc.serverController.updateHackingUser("패스권 상점 해킹 res" + value +" != costRubyFake"+costRubyFake);
                mc.finish();
            } catch (NetworkError e) {
                mc.finish();
            }
            Process.killProcess(Process.myPid());
            value = 0;
        }
        return value;
    }

    public void setPlatformInfo(PlatformInfo pInfo, String id) {
        this.pInfo = pInfo;
        tvId = id;
    }
}
