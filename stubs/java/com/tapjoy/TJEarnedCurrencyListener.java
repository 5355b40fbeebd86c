// Stand-in for Tapjoy's TJEarnedCurrencyListener: told how much currency was earned since the last balance check.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
