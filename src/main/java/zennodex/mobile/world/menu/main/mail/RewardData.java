/*
 * Holds one reward mail parsed from a "||"-separated server string. The amount is stored twice,
 * once offset by Define.encryptVal and once plain, and each read checks that both still agree.
 * remainTime is computed once at parse time.
 */
package zennodex.mobile.world.menu.main.mail;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

public class RewardData {

    public MainController mainController;

    public long no;
    public String why;
    public String startDate;
    public String endDate;
    public String type;
    private long value;
    public long valueFake;
    public long remainTime;

    public RewardData(String _str, MainController _mainController) {
        mainController = _mainController;
        // Split takes a regex, hence the escaped pipes; fields are number, two description fields
        // (KR builds use the first, others the second), type, amount, start date and end date.
        String[] result = _str.split("\\|\\|");
        int tempNo = 0;
        no = Long.parseLong(result[tempNo++]);
        if (Define.isKR()) {
            why = result[tempNo++];
            tempNo++;
        } else {
            tempNo++;
            why = result[tempNo++];
        }
        type = result[tempNo++];
        setValue(Long.parseLong(result[tempNo++]));
        startDate = result[tempNo++];
        endDate = result[tempNo++];
        // Fixed at construction and negative once endDate has passed; setTime reads this stored
        // value.
        remainTime = mainController.dateHandler.dateToMS(endDate) - System.currentTimeMillis();
    }

    public void setValue(long _value) {
        // The offset copy is the amount minus Define.encryptVal; getValue adds it back and
        // compares with valueFake.
        value = _value-Define.encryptVal;
        valueFake = _value;
    }

    // Memory tamper check: the offset value must match the plain copy
    public long getValue() {
        long result = value + Define.encryptVal;
        // On a mismatch the value is reported to the server, the app is finished and the process
        // killed; the return of 0 is reached only if the kill returns.
        if (result != valueFake) {
            try {
                mainController.serverController.updateHackingUser("우편함 "+type+" 해킹 res" + result + " != valueFake" + valueFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return 0;
        }
        return result;
    }
}
