/*
 * Gson result of the product-review call, mapping the "reviews" array onto a list that is null if
 * the key is absent.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Review;

import java.util.ArrayList;

public class ReviewListResponse extends CommonResponse {

    @SerializedName("reviews")
    private ArrayList<Review> reviews;

    public ArrayList<Review> getReviews() {
        return reviews;
    }
}
