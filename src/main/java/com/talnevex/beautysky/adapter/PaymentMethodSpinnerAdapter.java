/*
 * Labels each payment method in a spinner by its name followed by its fee in parentheses.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.models.PaymentMethod;

import java.util.ArrayList;

public class PaymentMethodSpinnerAdapter extends ModelSpinnerAdapter<PaymentMethod> {

    public PaymentMethodSpinnerAdapter(Context context, ArrayList<PaymentMethod> items) {
        super(context, items);
    }

    @Override
    String getText(PaymentMethod method) {
        // A method with a fee of 5 shows as its name followed by " (5)".
        return method.getName() + " (" + method.getFee() + ")";
    }
}
