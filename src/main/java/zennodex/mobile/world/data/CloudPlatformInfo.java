/*
 * Holds one cloud platform's names, database address and titles, read by position from a
 * seven-element JSON array.
 */
package zennodex.mobile.world.data;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudPlatformInfo {
    //[pName, dbUrl, cloudName, cloudeventName, dbName, title, eTitle]
    public String pName;
    public String dbUrl;
    public String cloudName;
    public String cloudeventName;
    public String dbName;
    public String title;
    public String titleEN;

    /**
     * Positions follow the field order in the comment above; if an index is missing, get throws,
     * the trace is printed, and that field and the later ones stay null.
     */
    public CloudPlatformInfo(JSONArray array) {
        try {
            pName = array.get(0).toString();
            dbUrl = array.get(1).toString();
            cloudName = array.get(2).toString();
            cloudeventName = array.get(3).toString();
            dbName = array.get(4).toString();
            title = array.get(5).toString();
            titleEN = array.get(6).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
