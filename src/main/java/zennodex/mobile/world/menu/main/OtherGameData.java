/*
 * Builds a more-games entry from JSON, choosing the Korean or English image name by Define.isKR()
 * and deriving otherGameUrl from Define.serverUrl; missing keys throw JSONException.
 */
package zennodex.mobile.world.menu.main;

import zennodex.mobile.world.Define;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherGameData {
    public String imgName;
    public String url;
    public String otherGameUrl;

    public OtherGameData(JSONObject json) throws JSONException {

        if(Define.isKR()) {
            imgName = json.getString("imgNameKr");
        } else {
            imgName = json.getString("imgNameEn");
        }
        url = json.getString("url");

        otherGameUrl = Define.serverUrl + "moreGame/" + imgName;
    }
}
