/*
 * Gson result of the payment-method call; the field is filled from the "payment_methods" key and
 * stays null when that key is missing.
 */
package com.talnevex.beautysky.api.models;

import com.google.gson.annotations.SerializedName;
import com.talnevex.beautysky.models.PaymentMethod;

import java.util.ArrayList;

public class PaymentMethodsResponse extends CommonResponse {

    @SerializedName("payment_methods")
    private ArrayList<PaymentMethod> payment_methods;

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return payment_methods;
    }
}
