/*
 * Gson result of adding or updating an address: the common code and message plus the saved
 * address.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.Address;

public class AddAddressResponse extends CommonResponse {

    @SerializedName("address")
    private Address address;

    public Address getAddress() {
        return address;
    }
}
