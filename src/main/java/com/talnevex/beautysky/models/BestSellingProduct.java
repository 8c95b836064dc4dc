/*
 * Gson-mapped product shown in a best-seller list, holding the same pricing, stock, review, size
 * and image fields as BestDealsProduct plus short and full descriptions, but no manufacturer ids.
 * Descriptions appear both at top level and inside each Localized_info entry, where they are
 * tagged with a language_id. Every getter returns the stored field unchanged; missing keys leave
 * numbers at 0, booleans false and strings or lists null.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BestSellingProduct implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Top-level descriptions, separate from the per-language ones in localized_info; nothing here
     * keeps the two in step.
     */
    @SerializedName("short_description")
    private String short_description;

    @SerializedName("full_description")
    private String full_description;

    @SerializedName("approved_total_reviews")
    private int approved_total_reviews;

    /**
     * Only the raw sum is kept; with approved_total_reviews of 4 and a sum of 18 the average is
     * 4.5, and a count of 0 leaves no average to form.
     */
    @SerializedName("approved_rating_sum")
    private int approved_rating_sum;

    @SerializedName("sku")
    private String sku;

    @SerializedName("is_free_shipping")
    private boolean is_free_shipping;

    @SerializedName("price")
    private float price;

    @SerializedName("old_price")
    private float old_price;

    /**
     * Raw string from the payload; no parsing or validation happens here.
     */
    @SerializedName("allowed_quantities")
    private String allowed_quantities;

    @SerializedName("stock_quantity")
    private int stock_quantity;

    /**
     * Minimum and maximum order quantities are stored as given; nothing here checks that the
     * minimum stays at or below the maximum or the stock.
     */
    @SerializedName("order_minimum_quantity")
    private int order_minimum_quantity;

    @SerializedName("order_maximum_quantity")
    private int order_maximum_quantity;

    /**
     * Declared int: Gson accepts 3.0 as 3 but fails on a fractional JSON value such as 3.5.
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

    public String getFull_description() {
        return full_description;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }


    /**
     * Same shape as BestDealsProduct.Images but a separate type, so an instance of one cannot be
     * passed where the other is expected.
     */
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

        @SerializedName("short_description")
        private String short_description;

        @SerializedName("full_description")
        private String full_description;

        @SerializedName("language_id")
        private int language_id;

        public String getFull_description() {
            return full_description;
        }

        public String getShort_description() {
            return short_description;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getLanguage_id() {
            return language_id;
        }
    }
}
