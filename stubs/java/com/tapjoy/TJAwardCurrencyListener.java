// Stand-in for Tapjoy's TJAwardCurrencyListener: receives the balance after an award, or why it failed.
package com.tapjoy;

public interface TJAwardCurrencyListener {
    void onAwardCurrencyResponse(String currencyName, int balance);

    void onAwardCurrencyResponseFailure(String error);
}
