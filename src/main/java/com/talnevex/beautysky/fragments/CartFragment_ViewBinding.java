/*
 * Binds CartFragment's fields to the views in a layout and wires three buttons to the fragment.
 * The constructor looks up each view by id and assigns it to the matching field. A missing view,
 * or a view of the wrong type, makes Utils throw, and the description string goes into the error.
 * The place-order, apply-code and remove-code buttons get DebouncingOnClickListeners that call
 * target.onViewClicked. unbind nulls the fields, detaches the listeners and may run only once.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

/**
 * Binds CartFragment's views and routes its place-order and coupon buttons to onViewClicked.
 */
public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  private CartFragment target;

  /**
   * These view references are kept only so unbind can remove their click listeners. Place-order
   * has no field in the fragment.
   */
  private View btnPlaceOrderView;
  private View btnApplyCodeView;
  private View btnRemoveCodeView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.txtCartItems = Utils.findRequiredViewAsType(source, R.id.txtCartItems, "field 'txtCartItems'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.txtCartTotal = Utils.findRequiredViewAsType(source, R.id.txtCartTotal, "field 'txtCartTotal'", TextView.class);
    target.txtEmptyCart = Utils.findRequiredViewAsType(source, R.id.txtEmptyCart, "field 'txtEmptyCart'", TextView.class);
    // The view and the field both carry the name edtTxtPamoCode.
    target.edtTxtPamoCode = Utils.findRequiredViewAsType(source, R.id.edtTxtPamoCode, "field 'edtTxtPamoCode'", EditText.class);
    target.txtSaveAmount = Utils.findRequiredViewAsType(source, R.id.txtSaveAmount, "field 'txtSaveAmount'", TextView.class);
    target.txtGrandTotal = Utils.findRequiredViewAsType(source, R.id.txtGrandTotal, "field 'txtGrandTotal'", TextView.class);
    target.txtCartItemCount = Utils.findRequiredViewAsType(source, R.id.txtCartItemCount, "field 'txtCartItemCount'", TextView.class);
    target.txtGrandTotal2 = Utils.findRequiredViewAsType(source, R.id.txtGrandTotal2, "field 'txtGrandTotal2'", TextView.class);
    target.txtCartTotalCurrency = Utils.findRequiredViewAsType(source, R.id.txtCartTotalCurrency, "field 'txtCartTotalCurrency'", TextView.class);
    target.txtDiscountCurrency = Utils.findRequiredViewAsType(source, R.id.txtDiscountCurrency, "field 'txtDiscountCurrency'", TextView.class);
    target.txtSaveAmountCurrency = Utils.findRequiredViewAsType(source, R.id.txtSaveAmountCurrency, "field 'txtSaveAmountCurrency'", TextView.class);
    target.txtGrandTotalCurrency = Utils.findRequiredViewAsType(source, R.id.txtGrandTotalCurrency, "field 'txtGrandTotalCurrency'", TextView.class);
    target.txtGrandTotalCurrency2 = Utils.findRequiredViewAsType(source, R.id.txtGrandTotalCurrency2, "field 'txtGrandTotalCurrency2'", TextView.class);
    target.llDiscountInfo = Utils.findRequiredViewAsType(source, R.id.llDiscountInfo, "field 'llDiscountInfo'", LinearLayout.class);
    target.llCartContent = Utils.findRequiredViewAsType(source, R.id.llCartContent, "field 'llCartContent'", LinearLayout.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txtDiscount, "field 'txtDiscount'", TextView.class);
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
    // Place-order is bound only for clicks; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.btnPlaceOrder, "method 'onViewClicked'");
    btnPlaceOrderView = view;
    // A DebouncingOnClickListener ignores further clicks until the main thread has run past the
    // current one, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // One lookup serves both uses: castView checks the type for the field, and the same view
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.btnApplyCode, "field 'btnApplyCode' and method 'onViewClicked'");
    target.btnApplyCode = Utils.castView(view, R.id.btnApplyCode, "field 'btnApplyCode'", Button.class);
    btnApplyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRemoveCode, "field 'btnRemoveCode' and method 'onViewClicked'");
    target.btnRemoveCode = Utils.castView(view, R.id.btnRemoveCode, "field 'btnRemoveCode'", Button.class);
    btnRemoveCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // A second call fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment doesn't keep the views after unbinding.
    target.txtCartItems = null;
    target.progressLayout = null;
    target.txtCartTotal = null;
    target.txtEmptyCart = null;
    target.edtTxtPamoCode = null;
    target.txtSaveAmount = null;
    target.txtGrandTotal = null;
    target.txtCartItemCount = null;
    target.txtGrandTotal2 = null;
    target.txtCartTotalCurrency = null;
    target.txtDiscountCurrency = null;
    target.txtSaveAmountCurrency = null;
    target.txtGrandTotalCurrency = null;
    target.txtGrandTotalCurrency2 = null;
    target.llDiscountInfo = null;
    target.llCartContent = null;
    target.txtDiscount = null;
    target.rvProducts = null;
    target.btnApplyCode = null;
    target.btnRemoveCode = null;

    // Each listener captures the fragment. Removing it stops the views from holding the fragment
    // and stops clicks from reaching it after unbind.
    btnPlaceOrderView.setOnClickListener(null);
    btnPlaceOrderView = null;
    btnApplyCodeView.setOnClickListener(null);
    btnApplyCodeView = null;
    btnRemoveCodeView.setOnClickListener(null);
    btnRemoveCodeView = null;
  }
}
