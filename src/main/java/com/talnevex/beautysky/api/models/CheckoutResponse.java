/*
 * Gson result of checkout, adding the order under the "order" key to the common code and message.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Order;

public class CheckoutResponse extends CommonResponse {

    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
