/*
 * Gson result of the product-details call, with the "product" object mapped onto a single Product
 * value.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Product;

public class ProductDetailsResponse extends CommonResponse {

    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }
}
