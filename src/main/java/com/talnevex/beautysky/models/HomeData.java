/*
 * Gson-mapped home screen payload that gathers banner image strings, deal products, best sellers,
 * categories and manufacturers into one object. Each list is independent, and any absent key
 * leaves its getter returning null.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeData implements Serializable {

    @SerializedName("banner_images")
    private ArrayList<String> bannerImages;

    @SerializedName("offer_products")
    private ArrayList<BestDealsProduct> bestDealsProduct;

    @SerializedName("best_sellers")
    private ArrayList<BestSellingProduct> bestSellingProduct;

    /**
     * The annotation string has to match the payload key letter for letter, categoreis as written,
     * and the getter name uses the same spelling.
     */
    @SerializedName("categoreis")
    private ArrayList<Category> categoreis;

    @SerializedName("manufacturers")
    private ArrayList<Manufacturer> manufacturers;


    public ArrayList<Manufacturer> getManufacturers() {
        return manufacturers;
    }

    public ArrayList<Category> getCategoreis() {
        return categoreis;
    }

    public ArrayList<BestSellingProduct> getBestSellingProduct() {
        return bestSellingProduct;
    }

    public ArrayList<BestDealsProduct> getBestDealsProduct() {
        return bestDealsProduct;
    }

    public ArrayList<String> getBannerImages() {
        return bannerImages;
    }
}
