/*
 * Holds one promoted app's settings parsed from a JSON object, picking Korean or English text by
 * locale. The reward amount is stored split across an offset field and a plain field. getValue
 * rebuilds it and compares the two; on mismatch it reports to the server and ends the process.
 */
package zennodex.mobile.world.menu.DownAndRuby;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppDesign {
    public String title;
    public String comment;
    public String imgName;
    public String url;
    public String packageName;
    public String rewardType;
    private int value;
    public int valueFake;
    public String actType;
    public int maxCnt;
    /**
     * Shared across all designs. It must be created before any design is built, since the
     * constructor appends to it.
     */
    static public ArrayList<String> packageNameList;

    public OtherAppDesign(JSONObject object) throws JSONException {
        // Title and comment are set only when both language keys exist; otherwise they stay null.
        // Every other key is optional on its own.
        if (object.has("titleKr") && object.has("titleEn")) {
            title = Define.isKR() ? object.getString("titleKr") : object.getString("titleEn");
        }
        if (object.has("packageName")) {
            packageName = object.getString("packageName");
            // Appended in construction order, which is why DownAndRubyMenu can pair it by index
            // with its rows.
            packageNameList.add(packageName);
        }
        if (object.has("rewardType")) {
            rewardType = object.getString("rewardType");
        }
        if (object.has("value")) {
            setValue(object.getInt("value"));
        }
        if (object.has("imgName")) {
            imgName = object.getString("imgName");
        }
        if (object.has("maxCnt")) {
            maxCnt = object.getInt("maxCnt");
        }
        if (object.has("actType")) {
            actType = object.getString("actType");
        }
        if (object.has("url")) {
            url = object.getString("url");
        }
        if (object.has("commentKr") && object.has("commentEn")) {
            comment = Define.isKR() ? object.getString("commentKr") : object.getString("commentEn");
        }
    }

    // The real value is kept offset by Define.encryptVal; valueFake holds the plain copy for tamper checks
    public void setValue(int value) {
        this.value = value - (int) Define.encryptVal;
        this.valueFake = value;
    }

    public long getValue(MainController c) {
        // If encryptVal were 7, setValue(100) stores 93, and this gives 93 + 7 = 100, matching
        // valueFake. Both sides cast encryptVal to int the same way, so any fraction drops out.
        long res = (long) (this.value + (int) Define.encryptVal);

        if (res != this.valueFake) {
            try {
                // Sends the mismatched pair to the server before closing the activity and killing
                // the process.
                c.serverController.updateHackingUser("다운&루비 Value 해킹 : res" + res + " != valueFake" + this.valueFake);
                c.finish();

            } catch (NetworkError networkError) {
                networkError.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            res = 0;
        }

        return res;
    }
}
