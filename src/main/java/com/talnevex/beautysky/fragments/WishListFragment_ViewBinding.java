/*
 * Connects a WishListFragment to its inflated layout: the constructor looks up the progress layer,
 * the product grid and the empty view by id and stores them in the fragment's fields, and unbind
 * clears them again. Looking up a required view fails when the id is missing or the view has
 * another type.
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

public class WishListFragment_ViewBinding implements Unbinder {
  private WishListFragment target;

  @UiThread
  public WishListFragment_ViewBinding(WishListFragment target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
    target.llNoProducts = Utils.findRequiredViewAsType(source, R.id.llNoProducts, "field 'llNoProducts'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishListFragment target = this.target;
    // Calling unbind a second time throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rvProducts = null;
    target.llNoProducts = null;
  }
}
