/*
 * Shows brands in the category row layout, with a picture and a name, and reports a tap anywhere
 * on a row as BrandSelected.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.BrandActionListener;
import com.talnevex.beautysky.models.Manufacturer;

import java.util.ArrayList;

public class BrandListAdapter extends RowAdapter<Manufacturer> {

    BrandActionListener listener;

    public BrandListAdapter(Context context, BrandActionListener listener, ArrayList<Manufacturer> brands) {
        super(context, brands, R.layout.row_category);
        this.listener = listener;
    }

    /**
     * The brand's own name stands when it has no localized name in the app language.
     */
    @Override
    void bind(ViewHolder holder, Manufacturer brand) {
        String name = brand.getName();
        // A null localized list keeps the brand's own name; when several entries match, the last
        // one wins.
        if (brand.getLocalized_names() != null) {
            for (Manufacturer.Localized_names info : brand.getLocalized_names()) {
                if (info.getLanguage_id() == language) {
                    name = info.getLocalized_name();
                }
            }
        }
        // A brand without an image passes a null URL to loadImage.
        showImageRow(holder, brand.getImage() != null ? brand.getImage().getSrc() : null, name);
    }

    @Override
    void onAction(Manufacturer brand, int viewId) {
        listener.BrandSelected(brand);
    }
}
