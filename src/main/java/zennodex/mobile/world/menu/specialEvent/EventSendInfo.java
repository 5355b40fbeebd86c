/*
 * Copies up to five optional string fields from a JSON object. A missing key leaves its field as
 * the empty string, and any JSONException from getString reaches the caller.
 */
package zennodex.mobile.world.menu.specialEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSendInfo {

    public String id = "";
    /**
     * EventShopMenu checks this value against Define.noCloudPlatform before allowing a cloud-piece
     * exchange.
     */
    public String platform = "";
    public String appId = "";
    public String appName = "";
    public String title = "";

    public EventSendInfo(JSONObject jsonObject) throws JSONException {
        if(jsonObject.has("HOST_ID")){
            id = jsonObject.getString("HOST_ID");
        }
        if(jsonObject.has("PLATFORM")){
            platform = jsonObject.getString("PLATFORM");
        }
        if(jsonObject.has("APP_ID")){
            appId = jsonObject.getString("APP_ID");
        }
        if(jsonObject.has("APP_NAME")){
            appName = jsonObject.getString("APP_NAME");
        }
        if(jsonObject.has("TITLE")){
            title = jsonObject.getString("TITLE");
        }

    }
}
