/*
 * Holds two event-money counters, the total and today's amount. Each counter is stored twice: once
 * offset by Define.encryptVal in a private field and once as a plain public copy. Each getter
 * removes the offset and compares the result with the plain copy. On a match it returns the value.
 * On a mismatch it reports the values through updateHackingUser, finishes the activity (even if
 * the report throws NetworkError), and kills the process.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.os.Process;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

public class EventMoneyInfo {

    // Values are kept offset by Define.encryptVal; the plain copy detects tampering.
    private long eventMoney;
    public long eventMoneyFake;
    public void setEventMoney(long value) {
        eventMoney = value - Define.encryptVal;
        eventMoneyFake = value;
    }
    /**
     * Example: after setEventMoney(500), eventMoney holds 500 - encryptVal. Adding encryptVal back
     * gives 500, which equals eventMoneyFake, so 500 is returned. Changing either field alone
     * breaks the match.
     */
    public long getEventMoney(MainController mainController) {
        long res = eventMoney + Define.encryptVal;
        if(res!=eventMoneyFake) {
            try {
                mainController.serverController.updateHackingUser("이벤트 재화 해킹 res : " + res + " != eventMoneyFake : " + eventMoneyFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            // The return of 0 is only reached if killing the process does not end execution first.
            Process.killProcess(Process.myPid());
            return 0;
        }
        return res;
    }

    private long todayEventMoney;
    public long todayEventMoneyFake;
    /**
     * Mirrors setEventMoney for the amount earned today, which EventMenu shows against the daily
     * maximum.
     */
    public void setTodayEventMoney(long value) {
        todayEventMoney = value - Define.encryptVal;
        todayEventMoneyFake = value;
    }
    public long getTodayEventMoney(MainController mainController) {
        long res = todayEventMoney + Define.encryptVal;
        if(res!=todayEventMoneyFake) {
            try {
                mainController.serverController.updateHackingUser("오늘 얻은 이벤트 재화 해킹 res : " + res + " != todayEventMoneyFake : " + todayEventMoneyFake);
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
