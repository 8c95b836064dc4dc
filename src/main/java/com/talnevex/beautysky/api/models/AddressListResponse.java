/*
 * Gson result listing the user's addresses under the "addresses" key; the list is null when the
 * key is absent.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Address;

import java.util.ArrayList;

public class AddressListResponse extends CommonResponse {

    @SerializedName("addresses")
    private ArrayList<Address> addresses;

    public ArrayList<Address> getAddresses() {
        return addresses;
    }
}
