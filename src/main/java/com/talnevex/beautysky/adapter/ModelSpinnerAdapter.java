package com.talnevex.beautysky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the spinner adapters: getItem returns the model and getText gives its label. The context
 * is used only when a row inflates, so a screen left before its list arrives can still build one.
 */
public abstract class ModelSpinnerAdapter<T> extends BaseAdapter {

    Context context;
    ArrayList<T> items;

    ModelSpinnerAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String getText(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View setText(int position, View view, ViewGroup parent, int layout) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) view).setText(getText(getItem(position)));
        return view;
    }
}
