/*
 * Acknowledgement listener with a name-keyed tag map, so callers can attach objects such as a
 * Purchase before it is passed on; the default callback does nothing.
 */
package zennodex.mobile.world.payment;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.HashMap;

public class MyAcknowledgePurchaseResponseListener implements AcknowledgePurchaseResponseListener {

    public HashMap<String, Object> tagMap = new HashMap<>();

    public void putTag(String name,Object o) {
        tagMap.put(name, o);
    }

    public Object getTag(String name) {
        return tagMap.get(name);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }
}
