/*
 * Shop entry data parsed from a JSON object, plus the billing ProductDetails that supplies the
 * shown price. The ruby, bonus and ruby-cost amounts are each stored as an offset value and a
 * plain copy. Every getter recomputes the amount, and on a mismatch it reports it and kills the
 * process. displayPrice stays null until setProductDetails runs, and tile views such as RubyItem
 * read these fields and getters in their setData.
 */
package zennodex.mobile.world.menu.shop.ruby;

import android.os.Process;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.shop.ShopDesign;

import com.android.billingclient.api.ProductDetails;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDesignRuby extends ShopDesign {
    public String tvId;
    public String doneimg = "no";
    public String displayPrice;
    public String imgName; //img
    private int ruby;
    private int rubyFake;
    private int bp;
    private int bpFake;
    private long costRuby;
    private long costRubyFake;
    public boolean bNew;
    public boolean bEvent;
    public String titleEvent;
    public int cloud;
    public int cloudbp;
    public int charNum;
    public int towerNum;
    public int Magic;

    public PlatformInfo pInfo;
    public ProductDetails productDetails;

    public int curBuyCnt;

    public String appName;

    public String imgBackName;
    public String imgBackNameF;

    public int itemGrade;
    public int max;


    /**
     * id and title are required: getString throws JSONException when either is missing, unlike the
     * optional keys that are checked with has first.
     */
    public ShopDesignRuby(JSONObject gameCenterJObject) throws JSONException {
        super(gameCenterJObject);
        //costRuby
        if (gameCenterJObject.has("costRuby")) {
            setCostRuby(gameCenterJObject.getLong("costRuby"));
        }

        //id
        id = gameCenterJObject.getString("id");

        //title
        title = gameCenterJObject.getString("title");

        //titleEvent
        if(gameCenterJObject.has("titleEvent"))
            titleEvent = gameCenterJObject.getString("titleEvent");

        //ruby
        if(gameCenterJObject.has("ruby"))
            setRuby(gameCenterJObject.getInt("ruby"));

        //bp
        if(gameCenterJObject.has("bp"))
            setBp(gameCenterJObject.getInt("bp"));

        //imgName
        if(gameCenterJObject.has("imgName"))
            imgName = gameCenterJObject.getString("imgName");

        if (gameCenterJObject.has("new"))
            bNew = gameCenterJObject.getBoolean("new");
        else
            bNew = false;

        if (gameCenterJObject.has("event"))
            bEvent = gameCenterJObject.getBoolean("event");
        else
            bEvent = false;

        //클라우드 패스
        if(id.contains("cloud")) {
            // Ids containing "cloud" must also carry integer Cloud and BP keys, or parsing throws
            // JSONException.
            cloud = gameCenterJObject.getInt("Cloud");
            cloudbp = gameCenterJObject.getInt("BP");
        }

        //스페셜 샵
        if(id.contains("special")) {
            // Only the first matching word counts, so an id containing both "character" and
            // "tower" fills charNum alone.
            if(id.contains("character"))
                charNum = gameCenterJObject.getInt("charNum");
            else if(id.contains("tower"))
                towerNum = gameCenterJObject.getInt("towerNum");
            else if(id.contains("magic"))
                Magic = gameCenterJObject.getInt("Magic");
        }

        //appName
        if (gameCenterJObject.has("appName"))
            appName = gameCenterJObject.getString("appName");

        if (gameCenterJObject.has("imgBackName"))
            imgBackName = gameCenterJObject.getString("imgBackName");

        if (gameCenterJObject.has("imgBackNameF"))
            imgBackNameF = gameCenterJObject.getString("imgBackNameF");

        if (gameCenterJObject.has("itemGrade"))
            itemGrade = gameCenterJObject.getInt("itemGrade");

        if (gameCenterJObject.has("max")){
            max = gameCenterJObject.getInt("max");
        }
    }

    public void setProductDetails(ProductDetails details) {
        this.productDetails = details;
        // Subscriptions show the formatted price of the first pricing phase of the first offer.
        // Other types use the one-time offer, and if that is null, requireNonNull throws
        // NullPointerException.
        if(productDetails.getProductType().equals("subs"))
            displayPrice = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        else
            displayPrice = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice();
    }
    public boolean isPass(){
        return this instanceof ShopDesignRuby;
    }

    /**
     * Int arithmetic wraps the same way in both directions, so the offset round trip still returns
     * the stored value near the Integer limits. In getBp, bp plus the offset is computed as an int
     * before it widens to long.
     */
    public void setBp(int value){
        bp = value - (int)Define.encryptVal;
        bpFake = value;
    }
    public long getBp(MainController mc) {
        long value = bp+(int)Define.encryptVal;
        // A mismatch between the recomputed amount and bpFake is reported through
        // serverController.updateHackingUser. The controller is finished even when the report
        // throws NetworkError, and then the process is killed.
        if(value!=bpFake) {
            try {
                mc.serverController.updateHackingUser("BP 상점 해킹 res" + value +" != bpFake"+bpFake);
                mc.finish();
            } catch (NetworkError e) {
                mc.finish();
            }
            Process.killProcess(Process.myPid());
            value = 0;
        }
        return value;
    }

    public void setRuby(int value){
        ruby = value - (int)Define.encryptVal;
        rubyFake = value;
    }
    public long getRuby(MainController mc) {
        long value = ruby+(int)Define.encryptVal;
        if(value!=rubyFake) {
            try {
                mc.serverController.updateHackingUser("루비 상점 해킹 res" + value +" != rubyFake"+rubyFake);
                mc.finish();
            } catch (NetworkError e) {
                // Unlike getBp and getCostRuby, a NetworkError here is only printed, so the
                // controller is not finished before the process is killed.
                e.printStackTrace();
            }
            Process.killProcess(Process.myPid());
            value = 0;
        }
        return value;
    }

    public boolean isTank(){
        return id.contains("tank");
    }


    /**
     * Any nonzero ruby cost marks the entry as bought with rubies, and PassItem uses this to show
     * the ruby price.
     */
    public boolean isRubyPass(MainController mc){
        return getCostRuby(mc) != 0L;
    }
    /**
     * costRuby is a long, so the offset subtraction here is done in long arithmetic.
     */
    public void setCostRuby(long value){
        costRuby = value - (int)Define.encryptVal;
        costRubyFake = value;
    }
    public long getCostRuby(MainController mc){
        long value = costRuby+(int)Define.encryptVal;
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

    /**
     * Stores the platform info and puts the id in tvId. The id parameter shadows the id field,
     * which is left unchanged.
     */
    public void setPlatformInfo(PlatformInfo pInfo, String id) {
        this.pInfo = pInfo;
        tvId = id;
    }
}
