/*
 * Keeps an ordered list of ad managers, chains them together in init, and runs each ad display.
 * show reads a saved round-robin index, starts a watchdog timer, passes that timer to the chosen
 * manager's load, and saves the next index. The watchdog ends a display after Define.adTimeOut
 * milliseconds, and onFinish and onFailToShow clear the same timer. Managers must be added before
 * init links them. The lifecycle calls forward to curManager, which is set by the chain lookups.
 */
package zennodex.mobile.world.ad;

import android.content.Context;
import android.content.res.Resources;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyTimerTask;
import zennodex.mobile.world.utility.DateHandler;

import java.util.ArrayList;
import java.util.Timer;

public class AdHandler {
    public static String TAG = "AdHandler";
    public MainController mainController;
    public MainActivity activity;
    public Context context;
    public DateHandler dateHandler;
    public AdManager curManager;
    public Resources resources;
    public ArrayList<AdManager> managerList;
    /**
     * Set by each startCount call and read by every running watchdog task, so a second startCount
     * also resets the elapsed time an earlier, still-running task sees.
     */
    public long startTime;

    public AdHandler(MainController mainController) {
        this.mainController = mainController;
        this.activity = mainController.activity;
        this.context = activity;
        this.dateHandler = mainController.dateHandler;
        this.resources = mainController.resources;

        managerList = new ArrayList<AdManager>();
    }

    public void init() {
        linkManager();
    }

    /**
     * For managers A, B, C this sets A.next=B, B.pre=A, B.next=C and C.pre=B; the head's
     * preManager and the rear's nextManager are not touched. Later adds or removes are not
     * relinked.
     */
    public void linkManager() {
        for (int i = 0; i < managerList.size(); i++) {
            if (i != 0) {
                AdManager preManager = managerList.get(i - 1);
                AdManager curManager = managerList.get(i);
                preManager.nextManager = curManager;
                curManager.preManager = preManager;
            }
        }
    }

    public AdManager getHead() {
        if (!managerList.isEmpty()) {
            return managerList.get(0);

        }

        return null;
    }

    public AdManager getRear() {
        if (!managerList.isEmpty()) {
            return managerList.get(managerList.size() - 1);

        }

        return null;
    }

    public void addManager(AdManager manager) {
        managerList.add(manager);
    }

    public void removeManager(AdManager manager) {
        managerList.remove(manager);
    }

    /**
     * Walks the chain from the head and returns the first manager whose isReady is true, or null
     * when none is. It needs linkManager to have run, and it also stores the result in curManager.
     */
    public AdManager getReadyManager() {
        curManager = getHead();

        while (true) {
            if (curManager != null) {
                if (curManager.isReady()) {
                    break;
                } else {
                    curManager = curManager.nextManager;
                }

            } else {
                break;
            }
        }

        return curManager;
    }

    /**
     * Returns the manager after curIdx, which is null for the rear, and stores it in curManager. A
     * curIdx outside the list throws IndexOutOfBoundsException.
     */
    public AdManager getNextManager(int curIdx) {
        curManager = managerList.get(curIdx).nextManager;
        return curManager;
    }

    /**
     * Indexes out of range fall back to the head, but an empty list still throws from get.
     */
    public AdManager getManager(int idx) {
        int size = managerList.size();

        if (idx < 0 || idx >= size) {
            idx = 0;
        }

        return managerList.get(idx);
    }

    /**
     * The task runs at once and then every second until cancelled. The timer and manager reach it
     * as tags, and the returned Timer is the handle that load and clearAd later use.
     */
    public Timer startCount(final AdManager manager) {
        Timer timer = new Timer();
        startTime = System.currentTimeMillis();

        MyTimerTask task = new MyTimerTask() {
            @Override
            public void run() {
                Timer timer = (Timer) getTag("timer");
                AdManager manager = (AdManager) getTag("adManager");
                long elapseTime= System.currentTimeMillis() - startTime;

                // Checked once per tick, so the timeout lands up to about a second after adTimeOut
                // has passed. clearAd cancels this timer, so onTimeOut runs at most once per
                // timer.
                if (elapseTime >= Define.adTimeOut) {
                    mainController.serverController.putUserData("광고 타임아웃");
                    clearAd(timer);
                    manager.onTimeOut();
                }
            }

            @Override
            public boolean cancel() {
                return super.cancel();
            }
        };
        task.putTag("timer", timer);
        task.putTag("adManager", manager);
        timer.schedule(task, 0, 1000);

        return timer;
    }

    public void stopCount(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void showAd() {
        int idx = loadCurAdIdx();
        show(idx);

    }

    /**
     * The saved value is the index of the next manager to show. Missing or empty storage gives 0,
     * and non-numeric text throws NumberFormatException.
     */
    public int loadCurAdIdx() {
        int idx = 0;
        String value = mainController.fileHandler.loadValue(FileHandler.pathRewardCnt);

        if (value != null && !value.isEmpty()) {
            idx = Integer.valueOf(value);
        }

        return idx;
    }

    public void saveCurAdIdx(int adIdx) {
        mainController.fileHandler.saveValue(FileHandler.pathRewardCnt, "" + adIdx);
    }

    /**
     * With three managers, idx 2 shows the third and saves 0. Idx 5 shows the head through
     * getManager, but the local idx is not remapped, so 6 is compared and 0 is saved.
     */
    public void show(int idx) {
        mainController.showProgressDialog();
        AdManager manager = getManager(idx);
        // The watchdog starts before load, so the timeout covers the whole load.
        Timer timer = startCount(manager);
        manager.load(timer);

        idx++;
        if (idx < managerList.size()) {
            saveCurAdIdx(idx);
        } else {
            saveCurAdIdx(0);
        }
    }

    /**
     * Clears the timer and dialog at once, while the ad count increment is queued as an Act
     * through addEvent instead of running here.
     */
    public void onFinish(Timer timer, AdInfo info) {
        clearAd(timer);
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                mainController.serverController.userInfo.totalAdCnt++;
            }
        };

        mainController.addEvent(act);
    }

    /**
     * Shared by the finish, failure and timeout paths; stopCount ignores a null timer.
     */
    public void clearAd(Timer timer) {
        mainController.hideProgressDialog();
        stopCount(timer);
    }

    public void onFailToShow(Timer timer) {
        clearAd(timer);
    }

    /**
     * show uses a local manager and does not set curManager, so only getReadyManager or
     * getNextManager decide which manager gets these calls.
     */
    public void onResume() {
        if (curManager != null) {
            curManager.onResume();
        }
    }

    public void onPause() {
        if (curManager != null) {
            curManager.onPause();
        }
    }

    public void onDestroy() {
        if (curManager != null) {
            curManager.onDestroy();
        }
    }
}
