/*
 * One customer review as Gson reads it from JSON: a title, the text, an integer rating and the
 * reviewer's name. Only getters exist, and an absent key leaves rating at 0 and the strings null,
 * so callers showing them must handle null.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Review implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("review_text")
    private String review_text;

    @SerializedName("rating")
    private int rating;

    @SerializedName("customer_name")
    private String customer_name;

    public String getTitle() {
        return title;
    }

    public String getReview_text() {
        return review_text;
    }

    public int getRating() {
        return rating;
    }

    public String getCustomer_name() {
        return customer_name;
    }
}
