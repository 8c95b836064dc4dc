/*
 * The customer record that Gson builds from the store's JSON: names, e-mail, phone with its
 * separate country code, picture URL and a numeric country id. It has only getters, so a changed
 * customer arrives as a freshly parsed User. AccountTest relies on this and spots a reload by
 * comparing the identity of the cached User.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("phone_country_code")
    private String phone_country_code;

    @SerializedName("profile_image_url")
    private String profile_image_url;

    /**
     * A numeric id, not a name; a screen must match it against a country list to show the country.
     */
    @SerializedName("country_id")
    private int country_id;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_country_code() {
        return phone_country_code;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public int getCountry_id() {
        return country_id;
    }
}
