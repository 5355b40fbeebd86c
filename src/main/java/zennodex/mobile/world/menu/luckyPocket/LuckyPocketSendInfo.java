/*
 * Reads a host id, plus the platform, title, app id and app name for Eldo and for Gtd, from the
 * first object of a JSON array. Every field starts as an empty string, so an absent key leaves ""
 * rather than null.
 */
package zennodex.mobile.world.menu.luckyPocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyPocketSendInfo {
    public String id;
    public String platformEldo;
    public String platformGtd;
    public String titleEldo;
    public String titleGtd;
    public String appIdEldo;
    public String appIdGtd;
    public String appNameEldo;
    public String appNameGtd;

    public LuckyPocketSendInfo(JSONArray jarr) throws JSONException {
        id = "";
        platformEldo = "";
        platformGtd = "";
        titleEldo = "";
        titleGtd = "";
        appIdEldo = "";
        appIdGtd = "";
        appNameEldo = "";
        appNameGtd = "";

        // Only index 0 is read, and any later entries are ignored. An empty array throws
        // JSONException, which the constructor passes on to its caller.
        JSONObject jobj = jarr.getJSONObject(0);
        if (jobj.has("HOST_ID")) id = jobj.getString("HOST_ID");

        if (jobj.has("PLATFORM_ELDO")) platformEldo = jobj.getString("PLATFORM_ELDO");
        if (jobj.has("PLATFORM_GTD")) platformGtd = jobj.getString("PLATFORM_GTD");

        if (jobj.has("TITLE_ELDO")) titleEldo = jobj.getString("TITLE_ELDO");
        if (jobj.has("TITLE_GTD")) titleGtd = jobj.getString("TITLE_GTD");

        if (jobj.has("APP_ID_ELDO")) appIdEldo = jobj.getString("APP_ID_ELDO");
        if (jobj.has("APP_ID_GTD")) appIdGtd = jobj.getString("APP_ID_GTD");

        if (jobj.has("APP_NAME_ELDO")) appNameEldo = jobj.getString("APP_NAME_ELDO");
        if (jobj.has("APP_NAME_GTD")) appNameGtd = jobj.getString("APP_NAME_GTD");

    }

}
