/*
 * Carries a purchase's token, product id, order id and shop design from billing callbacks into
 * checkPayment and consumePurchase.
 */
package zennodex.mobile.world.payment;

import zennodex.mobile.world.menu.shop.ShopDesign;

public class OrderData {

    public String token;
    public String productId;
    public String orderId;
    public ShopDesign design;

    public OrderData(String token, String productId, String orderId, ShopDesign design) {
        this.token = token;
        this.productId = productId;
        this.orderId = orderId;
        this.design = design;
    }


}
