/*
 * Attaches DealsFragment's progressLayout, llNoProducts and rvProducts fields to views found by id
 * in the inflated layout, and clears them again in unbind. Each lookup fails if the id is missing
 * or the view has another type, so the layout must contain all three.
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

public class DealsFragment_ViewBinding implements Unbinder {
    private DealsFragment target;

    @UiThread
    public DealsFragment_ViewBinding(DealsFragment target, View source) {
        this.target = target;
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
        target.llNoProducts = Utils.findRequiredViewAsType(source, R.id.llNoProducts, "field 'llNoProducts'", LinearLayout.class);
        target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsFragment target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progressLayout = null;
        target.llNoProducts = null;
        target.rvProducts = null;
    }
}
