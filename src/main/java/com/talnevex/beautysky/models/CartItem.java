/*
 * Gson-mapped cart line holding its own id, the product id and quantity, the chosen attributes and
 * the embedded Product. Quantity is the only field with a setter, so the count can change locally
 * without replacing the item.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private int product_id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("product_attributes")
    private ArrayList<CartAttributes> productAttributes;

    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }

    public ArrayList<CartAttributes> getProductAttributes() {
        return productAttributes;
    }

    /**
     * No bounds check; zero or negative values are stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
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
