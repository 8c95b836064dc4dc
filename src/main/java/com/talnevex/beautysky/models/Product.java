/*
 * A catalog item as Gson reads it from the store's JSON, with nested lists for attributes, images,
 * per-language texts, manufacturers and related products. Images and ProductInfo implement
 * Serializable like Product, so they can go through Java serialization with it. related_products
 * holds full Product objects, so the graph nests one level for each related list the JSON sends.
 * Missing keys leave numbers at 0 and lists null, so callers must null-check before looping.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("price")
    private float price;

    /**
     * Kept next to price so a screen can show both. Nothing here checks that it is the higher one,
     * and 0 means the key was absent.
     */
    @SerializedName("old_price")
    private float old_price;

    @SerializedName("approved_rating_sum")
    private int approved_rating_sum;

    @SerializedName("delivery_date")
    private String delivery_date;

    @SerializedName("attributes")
    private ArrayList<Attribute> attributes;

    @SerializedName("images")
    private ArrayList<Images> images;

    /**
     * The Java field name differs from the JSON key "localized_info"; only the annotation decides
     * the mapping. Each entry carries its own language_id.
     */
    @SerializedName("localized_info")
    private ArrayList<ProductInfo> productInfo;

    @SerializedName("manufacturers")
    private ArrayList<String> manufacturers;

    @SerializedName("related_products")
    private ArrayList<Product> related_products;

    public ArrayList<Product> getRelated_products() {
        return related_products;
    }

    public ArrayList<String> getManufacturers() {
        return manufacturers;
    }

    public ArrayList<ProductInfo> getProductInfo() {
        return productInfo;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public int getApproved_rating_sum() {
        return approved_rating_sum;
    }

    public float getOld_price() {
        return old_price;
    }

    public float getPrice() {
        return price;
    }

    public int getId() {
        return id;
    }

    public static class Images implements Serializable {

        @SerializedName("src")
        private String src;

        public String getSrc() {
            return src;
        }
    }

    public static class ProductInfo implements Serializable {
        @SerializedName("product_name")
        private String product_name;

        @SerializedName("short_description")
        private String short_description;

        @SerializedName("full_description")
        private String full_description;

        @SerializedName("language_id")
        private int language_id;

        public String getProduct_name() {
            return product_name;
        }

        public String getShort_description() {
            return short_description;
        }

        public String getFull_description() {
            return full_description;
        }

        public int getLanguage_id() {
            return language_id;
        }
    }
}
