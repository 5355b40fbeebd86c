/*
 * Holds a value and its probability weight, read from the first two elements of a JSON array;
 * probStart and probEnd are not set here.
 */
package zennodex.mobile.world.data;

import org.json.JSONArray;
import org.json.JSONException;

public class ProbEntity {
    public int val;
    public int prob;
    public int probStart;
    public int probEnd;

    public ProbEntity(JSONArray array) {
        try {
            // The casts need Integer elements; a decimal such as 1.5 arrives as a Double and
            // throws ClassCastException, which this catch does not handle.
            val = (Integer) array.get(0);
            prob = (Integer) array.get(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
