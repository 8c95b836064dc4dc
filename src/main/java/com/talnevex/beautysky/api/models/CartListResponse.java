/*
 * Gson result of the cart listing; the "cart_items" array fills the list, which stays null if the
 * server omits it.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.CartItem;

import java.util.ArrayList;

public class CartListResponse extends CommonResponse {

    @SerializedName("cart_items")
    private ArrayList<CartItem> cart_items;

    public ArrayList<CartItem> getCartItem() {
        return cart_items;
    }
}
