/*
 * Base class for one ad source in AdHandler's chain, with empty hooks for subclasses to override.
 * init registers the manager with the handler and looks up its AdInfo by AD_NAME, so AD_NAME has
 * to be set before init. nextManager and preManager are filled by AdHandler.linkManager.
 */
package zennodex.mobile.world.ad;

import android.content.Context;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;

import java.util.Timer;

public abstract class AdManager {
    public static String TAG = "AdManager";
    public MainController mainController;
    public MainActivity activity;
    public Context context;
    public AdHandler adHandler;
    public AdManager adManager;
    public Timer timer;

    public String AD_NAME;
    public AdInfo adInfo;

    public AdManager nextManager = null;
    public AdManager preManager = null;

    public AdManager(AdHandler adHandler) {
        this.adHandler = adHandler;
        this.activity = adHandler.activity;
        this.context = activity;
        this.mainController = adHandler.mainController;
    }

    public void init() {
        adHandler.addManager(this);
        adInfo = Define.adInfoMap.get(AD_NAME);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void show() {
    }

    /**
     * Keeps the watchdog timer from AdHandler.startCount, so overrides should call super to keep
     * it.
     */
    public void load(Timer timer) {
        this.timer = timer;
    }

    public void onFinish() {

    }

    public void onTimeOut() {
        mainController.showToast(mainController.resources.getString(R.string.str_ad_time_out));
    }

    /**
     * A subclass that does not override this is always skipped by getReadyManager.
     */
    public boolean isReady() {
        return false;
    }

    public boolean isLast() {
        // True for the rear of the chain, and also for any manager before linkManager has run.
        return nextManager == null;
    }

    public boolean isNoFill() {
        return false;
    }

    public void onDestroy() {
    }
}
