/*
 * Holds a platform's name, database address and two titles, read by key from a JSON object.
 */
package zennodex.mobile.world.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PassPlatformInfo {
    //[pName, dbUrl, dbName, title, eTitle]
    public String pName;
    public String dbUrl;
    public String dbName;
    public String title;
    public String titleEN;

    /**
     * getString throws on the first missing key, so the fields from that key on stay null.
     */
    public PassPlatformInfo(JSONObject _jobj) {
        try {
            pName = _jobj.getString("pName");
            dbUrl = _jobj.getString("dbUrl");
            dbName = _jobj.getString("dbName");
            title = _jobj.getString("title");
            titleEN = _jobj.getString("titleEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
