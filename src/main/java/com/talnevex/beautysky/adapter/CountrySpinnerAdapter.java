/*
 * Labels each country in a spinner by its name.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.models.Country;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends ModelSpinnerAdapter<Country> {

    public CountrySpinnerAdapter(Context context, ArrayList<Country> items) {
        super(context, items);
    }

    @Override
    String getText(Country country) {
        // The label shown both in the closed spinner and in its drop-down list.
        return country.getName();
    }
}
