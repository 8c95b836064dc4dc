/*
 * Connects MyAddressFragment's three view fields and its add-button click to the views of an
 * inflated layout, and undoes both in unbind. The constructor runs on the UI thread with the
 * fragment's root view.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

public class MyAddressFragment_ViewBinding implements Unbinder {
  private MyAddressFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View btnAddNewView;

  @UiThread
  public MyAddressFragment_ViewBinding(final MyAddressFragment target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noResultTextView = Utils.findRequiredViewAsType(source, R.id.noResultTextView, "field 'noResultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAddNew, "method 'onViewClicked'");
    btnAddNewView = view;
    // A debouncing listener drops a rapid repeated click, so one tap cannot open two address
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressFragment target = this.target;
    // Clearing target first means a second unbind call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.recyclerView = null;
    target.noResultTextView = null;

    btnAddNewView.setOnClickListener(null);
    btnAddNewView = null;
  }
}
