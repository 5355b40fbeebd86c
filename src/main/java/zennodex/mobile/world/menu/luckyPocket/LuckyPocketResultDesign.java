/*
 * Holds what one lucky-pocket draw result displays: product code, title, image, mileage, comment
 * and result status. It is built either directly from three strings or from a server JSON object.
 */
package zennodex.mobile.world.menu.luckyPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyPocketResultDesign {
    public String product;
    public String productTitle;
    public String productImg;
    public int mileage;
    public String comment;
    public String result;

    public LuckyPocketResultDesign(String product, String productTitle, String productImg) {
        this.product = product;
        this.productTitle = productTitle;
        this.productImg = productImg;
    }

    public LuckyPocketResultDesign(JSONObject jobj) {
        try {
            if (jobj.has("RESULT")) result = jobj.getString("RESULT");

            // Product fields are read only when RESULT is exactly "OK". A missing or different
            // RESULT sets product and comment to "error" and mileage to 0, and leaves productTitle
            // and productImg null.
            if ("OK".equals(result)) {
                if (jobj.has("PRODUCT")) product = jobj.getString("PRODUCT");
                if (jobj.has("PRODUCT_TITLE")) productTitle = jobj.getString("PRODUCT_TITLE");
                if (jobj.has("PRODUCT_IMG")) productImg = jobj.getString("PRODUCT_IMG");
                // MILEAGE arrives as a string and is parsed here, so a non-numeric value throws an
                // uncaught NumberFormatException.
                if (jobj.has("MILEAGE")) mileage = Integer.parseInt(jobj.getString("MILEAGE"));

                if (jobj.has("COMMENT")) comment = jobj.getString("COMMENT");
            } else {
                product = "error";
                mileage = 0;
                comment = "error";
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
