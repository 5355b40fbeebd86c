/*
 * Holds one reward entry of the event gacha, read from a JSON object. Each field is set only when
 * its key is present and otherwise keeps its default of null or 0.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Define;

import org.json.JSONException;
import org.json.JSONObject;

public class EventGachaHelpDesign {
    public int max;
    public String imgName, title, productName, titleTextColor;
    public EventGachaHelpDesign(JSONObject obj) throws JSONException {
        // A title is taken only when both titleKr and titleEn exist, and the language comes from
        // Define.isKR().
        if(obj.has("titleKr") && obj.has("titleEn")) {
            title = Define.isKR() ? obj.getString("titleKr") : obj.getString("titleEn");
        }
        if(obj.has("imgName")) {
            imgName = obj.getString("imgName");
        }
        if(obj.has("max")) {
            max = obj.getInt("max");
        }
        if(obj.has("titleTextColor")) {
            titleTextColor = obj.getString("titleTextColor");
        }
        if(obj.has("productName")) {
            productName = obj.getString("productName");
        }
    }
}
