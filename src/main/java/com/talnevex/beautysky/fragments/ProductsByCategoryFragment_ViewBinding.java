/*
 * Connects the three view fields of ProductsByCategoryFragment to views in the inflated layout,
 * and clears them again. The constructor runs when ButterKnife.bind is given the fragment and its
 * root view. It looks up each id and checks the view's type. unbind nulls the same fields and can
 * succeed only once.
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

public class ProductsByCategoryFragment_ViewBinding implements Unbinder
{
    private ProductsByCategoryFragment target;

    @UiThread
    public ProductsByCategoryFragment_ViewBinding(ProductsByCategoryFragment target, View source)
    {
        this.target = target;

        // Each lookup fails if the view is missing or has the wrong type, and the error names the
        // quoted field.
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
        target.llNoProducts = Utils.findRequiredViewAsType(source, R.id.llNoProducts, "field 'llNoProducts'", LinearLayout.class);
        target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ProductsByCategoryFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.llNoProducts = null;
        target.rvProducts = null;
    }
}
