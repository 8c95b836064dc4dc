/*
 * Base of every response model: Gson fills code and message by reflection, and a missing key
 * leaves code at 0 and message null.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponse implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
