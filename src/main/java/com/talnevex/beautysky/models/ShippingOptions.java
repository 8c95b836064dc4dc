/*
 * A shipping choice parsed by Gson: a display name and a float rate, which stays 0.0f when the
 * JSON omits it.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingOptions implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("rate")
    private float rate;

    public float getRate() {
        return rate;
    }

    public String getName() {
        return name;
    }
}
