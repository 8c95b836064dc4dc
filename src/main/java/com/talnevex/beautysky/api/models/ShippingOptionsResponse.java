/*
 * Gson result of the shipping-option call for an address; the "shipping_options" array fills a
 * list of ShippingOptions values, which is null if the key is absent.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.ShippingOptions;

import java.util.ArrayList;

public class ShippingOptionsResponse extends CommonResponse {

    @SerializedName("shipping_options")
    private ArrayList<ShippingOptions> shipping_options;

    public ArrayList<ShippingOptions> getShippingOptions() {
        return shipping_options;
    }
}
