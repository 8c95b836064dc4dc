/*
 * A saved line as Gson reads it: its own id, the product id and quantity, the full nested Product,
 * and the chosen attributes as CartAttributes pairs. product_id and product.getId() are parsed
 * separately, so nothing here checks that they agree.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WishListItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private int product_id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("product")
    private Product product;

    @SerializedName("product_attributes")
    private ArrayList<CartAttributes> product_attributes;

    public ArrayList<CartAttributes> getProduct_attributes() {
        return product_attributes;
    }

    public Product getProduct() {
        return product;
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
