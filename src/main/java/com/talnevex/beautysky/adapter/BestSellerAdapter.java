/*
 * Shows best-selling products in the horizontal product row, with the name from the localized info
 * in the app language and the first image. The Add to cart button and a tap elsewhere on the row
 * each map to their own BestSellerListener call.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.BestSellerListener;
import com.talnevex.beautysky.models.BestSellingProduct;

import java.util.ArrayList;

public class BestSellerAdapter extends RowAdapter<BestSellingProduct> {

    BestSellerListener listener;

    public BestSellerAdapter(Context context, BestSellerListener listener, ArrayList<BestSellingProduct> products) {
        super(context, products, R.layout.row_product_horizontal, R.id.btnAddToCart);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, BestSellingProduct product) {
        String name = null;
        // Every entry is checked, so among several entries for the app language the last one sets
        // the name; with none it stays null.
        for (BestSellingProduct.Localized_info info : product.getLocalized_info()) {
            if (info.getLanguage_id() == language) {
                name = info.getProduct_name();
            }
        }
        // A null or empty image list passes a null URL to loadImage.
        String imageUrl = product.getImages() != null && product.getImages().size() > 0 ? product.getImages().get(0).getSrc() : null;
        showProductRow(holder, imageUrl, name, product.getPrice());
    }

    @Override
    void onAction(BestSellingProduct product, int viewId) {
        if (viewId == R.id.btnAddToCart) {
            listener.BestSellingProductToCart(product);
        } else {
            listener.BestSellingProductSelected(product);
        }
    }
}
