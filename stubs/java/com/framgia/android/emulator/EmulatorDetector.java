// Stand-in for framgia's EmulatorDetector: tells whether the app runs on an emulator, judged by the android.os.Build
// fields that emulators set and by whether any of the added packages is installed. The answer is given at once.
package com.framgia.android.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EmulatorDetector {
    private static final String TAG = "EmulatorDetector";

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private final Context context;
    private final List<String> packageNames = new ArrayList<>();
    private boolean debug;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void detect(OnEmulatorDetectorListener listener) {
        boolean isEmulator = checkBuild() || checkPackages();
        if (debug) Log.d(TAG, "This System is Emulator: " + isEmulator);
        if (listener != null) listener.onResult(isEmulator);
    }

    private boolean checkBuild() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.toLowerCase().contains("droid4x")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.equals("vbox86")
                || Build.HARDWARE.toLowerCase().contains("nox")
                || Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.equals("sdk_x86")
                || Build.PRODUCT.equals("vbox86p")
                || Build.PRODUCT.toLowerCase().contains("nox")
                || Build.BOARD.toLowerCase().contains("nox")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    private boolean checkPackages() {
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
