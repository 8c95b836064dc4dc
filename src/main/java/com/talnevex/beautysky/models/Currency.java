/*
 * Gson fills an id and a currency_code from the store's JSON. A missing key leaves id at 0 and the
 * code null, since neither field has an initializer.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("currency_code")
    private String currency_code;

    public String getCurrency_code() {
        return currency_code;
    }

    public int getId() {
        return id;
    }
}
