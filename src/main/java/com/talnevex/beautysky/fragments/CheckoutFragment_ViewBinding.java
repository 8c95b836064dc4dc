/*
 * Binds CheckoutFragment's fields to the views in the layout and routes three buttons to the
 * fragment. In the constructor, each lookup by id must find a view of the declared type, or Utils
 * throws with the description string in the message. The proceed-to-pay, change-shipping-address
 * and change-billing-address buttons all call target.onViewClicked through debouncing listeners,
 * so the fragment tells them apart by the view's id. unbind reverses this once; calling it again
 * throws IllegalStateException.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

/**
 * Binds CheckoutFragment's views and routes its pay and change-address buttons to onViewClicked.
 */
public class CheckoutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private CheckoutFragment target;

  /**
   * Kept only so that unbind can remove the click listeners. The two change-address buttons are
   * never stored on the fragment.
   */
  private View btnProceedToPayView;
  private View btnChangeShippingAddressView;
  private View btnChangeBillingAddressView;

  @UiThread
  public CheckoutFragment_ViewBinding(final CheckoutFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent or not a RecyclerView, so a layout change that
    // drops an id fails when the fragment binds.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.txtShippingAddress = Utils.findRequiredViewAsType(source, R.id.txtShippingAddress, "field 'txtShippingAddress'", TextView.class);
    target.txtBillingAddress = Utils.findRequiredViewAsType(source, R.id.txtBillingAddress, "field 'txtBillingAddress'", TextView.class);
    target.spnrPaymentMode = Utils.findRequiredViewAsType(source, R.id.spnrPaymentMode, "field 'spnrPaymentMode'", Spinner.class);
    target.spnrShipping = Utils.findRequiredViewAsType(source, R.id.spnrShipping, "field 'spnrShipping'", Spinner.class);
    target.txtSubTotalCurrency = Utils.findRequiredViewAsType(source, R.id.txtSubTotalCurrency, "field 'txtSubTotalCurrency'", TextView.class);
    target.txtSubTotal = Utils.findRequiredViewAsType(source, R.id.txtSubTotal, "field 'txtSubTotal'", TextView.class);
    target.txtShippingCostCurrency = Utils.findRequiredViewAsType(source, R.id.txtShippingCostCurrency, "field 'txtShippingCostCurrency'", TextView.class);
    target.txtShippingFree = Utils.findRequiredViewAsType(source, R.id.txtShippingFree, "field 'txtShippingFree'", TextView.class);
    target.txtShippingCost = Utils.findRequiredViewAsType(source, R.id.txtShippingCost, "field 'txtShippingCost'", TextView.class);
    target.llShippingCost = Utils.findRequiredViewAsType(source, R.id.llShippingCost, "field 'llShippingCost'", LinearLayout.class);
    target.txtPaymentModeCurrency = Utils.findRequiredViewAsType(source, R.id.txtPaymentModeCurrency, "field 'txtPaymentModeCurrency'", TextView.class);
    target.txtPaymentModeFree = Utils.findRequiredViewAsType(source, R.id.txtPaymentModeFree, "field 'txtPaymentModeFree'", TextView.class);
    target.txtPaymentModeCost = Utils.findRequiredViewAsType(source, R.id.txtPaymentModeCost, "field 'txtPaymentModeCost'", TextView.class);
    target.llPaymentModeCost = Utils.findRequiredViewAsType(source, R.id.llPaymentModeCost, "field 'llPaymentModeCost'", LinearLayout.class);
    target.txtDiscountCurrency = Utils.findRequiredViewAsType(source, R.id.txtDiscountCurrency, "field 'txtDiscountCurrency'", TextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txtDiscount, "field 'txtDiscount'", TextView.class);
    target.txtPayableCurrency = Utils.findRequiredViewAsType(source, R.id.txtPayableCurrency, "field 'txtPayableCurrency'", TextView.class);
    target.txtAmountPayable = Utils.findRequiredViewAsType(source, R.id.txtAmountPayable, "field 'txtAmountPayable'", TextView.class);
    // The pay button is both a fragment field and a click source, found by one lookup.
    view = Utils.findRequiredView(source, R.id.btnProceedToPay, "field 'btnProceedToPay' and method 'onViewClicked'");
    target.btnProceedToPay = Utils.castView(view, R.id.btnProceedToPay, "field 'btnProceedToPay'", Button.class);
    btnProceedToPayView = view;
    // Repeated taps are debounced: only the first click until the main thread moves on reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The change-address buttons are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.btnChangeShippingAddress, "method 'onViewClicked'");
    btnChangeShippingAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeBillingAddress, "method 'onViewClicked'");
    btnChangeBillingAddressView = view;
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
    CheckoutFragment target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder releases the fragment before clearing its fields.
    this.target = null;

    // Each field the constructor set is nulled here, so the fragment no longer holds the views.
    target.recyclerView = null;
    target.progressLayout = null;
    target.txtShippingAddress = null;
    target.txtBillingAddress = null;
    target.spnrPaymentMode = null;
    target.spnrShipping = null;
    target.txtSubTotalCurrency = null;
    target.txtSubTotal = null;
    target.txtShippingCostCurrency = null;
    target.txtShippingFree = null;
    target.txtShippingCost = null;
    target.llShippingCost = null;
    target.txtPaymentModeCurrency = null;
    target.txtPaymentModeFree = null;
    target.txtPaymentModeCost = null;
    target.llPaymentModeCost = null;
    target.txtDiscountCurrency = null;
    target.txtDiscount = null;
    target.txtPayableCurrency = null;
    target.txtAmountPayable = null;
    target.btnProceedToPay = null;

    // The listeners capture the fragment, so they are removed to break that reference.
    btnProceedToPayView.setOnClickListener(null);
    btnProceedToPayView = null;
    btnChangeShippingAddressView.setOnClickListener(null);
    btnChangeShippingAddressView = null;
    btnChangeBillingAddressView.setOnClickListener(null);
    btnChangeBillingAddressView = null;
  }
}
