/*
 * Describes one event-shop item read from a JSON object: a localized title, the purchase limit as
 * text, an image name, a type field, a numeric value, a border colour, and the event-money price.
 * The value and price use the same offset-plus-plain-copy scheme as EventMoneyInfo, with
 * encryptVal cast to int. Their getters report a mismatch, finish the activity and kill the
 * process. A JSONException thrown while parsing is rethrown as an unchecked RuntimeException, so
 * one bad entry aborts construction.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.os.Process;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

import org.json.JSONException;
import org.json.JSONObject;

public class EventShopDesign{

    public MainController mainController;
    public EventShopDesign(JSONObject jsonObject){
        try {
            // The title is set only when both locale keys exist, and is null otherwise.
            // EventShopMenu calls title.equals when the item is tapped.
            if(jsonObject.has("titleKr") && jsonObject.has("titleEn")){
                this.title = Define.isKR()? jsonObject.getString("titleKr") : jsonObject.getString("titleEn");
            }
            if(jsonObject.has("max")){
                // Kept as text. EventShopMenu parses it with Integer.parseInt, so it must hold a
                // decimal integer.
                this.max = jsonObject.getString("max");
            }
            if(jsonObject.has("imgName")){
                this.imgName = jsonObject.getString("imgName");
            }
            if(jsonObject.has("what")){
                this.what = jsonObject.getString("what");
            }
            if(jsonObject.has("value")){
                // Going through the setter fills both the offset field and the plain copy.
                // Assigning the field directly would make getValue fail its check.
                this.setValue(jsonObject.getLong("value"));
            }
            if(jsonObject.has("valueBorderColor")){
                this.valueBorderColor = jsonObject.getString("valueBorderColor");
            }
            if(jsonObject.has("needEventMoney")) {
                this.setNeedEventMoney(jsonObject.getLong("needEventMoney"));
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public String title;
    public String max;
    public String imgName;
    public String what;


    private long value;
    public long valueFake;
    public void setValue(long value) {
        // Both the setter and the getter apply the same (int) cast, so any truncation of
        // encryptVal cancels out on the round trip.
        this.value = value - (int)Define.encryptVal;
        valueFake = value;
    }
    public long getValue(MainController mainController) {
        long res = value + (int)Define.encryptVal;
        if(res!=valueFake) {
            try {
                mainController.serverController.updateHackingUser("스페셜 상점 Value 해킹 res : " + res + " != valueFake : " + valueFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            Process.killProcess(Process.myPid());
            return 0;
        }
        return res;
    }

    public String valueBorderColor;


    private long needEventMoney;
    public long needEventMoneyFake;

    /**
     * Same scheme as setValue, applied to the item's price in event money.
     */
    public void setNeedEventMoney(long needEventMoney) {
        this.needEventMoney = needEventMoney - (int)Define.encryptVal;
        needEventMoneyFake = needEventMoney;
    }

    /**
     * Returns the price only when the offset field and the plain copy still agree. Otherwise it
     * reports, finishes and kills the process, like getValue.
     */
    public long getNeedEventMoney(MainController mainController) {
        long res = needEventMoney + (int)Define.encryptVal;
        if(res!=needEventMoneyFake) {
            try {
                mainController.serverController.updateHackingUser("스페셜 상점 소모 이벤트 재화 해킹 res : " + res + " != needEventMoneyFake : " + needEventMoneyFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            Process.killProcess(Process.myPid());
            return 0;
        }
        return res;
    }
}
