/*
 * Gson result of login: beside the common code and message, it carries the token string and the
 * signed-in user's record.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.User;

public class LoginResponse extends CommonResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
