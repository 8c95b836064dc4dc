/*
 * Gson result of the wish-info call; the "wish_info" array is read as WishListItem values, the
 * same type the paged wish list uses.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.WishListItem;

import java.util.ArrayList;

public class WishInfoResponse extends CommonResponse {

    @SerializedName("wish_info")
    private ArrayList<WishListItem> wish_info;

    public ArrayList<WishListItem> getWishInfo() {
        return wish_info;
    }
}
