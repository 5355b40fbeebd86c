/*
 * Holds one invite reward tier: a required invite count and a ruby reward. Each value is kept
 * twice, once shifted by Define.encryptVal and once as given. Each getter undoes the shift and
 * compares the result with the plain copy. A mismatch reports the user to the server, finishes the
 * controller and kills the process.
 */
package zennodex.mobile.world.menu.invite;

import android.os.Process;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;

public class InviteDesign {
    private int cnt;
    private int cntFake;
    private long ruby;
    private long rubyFake;

    /**
     * Both values pass through their setters, so the shifted and plain copies always start in
     * step.
     */
    public InviteDesign(int cnt, int ruby){
        setCnt(cnt);
        setRuby(ruby);
    }

    public void setCnt(int cnt){
        // setCnt(5) stores 5 − encryptVal here and 5 in cntFake. getCnt adds encryptVal back and
        // must get 5 again.
        this.cnt = cnt - (int)Define.encryptVal;
        this.cntFake = cnt;
    }

    /**
     * Needs the controller only for reporting and finishing on a mismatch. Callers normally get
     * the stored count.
     */
    public long getCnt(MainController mainController){
        long res = cnt + (int)Define.encryptVal;

        if(res != cntFake){
            try {
                mainController.serverController.updateHackingUser("초대 수 해킹 res" + res + " != cntFake" +cntFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            // The process is killed whether or not the report succeeded. The return value after it
            // is unreachable in practice.
            Process.killProcess(Process.myPid());
            return 0;
        }

        return res;
    }

    /**
     * Same shifted-plus-plain scheme as setCnt, applied to the ruby reward.
     */
    public void setRuby(int ruby){
        this.ruby = ruby - (int)Define.encryptVal;
        this.rubyFake = ruby;
    }

    /**
     * Same check as getCnt; a mismatch ends the process in the same way.
     */
    public long getRuby(MainController mainController){
        long res = ruby + (int)Define.encryptVal;

        if(res != rubyFake){
            try {
                mainController.serverController.updateHackingUser("초대 루비 해킹 res" + res + " != rubyFake" +rubyFake);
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
