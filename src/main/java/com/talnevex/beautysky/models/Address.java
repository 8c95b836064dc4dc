/*
 * Holds one customer address as Gson parses it from JSON, each field filled from the key named in
 * its SerializedName annotation and exposed through a getter.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can travel inside an Order, which the fragments pass through a Bundle with
 * putSerializable.
 */
public class Address implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("zip_postal_code")
    private String zip_postal_code;

    /**
     * Keys missing from the JSON leave int fields at 0 and String fields at null.
     */
    @SerializedName("country_id")
    private int country_id;

    @SerializedName("state_province_id")
    private int state_province_id;

    public int getId() {
        return id;
    }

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

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getZip_postal_code() {
        return zip_postal_code;
    }

    public int getCountry_id() {
        return country_id;
    }

    public int getState_province_id() {
        return state_province_id;
    }
}
