// Stand-in for Tapjoy's offerwall SDK entry point Tapjoy. connect succeeds at once. The virtual currency is a small
// in-memory balance: awardCurrency adds, spendCurrency subtracts (failing when the balance is short) and
// getCurrencyBalance reports it, first telling the earned-currency listener of any rise since the last report.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    public static final String CURRENCY_NAME = "Tapjoy Points";

    private static boolean connected;
    private static int balance;
    private static int reportedBalance;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    /**
     * Ignores the context, SDK key and flags and reports success before returning, unlike Tapjoy,
     * which connects to its service and calls the listener once that request finishes.
     */
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        synchronized (Tapjoy.class) {
            connected = true;
        }
        if (listener != null) listener.onConnectSuccess();
        return true;
    }

    static synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Does nothing in this stub; Tapjoy uses this and the two calls below to follow the app's
     * activity lifecycle.
     */
    public static void setActivity(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static synchronized void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        int current;
        int earned;
        TJEarnedCurrencyListener earnedListener;
        synchronized (Tapjoy.class) {
            current = balance;
            earned = balance - reportedBalance;
            reportedBalance = balance;
            earnedListener = earnedCurrencyListener;
        }
        if (earned > 0 && earnedListener != null) earnedListener.onEarnedCurrency(CURRENCY_NAME, earned);
        listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, current);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        int after;
        synchronized (Tapjoy.class) {
            if (amount < 0 || amount > balance) {
                after = -1;
            } else {
                balance -= amount;
                reportedBalance = Math.min(reportedBalance, balance);
                after = balance;
            }
        }
        if (after < 0) listener.onSpendCurrencyResponseFailure("Balance too low");
        else listener.onSpendCurrencyResponse(CURRENCY_NAME, after);
    }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        int after;
        synchronized (Tapjoy.class) {
            if (amount < 0) {
                after = -1;
            } else {
                balance += amount;
                after = balance;
            }
        }
        if (listener == null) return;
        if (after < 0) listener.onAwardCurrencyResponseFailure("Amount must be positive");
        else listener.onAwardCurrencyResponse(CURRENCY_NAME, after);
    }
}
