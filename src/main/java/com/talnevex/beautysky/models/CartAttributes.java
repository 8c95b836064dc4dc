/*
 * Holds one chosen product attribute as an id and value pair. Gson maps it to and from the JSON
 * keys "id" and "value", and the constructor lets the app build one itself.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartAttributes implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("value")
    private String value;

    public CartAttributes(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }
}
