/*
 * Gson result of the paged wish-list call, mapping "wish_list_items" onto WishListItem values,
 * each of which carries a product.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.WishListItem;

import java.util.ArrayList;

public class WishListResponse extends CommonResponse {

    @SerializedName("wish_list_items")
    private ArrayList<WishListItem> wish_list_items;

    public ArrayList<WishListItem> getWishListItems() {
        return wish_list_items;
    }
}
