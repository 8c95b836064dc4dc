/*
 * Gson result of the order listing, mapping the "orders" array onto a list that stays null if the
 * key is absent.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Order;

import java.util.ArrayList;

public class OrderListResponse extends CommonResponse {

    @SerializedName("orders")
    private ArrayList<Order> orders;

    public ArrayList<Order> getOrders() {
        return orders;
    }
}
