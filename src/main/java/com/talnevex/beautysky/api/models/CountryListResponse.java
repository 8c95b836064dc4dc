/*
 * Gson result of the country-list call, holding the "countries" array, or null when that key is
 * absent.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Country;

import java.util.ArrayList;

public class CountryListResponse extends CommonResponse {

    @SerializedName("countries")
    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
