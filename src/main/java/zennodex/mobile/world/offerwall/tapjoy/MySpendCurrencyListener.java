/*
 * Spend-currency callback whose two response methods do nothing, plus a string-keyed map so an
 * anonymous subclass can carry values such as an amount into its callbacks.
 */
package zennodex.mobile.world.offerwall.tapjoy;

import com.tapjoy.TJSpendCurrencyListener;

import java.util.HashMap;

public class MySpendCurrencyListener implements TJSpendCurrencyListener {

    public HashMap<String, Object> map = new HashMap<>();

    public void putTag(String key, Object o) {
        map.put(key, o);
    }

    public Object getTag(String key) {
        return map.get(key);
    }

    @Override
    public void onSpendCurrencyResponse(String currencyName, int balance) {

    }

    @Override
    public void onSpendCurrencyResponseFailure(String error) {

    }
}
