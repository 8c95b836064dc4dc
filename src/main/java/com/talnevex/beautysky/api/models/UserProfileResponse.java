/*
 * Gson result of the profile call, mapping the "user" object onto a single User value.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.User;

public class UserProfileResponse extends CommonResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
