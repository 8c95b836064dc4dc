/*
 * Binds the three view fields of ProductsByBrandFragment to views found in the inflated layout,
 * throwing if one is missing or of the wrong type. unbind nulls them again.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

public class ProductsByBrandFragment_ViewBinding implements Unbinder {
    private ProductsByBrandFragment target;

    @UiThread
    public ProductsByBrandFragment_ViewBinding(ProductsByBrandFragment target, View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
        target.llNoProducts = Utils.findRequiredViewAsType(source, R.id.llNoProducts, "field 'llNoProducts'", LinearLayout.class);
        target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductsByBrandFragment target = this.target;
        // A second unbind throws, since the target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.llNoProducts = null;
        target.rvProducts = null;
    }
}
