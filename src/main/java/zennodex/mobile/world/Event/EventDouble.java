/*
 * Builds a double-reward event setting from a JSON object: start and end strings, a multiplier and
 * an optional enable flag.
 */
package zennodex.mobile.world.Event;

import org.json.JSONException;
import org.json.JSONObject;

//2배이벤트
public class EventDouble {
    public String start; //시작 시간
    public String end; //종료 시간
    public int multi; //코인보석 멀티
    public boolean enable = false;

    public EventDouble(JSONObject obj) {
        try {
            start = obj.getString("start");
            end = obj.getString("end");
            multi = obj.getInt("multi");

            // enable stays false when the key is absent. If start, end or multi is missing, the
            // exception is printed and the fields after it keep their defaults.
            if (obj.has("enable")) {
                enable = obj.getBoolean("enable");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
