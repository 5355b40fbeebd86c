/*
 * Parses a draw-result JSON string into the result, product, index and comment fields. Absent keys
 * leave those fields null or 0, and malformed JSON or a value of the wrong type is rethrown as an
 * unchecked RuntimeException.
 */
package zennodex.mobile.world.menu.specialEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class EventGachaResultInfo {
    public String result;
    public String product;
    public int index;
    public String comment;

    public EventGachaResultInfo(String m) {
        try {
            JSONObject j = new JSONObject(m);
            if (j.has("RESULT")) {
                result = j.getString("RESULT");
            }
            if (j.has("PRODUCT")) {
                product = j.getString("PRODUCT");
            }
            if (j.has("INDEX")) {
                // A missing INDEX leaves index at 0, which can't be told apart from a real 0.
                index = j.getInt("INDEX");
            }
            if (j.has("COMMENT")) {
                comment = j.getString("COMMENT");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
