package zennodex.mobile.world.menu.walk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One walk target as the server sends it in requestWalkTarget and requestWalkRewardList.
 * JSON keys: "step" (1-based order of the target), "countMax" (steps needed to reach it) and
 * "ruby" (its reward), e.g. {"step":1,"countMax":1000,"ruby":1}.
 */
public class WalkData {
    public int step;
    public int countMax;
    public int ruby;

    /**
     * All three keys are required. A missing key or a non-numeric value throws JSONException.
     */
    public WalkData(JSONObject json) throws JSONException {
        step = json.getInt("step");
        countMax = json.getInt("countMax");
        ruby = json.getInt("ruby");
    }
}
