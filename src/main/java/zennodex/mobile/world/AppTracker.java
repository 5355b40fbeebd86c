/*
 * Builds a snapshot of packages that came to the foreground within a recent window from
 * UsageStatsManager events, and answers membership queries against that snapshot.
 * setRunningAppPackages must run before bRunningAppPackage, which sees only the list from the
 * latest refresh. checkPermission reports whether the app holds usage-stats access.
 */
package zennodex.mobile.world;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class AppTracker {
    private Context mContext;
    private UsageStatsManager mUsageStatsManager;
    /**
     * Filled only by setRunningAppPackages, with one entry per foreground event, so a package can
     * appear several times.
     */
    public ArrayList<String> runningAppPackageList;
    private static final String TAG = "AppTracker";


    public AppTracker(Context context) {
        mContext = context;
        mUsageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        runningAppPackageList = new ArrayList<>();
    }

    public void setRunningAppPackages(){
        runningAppPackageList.clear();

        long endTime = System.currentTimeMillis();
        // The window is Define.checkRunningAppTime minutes in milliseconds; for a value of 5 it
        // spans the last 300000 ms. The 60L literal keeps the multiplication in long arithmetic.
        long beginTime = endTime - Define.checkRunningAppTime*60L*1000L;
        UsageEvents usageEvents = mUsageStatsManager.queryEvents(beginTime, endTime);
        while(usageEvents.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);

            if(isForeGroundEvent(event)) {
                runningAppPackageList.add(event.getPackageName());
            }
        }

    }

    public boolean bRunningAppPackage(String pName)
    {
        boolean result = false;
        if(runningAppPackageList.contains(pName)) {result = true; }

        return result;
    }

    private static boolean isForeGroundEvent(UsageEvents.Event event) {
        if(event == null) {
            return false;
        }
        return event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND;
    }

    public boolean checkPermission() {
        Context ctx = mContext.getApplicationContext();
        AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode code for this app's uid and package rather than throwing.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), ctx.getPackageName());
        boolean granted;

        // 모드가 MODE_DEFAULT일 경우, 상위 권한(즉, PACKAGE_USAGE_STATS)을 가지고 있는지 검사해 볼 필요가있다.
        if(mode == AppOpsManager.MODE_DEFAULT) {
            granted = (ctx.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED);
        }
        else {
            granted = mode == AppOpsManager.MODE_ALLOWED;
        }
        return granted;
    }

}
