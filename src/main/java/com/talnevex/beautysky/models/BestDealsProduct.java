/*
 * Gson-mapped product shown in a deals list, carrying pricing, stock and order limits, review
 * totals, size and weight, image sources, per-language names and manufacturer ids. The nested
 * Images and Localized_info belong to this class and are distinct from the same-named types in
 * BestSellingProduct. Nothing is computed here; every getter returns its deserialized field, and
 * keys absent from the payload leave numbers at 0, booleans false and strings or lists null.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BestDealsProduct implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Review count and rating sum are stored separately; nothing here divides them, so an average
     * such as 14 over 3 reviews (about 4.67) is left to the caller, who also has to handle a count
     * of 0.
     */
    @SerializedName("approved_total_reviews")
    private int approved_total_reviews;

    @SerializedName("approved_rating_sum")
    private int approved_rating_sum;

    @SerializedName("sku")
    private String sku;

    @SerializedName("is_free_shipping")
    private boolean is_free_shipping;

    @SerializedName("price")
    private float price;

    /**
     * Like price, a float; a payload without old_price reads as 0, not as a copy of price.
     */
    @SerializedName("old_price")
    private float old_price;

    /**
     * Kept as the raw string from the payload; nothing here parses it.
     */
    @SerializedName("allowed_quantities")
    private String allowed_quantities;

    @SerializedName("stock_quantity")
    private int stock_quantity;

    @SerializedName("order_minimum_quantity")
    private int order_minimum_quantity;

    @SerializedName("order_maximum_quantity")
    private int order_maximum_quantity;

    /**
     * Declared int, so for these four dimensions Gson accepts 2.0 as 2 but fails deserialization
     * on a fractional value such as 1.5 instead of rounding it.
     */
    @SerializedName("weight")
    private int weight;

    @SerializedName("length")
    private int length;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("images")
    private ArrayList<Images> images;

    @SerializedName("localized_info")
    private ArrayList<Localized_info> localized_info;

    /**
     * Boxed Integer elements; an empty JSON array gives an empty list, while a missing key gives
     * null.
     */
    @SerializedName("manufacturer_ids")
    private ArrayList<Integer> manufacturer_ids;

    public ArrayList<Integer> getManufacturer_ids() {
        return manufacturer_ids;
    }

    public ArrayList<Localized_info> getLocalized_info() {
        return localized_info;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getLength() {
        return length;
    }

    public int getWeight() {
        return weight;
    }

    public float getOld_price() {
        return old_price;
    }

    public float getPrice() {
        return price;
    }

    public boolean isIs_free_shipping() {
        return is_free_shipping;
    }

    public String getAllowed_quantities() {
        return allowed_quantities;
    }

    public int getOrder_maximum_quantity() {
        return order_maximum_quantity;
    }

    public int getOrder_minimum_quantity() {
        return order_minimum_quantity;
    }

    public int getStock_quantity() {
        return stock_quantity;
    }

    public int getApproved_total_reviews() {
        return approved_total_reviews;
    }

    public int getApproved_rating_sum() {
        return approved_rating_sum;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }


    public static class Images implements Serializable{

        @SerializedName("src")
        private String src;

        public String getSrc() {
            return src;
        }
    }

    public static class Localized_info implements Serializable{
        @SerializedName("product_name")
        private String product_name;

        @SerializedName("language_id")
        private int language_id;

        public String getProduct_name() {
            return product_name;
        }

        public int getLanguage_id() {
            return language_id;
        }
    }
}
