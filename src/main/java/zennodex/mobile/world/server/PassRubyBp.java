/*
 * Reads dbName, ruby and bp from a JSON object; a missing or mistyped key throws JSONException.
 */
package zennodex.mobile.world.server;

import org.json.JSONException;
import org.json.JSONObject;

public class PassRubyBp {
    public String dbName;
    public long ruby;
    public long bp;

    public PassRubyBp(JSONObject object) throws JSONException {
        dbName = object.getString("dbName");
        ruby = object.getLong("ruby");
        bp = object.getLong("bp");
    }
}
