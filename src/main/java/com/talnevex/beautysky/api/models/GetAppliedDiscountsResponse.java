/*
 * Gson result of the get, apply and remove discount calls; the "data" object becomes a single
 * Discounts value.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Discounts;

public class GetAppliedDiscountsResponse extends CommonResponse {

    @SerializedName("data")
    private Discounts data;

    public Discounts getData() {
        return data;
    }
}
