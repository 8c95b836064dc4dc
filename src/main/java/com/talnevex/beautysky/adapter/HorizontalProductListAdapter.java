package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Product;

import java.util.ArrayList;

/**
 * The grid adapter with a fixed-width row for a horizontal list.
 */
public class HorizontalProductListAdapter extends ProductsGridAdapter {

    public HorizontalProductListAdapter(Context context, ProductActionListener listener, ArrayList<Product> products) {
        super(context, listener, products, R.layout.row_product_horizontal);
    }
}
