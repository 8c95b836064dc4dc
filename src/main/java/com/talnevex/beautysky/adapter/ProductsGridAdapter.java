/*
 * Shows products with their localized name, first image and price, in row_product by default. The
 * Add to cart button maps to ProductAddToCart, and a tap elsewhere on the row maps to
 * ProductSelected.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Product;

import java.util.ArrayList;

public class ProductsGridAdapter extends RowAdapter<Product> {

    ProductActionListener listener;

    public ProductsGridAdapter(Context context, ProductActionListener listener, ArrayList<Product> products) {
        // The public constructor fixes the grid row layout.
        this(context, listener, products, R.layout.row_product);
    }

    /**
     * Lets a subclass choose another row layout, which must still contain btnAddToCart, because
     * RowAdapter wires that id in every row.
     */
    ProductsGridAdapter(Context context, ProductActionListener listener, ArrayList<Product> products, int layout) {
        super(context, products, layout, R.id.btnAddToCart);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, Product product) {
        // A null or empty image list passes a null URL to loadImage.
        String imageUrl = product.getImages() != null && product.getImages().size() > 0 ? product.getImages().get(0).getSrc() : null;
        showProductRow(holder, imageUrl, getName(product), product.getPrice());
    }

    @Override
    void onAction(Product product, int viewId) {
        if (viewId == R.id.btnAddToCart) {
            listener.ProductAddToCart(product);
        } else {
            listener.ProductSelected(product);
        }
    }
}
