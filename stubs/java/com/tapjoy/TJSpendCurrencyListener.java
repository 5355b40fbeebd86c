// Stand-in for Tapjoy's TJSpendCurrencyListener: receives the balance after a spend, or why it failed.
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
