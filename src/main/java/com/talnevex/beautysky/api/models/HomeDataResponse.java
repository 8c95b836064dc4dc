/*
 * Gson result of the home call, with the "data" object mapped onto a single HomeData value.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.HomeData;

public class HomeDataResponse extends CommonResponse {

    @SerializedName("data")
    private HomeData data;

    public HomeData getData() {
        return data;
    }
}
