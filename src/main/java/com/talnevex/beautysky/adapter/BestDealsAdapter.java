/*
 * Shows best-deal products in the horizontal product row, using the localized name whose language
 * id matches the app language and the first image as the picture. The Add to cart button and a tap
 * elsewhere on the row go to separate BestDealsListener calls.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.BestDealsListener;
import com.talnevex.beautysky.models.BestDealsProduct;

import java.util.ArrayList;

public class BestDealsAdapter extends RowAdapter<BestDealsProduct> {

    BestDealsListener listener;

    public BestDealsAdapter(Context context, BestDealsListener listener, ArrayList<BestDealsProduct> products) {
        super(context, products, R.layout.row_product_horizontal, R.id.btnAddToCart);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, BestDealsProduct product) {
        String name = null;
        // Scans every entry without stopping, so if one language has two entries the last wins.
        // With no match the name stays null and the name field stays empty.
        for (BestDealsProduct.Localized_info info : product.getLocalized_info()) {
            if (info.getLanguage_id() == language) {
                name = info.getProduct_name();
            }
        }
        // A null or empty image list gives loadImage a null URL.
        String imageUrl = product.getImages() != null && product.getImages().size() > 0 ? product.getImages().get(0).getSrc() : null;
        showProductRow(holder, imageUrl, name, product.getPrice());
    }

    @Override
    void onAction(BestDealsProduct product, int viewId) {
        if (viewId == R.id.btnAddToCart) {
            listener.BestDealProductToCart(product);
        } else {
            listener.BestDealsProductSelected(product);
        }
    }
}
