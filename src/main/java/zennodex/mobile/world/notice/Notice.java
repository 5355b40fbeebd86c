/*
 * Holds one notice read from a JSON object, chainable to another through nextNotice, and decides
 * whether the notice asks the user to update the app.
 */
package zennodex.mobile.world.notice;

import zennodex.mobile.world.Define;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
    public Notice nextNotice;
    public String title;
    public String body;
    public String country;
    public String id;

    public Notice(JSONObject data){
        try {
            // A missing key stops parsing there: fields read before it are kept, later ones stay
            // null, and the exception is only printed.
            id = data.getString("id");
            title = data.getString("title");
            body = data.getString("body");
            country = data.getString("country");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ids containing "update" count. The part after the first underscore and
     * Define.versionName are compared as numbers with their dots removed: id "update_1.2.5" gives
     * 125 against 124 for "1.2.4", so the result is true.
     */
    public boolean isUpdate(){
        boolean bUpdate = false;
        if(id.contains("update")){
            String release = id.split("_")[1].replace(".", "");
            long releaseVersion = Long.valueOf(release);
            final String versionName = Define.versionName.replace(".", "");
            long thisVersion = Long.valueOf(versionName);
            if(thisVersion < releaseVersion){
                bUpdate = true;
            }
        }
        return bUpdate;
    }
}
