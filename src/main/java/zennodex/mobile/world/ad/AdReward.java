/*
 * Reads a reward value and its probability weight from the first two array entries; probStart and
 * probEnd are not set here.
 */
package zennodex.mobile.world.ad;

import org.json.JSONArray;
import org.json.JSONException;

public class AdReward {
    public int rewardVal;
    public int probPoint;
    public int probStart;
    public int probEnd;

    public AdReward(JSONArray array) {
        try {
            rewardVal = (int)array.get(0);
            probPoint = (int)array.get(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
