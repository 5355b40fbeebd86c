/*
 * Holds one special-shop product read from JSON on top of the ruby shop design, plus state filled
 * in later: the store price text from setProductDetails, and the buy count and done flag that
 * SpecialItem writes. The ruby price is stored twice, once offset and once plain, and getCostRuby
 * compares the two on every read.
 */
package zennodex.mobile.world.menu.shop.special;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDesignSpecial extends ShopDesignRuby {
    public String id;
    public String des;
    public boolean bNew;
    /**
     * Ruby price minus (int) Define.encryptVal; only getCostRuby adds the offset back.
     */
    private long costRuby;
    private long costRubyFake;

    public String imgName;
    public String imgBackName;
    public String imgBackNameF;
    public String title;
    public String appName;
    public int itemGrade;
    public int max;
    public int curBuyCnt;
    /**
     * SpecialItem sets this to "yes" once the buy count reaches max; any other value keeps the
     * done overlay hidden.
     */
    public String doneimg="no";
    public String displayPrice;
    public PlatformInfo pInfo;
    public ProductDetails productDetails;
    public String tvId;
    /**
     * Every key is optional, and a missing key leaves its field at the superclass or Java default,
     * so id and imgName can still be null afterwards.
     */
    public ShopDesignSpecial(JSONObject json) throws JSONException {
        super(json);

        if (json.has("des")) {
            this.des = json.getString("des");
        }

        if (json.has("costRuby")) {
            setCostRuby(json.getLong("costRuby"));
        }

        if (json.has("id")) {
            this.id = json.getString("id");
        }

        if (json.has("imgName")) {
            this.imgName = json.getString("imgName");
        }



        if (json.has("imgBackName")) {
            this.imgBackName = json.getString("imgBackName");
        }
        if (json.has("imgBackNameF")) {
            this.imgBackNameF = json.getString("imgBackNameF");
        }
        if (json.has("title")) {
            this.title = json.getString("title");
        }
        if (json.has("appName")) {
            this.appName = json.getString("appName");
        }
        if (json.has("itemGrade")) {
            this.itemGrade = json.getInt("itemGrade");
        }
        if (json.has("max")) {
            this.max = json.getInt("max");
        }

    }
    @Override
    public boolean isTank() {
        return id.contains("tank");
    }
    @Override
    public boolean isRubyPass(MainController mainController) {
        // Any nonzero price counts as a ruby pass, so a price of 0 marks a product sold only
        // through the store.
        return getCostRuby(mainController) != 0;
    }
    @Override
    public void setCostRuby(long val) {
        // Example: setCostRuby(100) stores 100 in costRubyFake and 100 minus the int offset in
        // costRuby, so getCostRuby adds the offset back and gets 100.
        costRuby = val - ((int)Define.encryptVal);
        costRubyFake = val;
    }

    @Override
    public long getCostRuby(MainController mainController) {
        long realVal = costRuby + (int) Define.encryptVal;
        // A mismatch means one field changed without the other. The user is reported to the
        // server, the activity is finished even if the report fails, and the process is killed, so
        // the 0 return is only reached if the process survives.
        if(realVal != costRubyFake){
            try {
                mainController.serverController.updateHackingUser("패스권 상점 해킹 res"+realVal+" != costRubyFake"+costRubyFake);
                mainController.finish();
            } catch (NetworkError e) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return 0;
        }
        return realVal;
    }

    @Override
    public void setPlatformInfo(PlatformInfo pInfo, String tvId) {
        this.pInfo = pInfo;
        this.tvId = tvId;
    }


    @Override
    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
        // Subscriptions use the formatted price of the first pricing phase of the first offer, and
        // other products use the one-time offer. requireNonNull throws if the store returned no
        // offer.
        if(productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            displayPrice = Objects.requireNonNull(Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        } else {
            displayPrice = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice();
        }
    }
}
