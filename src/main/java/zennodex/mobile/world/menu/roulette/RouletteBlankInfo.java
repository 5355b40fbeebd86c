/*
 * Builds the blank-reward settings from a JSON object by reading the integer blankLimit and
 * copying each integer of the randList array, in order, into a list.
 */
package zennodex.mobile.world.menu.roulette;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouletteBlankInfo {
    public int blankLimit;
    public ArrayList<Integer> randList;

    public RouletteBlankInfo(JSONObject json) throws JSONException {
        blankLimit = json.getInt("blankLimit");
        randList = new ArrayList<>();
        JSONArray j = json.getJSONArray("randList");
        for(int i = 0; i < j.length(); i++){
            randList.add(j.getInt(i));
        }
    }
}
