/*
 * Gson result of a product search: one page of products from the "products" array, null when the
 * key is absent.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Product;

import java.util.ArrayList;

public class ProductListResponse extends CommonResponse {

    @SerializedName("products")
    private ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }
}
