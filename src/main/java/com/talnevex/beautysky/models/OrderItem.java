/*
 * Gson-mapped line of an order holding its id, product id, quantity, chosen attributes and the
 * embedded Product. There are no setters, and the only constructor takes just the id.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private int product_id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("product_attributes")
    private ArrayList<CartAttributes> product_attributes;

    @SerializedName("product")
    private Product product;

    /**
     * Builds a bare item with only the id set; the product and attribute list stay null and the
     * counts 0.
     */
    public OrderItem(int id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public ArrayList<CartAttributes> getProduct_attributes() {
        return product_attributes;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getId() {
        return id;
    }
}
