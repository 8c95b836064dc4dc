/*
 * Labels each shipping option in the shared model spinner with its name followed by its rate in
 * parentheses, e.g. name "Express", rate 15 gives "Express (15)".
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.models.ShippingOptions;

import java.util.ArrayList;

public class ShippingSpinnerAdapter extends ModelSpinnerAdapter<ShippingOptions> {

    public ShippingSpinnerAdapter(Context context, ArrayList<ShippingOptions> items) {
        super(context, items);
    }

    @Override
    String getText(ShippingOptions option) {
        return option.getName() + " (" + option.getRate() + ")";
    }
}
