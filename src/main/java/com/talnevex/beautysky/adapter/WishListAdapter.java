package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.models.WishListItem;

import java.util.ArrayList;

/**
 * Shows the product of each wish-list item in the grid row. The products are copied out of the
 * items once, so a changed item list needs a new adapter.
 */
public class WishListAdapter extends ProductsGridAdapter {

    public WishListAdapter(Context context, ProductActionListener listener, ArrayList<WishListItem> wishListItems) {
        super(context, listener, getProducts(wishListItems));
    }

    private static ArrayList<Product> getProducts(ArrayList<WishListItem> wishListItems) {
        ArrayList<Product> products = new ArrayList<>();
        for (WishListItem item : wishListItems) {
            products.add(item.getProduct());
        }
        return products;
    }
}
