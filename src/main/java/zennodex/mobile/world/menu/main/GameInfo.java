/*
 * Parses one game entry from a JSON object into public fields. name, summary, tag, coming, type
 * and age are read unconditionally, so a missing key throws JSONException out of the constructor.
 * The other keys are read only when present and otherwise stay null, except topCnt, which defaults
 * to 100. The state string from the server becomes an icon image name, and the is-methods compare
 * against that name.
 */
package zennodex.mobile.world.menu.main;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {
    public String age;
    public boolean coming;
    public String couponEndDate;
    public String couponNumber;
    public String iconImg;
    public String iconImgXmas;
    public String iconName;
    public String iconName2;
    public String iconNameXmas;
    public String name;
    public String rankingHelp;
    public String rankingHelp2;
    public String rankingHelpEvent;
    public String rewardDes;
    public String screenName;
    public String screenNameXmas;
    public String state;
    public String summary;
    public int topCnt;
    public String type;
    /**
     * The state constants are image file names. After construction, state holds the new, update,
     * event or none name, or, for the server value coupon, the raw text coupon rather than
     * STATE_COUPON.
     */
    public static String STATE_NEW = "mm_icon_new.png";
    public static String STATE_UPDATE = "mm_icon_update.png";
    public static String STATE_EVENT = "mm_icon_event.png";
    public static String STATE_COUPON = "co_icon_coupon_en.png";
    public static String STATE_NONE = "";
    public String tag;

    public GameInfo(JSONObject jsonObj) throws JSONException {
        this.name = jsonObj.getString("name");
        this.summary = jsonObj.getString("summary");
        this.tag = jsonObj.getString("tag");
        this.coming = jsonObj.getBoolean("coming");

        if (jsonObj.has("screenName")) {
            this.screenName = jsonObj.getString("screenName");
        }
        if (jsonObj.has("screenNameXmas")) {
            this.screenNameXmas = jsonObj.getString("screenNameXmas");
        }

        if (jsonObj.has("iconName")) {
            this.iconName = jsonObj.getString("iconName");
        }
        if (jsonObj.has("iconNameXmas")) {
            this.iconNameXmas = jsonObj.getString("iconNameXmas");
        }
        if (jsonObj.has("iconName2")) {
            this.iconName2 = jsonObj.getString("iconName2");
        }
        if (jsonObj.has("iconImg")) {
            this.iconImg = jsonObj.getString("iconImg");
        }
        if (jsonObj.has("iconImgXmas")) {
            this.iconImgXmas = jsonObj.getString("iconImgXmas");
        }

        this.type = jsonObj.getString("type");
        this.age = jsonObj.getString("age");

        if (jsonObj.has("rankingHelp")) {
            this.rankingHelp = jsonObj.getString("rankingHelp");
        }
        if (jsonObj.has("rankingHelp2")) {
            this.rankingHelp2 = jsonObj.getString("rankingHelp2");
        }
        if (jsonObj.has("rankingHelpEvent")) {
            this.rankingHelpEvent = jsonObj.getString("rankingHelpEvent");
        }
        if (jsonObj.has("rewardDes")) {
            this.rewardDes = jsonObj.getString("rewardDes");
        }
        this.topCnt = 100;
        if (jsonObj.has("topCnt")) {
            this.topCnt = jsonObj.getInt("topCnt");
        }

        if (jsonObj.has("state")) {
            this.state = jsonObj.getString("state");
        }
        // A missing state or any unrecognised value becomes STATE_NONE; for example, the value
        // update becomes mm_icon_update.png.
        if (this.state == null) {
            setState(STATE_NONE);
        } else if (this.state.equals("new")) {
            setState(STATE_NEW);
        } else if (this.state.equals("event")) {
            setState(STATE_EVENT);
        } else if (this.state.equals("update")) {
            setState(STATE_UPDATE);
        } else if (this.state.equals("coupon")) {
            // 쿠폰 상태는 받은 값 그대로 둔다.
        } else {
            setState(STATE_NONE);
        }
    }

    /**
     * Stores the value as given; the is-methods match only the exact STATE_ image names.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Compares against the image name stored by the constructor, so a coupon entry answers false
     * to all three checks. A state set to null through setState makes these calls throw
     * NullPointerException.
     */
    public boolean isEvent() {
        return this.state.equals(STATE_EVENT);
    }

    public boolean isUpdate() {
        return this.state.equals(STATE_UPDATE);
    }

    public boolean isNew() {
        return this.state.equals(STATE_NEW);
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setScreenName(String strScreenName) {
        this.screenName = strScreenName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setType(String type) {
        this.type = type;
    }
}
