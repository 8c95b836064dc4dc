/*
 * Gson-mapped country: name, id, code string and its list of states or provinces, with no setters
 * after deserialization.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Country implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    @SerializedName("country_code")
    private String country_code;

    /**
     * The Java name states maps to the JSON key states_provinces; a missing key leaves the list
     * null, not empty.
     */
    @SerializedName("states_provinces")
    private ArrayList<State> states;

    public ArrayList<State> getStates() {
        return states;
    }

    public String getCountryCode() {
        return country_code;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
