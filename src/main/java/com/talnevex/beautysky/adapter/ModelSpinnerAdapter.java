package com.talnevex.beautysky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the spinner adapters: getItem returns the model and getText gives its label.
 */
public abstract class ModelSpinnerAdapter<T> extends ArrayAdapter<T> {

    ModelSpinnerAdapter(Context context, ArrayList<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    abstract String getText(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setText(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setText(position, super.getDropDownView(position, convertView, parent));
    }

    private View setText(int position, View view) {
        ((TextView) view).setText(getText(getItem(position)));
        return view;
    }
}
