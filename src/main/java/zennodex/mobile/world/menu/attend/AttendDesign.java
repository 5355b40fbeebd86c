/*
 * Holds one attendance reward, a type string and an amount read from a JSON object's "type" and
 * "value" keys, and turns them into a display title and an icon file name. Each field is kept
 * twice: once transformed (the amount offset by Define.encryptVal, the type passed through
 * SecretEncoder) and once plain. Every getter undoes the transform and compares the result with
 * the plain copy. On a mismatch it reports to the server, finishes the controller and kills the
 * process.
 */
package zennodex.mobile.world.menu.attend;

import android.content.res.Resources;
import android.os.Process;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.SecretEncoder;
import zennodex.mobile.world.exception.NetworkError;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendDesign {
    public MainController mainController;

    /* type : RUBY, GOLD or BP; stored encoded, with a plain copy to detect tampering */
    private String type;
    private long value;
    private long valueFake;
    private String typeFake;

    /**
     * Stores the amount minus Define.encryptVal; getValue adds it back, so the two fields agree
     * only while neither is altered on its own.
     */
    public void setValue(long _value) {
        value = _value - Define.encryptVal;
        valueFake = _value;
    }

    /**
     * On a mismatch, finish runs whether or not the server report throws NetworkError, and 0 is
     * returned only after the process kill is requested.
     */
    public long getValue() {
        long res = value + Define.encryptVal;
        if(res != valueFake) {
            try {
                mainController.serverController.updateHackingUser("\ucd9c\uc11d \uc7ac\ud654 \ud574\ud0b9 res" + res + " != valueFake" + valueFake);
                mainController.finish();
            } catch(NetworkError x) {
                mainController.finish();
            }
            Process.killProcess(Process.myPid());
            return 0;
        }
        return res;
    }

    public void setType(String _type) {
        type = SecretEncoder.encodeString(_type);
        typeFake = _type;
    }

    public String getType() {
        String res = SecretEncoder.decodeString(type);
        if(!res.equals(typeFake)) {
            try {
                mainController.serverController.updateHackingUser("\ucd9c\uc11d \ud0c0\uc785 \ud574\ud0b9 res:" + res + " != typeFake:" + typeFake);
                mainController.finish();
            } catch(NetworkError x) {
                mainController.finish();
            }
            Process.killProcess(Process.myPid());
            return "";
        }
        return res;
    }

    /**
     * Type and value are set before mainController. This works because the getters reach
     * mainController only on a mismatch, and neither getter is called here.
     */
    public AttendDesign(JSONObject data, MainController _mainController) throws JSONException {
        setType(data.getString("type"));
        setValue(data.getLong("value"));
        mainController = _mainController;
    }

    public boolean isRuby() {
        return getType().equals("RUBY");
    }

    public boolean isGold() {
        return getType().equals("GOLD");
    }

    public boolean isBp(){
        return getType().equals("BP");
    }

    /**
     * Fills the "$n" placeholder of the type's string resource with the amount, so a value of 50
     * puts "50" in place of "$n". An unknown type gives an empty title.
     */
    public String getTitle(Resources resources) {
        String title = "";
        switch (getType()) {
            case "RUBY":
                return resources.getString(R.string.attend_reward_ruby).replace("$n", "" + getValue());
            case "GOLD":
                return resources.getString(R.string.attend_reward_gold).replace("$n", "" + getValue());
            case "BP":
                return resources.getString(R.string.attend_reward_bp).replace("$n", "" + getValue());
        }
        return title;
    }

    /**
     * Any type other than RUBY or BP, including an empty one, falls back to the gold icon.
     */
    public String getImgStr() {
        switch (getType()) {
            case "RUBY":
                return "attendance_bicon_ruby.png";
            case "BP":
                return "attendance_bicon_bp.png";
        }
        return "attendance_bicon_gold.png";
    }
}
