/*
 * A read-only payment option that Gson fills from the keys payment_method_name, name and fee.
 * There are no setters, so values only come from parsing, and a missing fee reads as 0.0f.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

    @SerializedName("payment_method_name")
    private String payment_method_name;

    @SerializedName("name")
    private String name;

    @SerializedName("fee")
    private float fee;

    public float getFee() {
        return fee;
    }

    public String getName() {
        return name;
    }

    public String getPayment_method_name() {
        return payment_method_name;
    }
}
