/*
 * Holds one platform's name, database address, titles and php script names, read either by
 * position from a JSON array or by key from a JSON object, plus a user name. getTitle returns
 * title or titleEN depending on Define.isKR.
 */
package zennodex.mobile.world.data;

import zennodex.mobile.world.Define;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 국내외 플랫폼 정보
 */
public class PlatformInfo {
    //[pName, dbUrl, dbName, title, eTitle]
    public String pName;
    public String dbUrl;
    public String dbName;
    public String title;
    public String titleEN;

    public String userName = "";
    public String existPhp = "";
    public String rewardPhp = "";

    /**
     * The array form carries no user name, so userName stays empty; a short array stops at the
     * missing index and leaves the later fields at their defaults.
     */
    public PlatformInfo(JSONArray array) {
        try {
            pName = array.get(0).toString();
            dbUrl = array.get(1).toString();
            dbName = array.get(2).toString();
            title = array.get(3).toString();
            titleEN = array.get(4).toString();
            existPhp = array.get(5).toString();
            rewardPhp = array.get(6).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the five name, database and title keys are required. existPhp, rewardPhp and userName
     * keep their empty defaults when absent, and a missing required key stops the constructor
     * before they are read.
     */
    public PlatformInfo(JSONObject _jobj) {
        try {
            pName = _jobj.getString("pName");
            dbUrl = _jobj.getString("dbUrl");
            dbName = _jobj.getString("dbName");
            title = _jobj.getString("title");
            titleEN = _jobj.getString("titleEN");

            if (_jobj.has("existPhp"))
                existPhp = _jobj.getString("existPhp");

            if (_jobj.has("rewardPhp"))
                rewardPhp = _jobj.getString("rewardPhp");

            if (_jobj.has("userName"))
                userName = _jobj.getString("userName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserName(String _newName) {
        userName = _newName;
    }

    public String getTitle() {
        if (Define.isKR()) {
            return this.title;
        } else {
            return this.titleEN;
        }
    }
}
