/*
 * Holds an ad's name and type from a JSON object; if adName is missing, the exception is printed
 * and both stay null.
 */
package zennodex.mobile.world.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public String adName;
    public String type;

    public AdInfo(JSONObject obj) {
        try {
            adName = obj.getString("adName");
            type = obj.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
