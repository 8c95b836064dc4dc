/*
 * Gson-mapped discount result: a whole-number amount and the applicable coupons, each a code
 * paired with its discount id.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Discounts implements Serializable {


    /**
     * Declared int, so a fractional JSON amount such as 2.5 fails deserialization instead of being
     * rounded.
     */
    @SerializedName("discount_amount")
    private int discount_amount;

    @SerializedName("discounts")
    private ArrayList<Coupon> discounts;

    public int getDiscount_amount() {
        return discount_amount;
    }

    public ArrayList<Coupon> getDiscounts() {
        return discounts;
    }

    public static class Coupon implements Serializable{

        @SerializedName("coupon_code")
        private String coupon_code;

        @SerializedName("discount_id")
        private int discount_id;

        public String getCoupon_code() {
            return coupon_code;
        }

        public int getDiscount_id() {
            return discount_id;
        }
    }
}
