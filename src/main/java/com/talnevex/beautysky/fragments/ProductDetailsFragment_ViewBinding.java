/*
 * Connects ProductDetailsFragment's fields to views in its inflated layout and attaches click
 * handlers to four of them. The constructor looks up each view by id through ButterKnife's Utils,
 * which throws when a required view is missing or has the wrong type and names the field in the
 * message. The four clickable views each get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. The binding keeps those four views so that unbind can remove their
 * listeners. unbind nulls every bound field and listener, and a binding can be unbound only once.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds ProductDetailsFragment's views and routes reviews, favourite, share and add-to-cart taps to
 * onViewClicked.
 */
public class ProductDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings were already cleared.
   */
  private ProductDetailsFragment target;

  /**
   * Kept only for unbind. txtReviews, imgShare and btnAddToCart are not fields on the fragment, so
   * these references are the only way to reach their listeners later.
   */
  private View txtReviewsView;
  private View imgFavouriteView;
  private View imgShareView;
  private View btnAddToCartView;

  @UiThread
  public ProductDetailsFragment_ViewBinding(final ProductDetailsFragment target, View source) {
    this.target = target;

    // Reused for each of the four click targets in turn.
    View view;
    target.bannerPager = Utils.findRequiredViewAsType(source, R.id.bannerPager, "field 'bannerPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabHost'", TabHost.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.llSimilerProducts = Utils.findRequiredViewAsType(source, R.id.llSimilerProducts, "field 'llSimilerProducts'", LinearLayout.class);
    target.llOldPrice = Utils.findRequiredViewAsType(source, R.id.llOldPrice, "field 'llOldPrice'", LinearLayout.class);
    target.rvSimilarProducts = Utils.findRequiredViewAsType(source, R.id.rvSimilarProducts, "field 'rvSimilarProducts'", RecyclerView.class);
    target.rvAttributes = Utils.findRequiredViewAsType(source, R.id.rvAttributes, "field 'rvAttributes'", RecyclerView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
    target.txtSkuCode = Utils.findRequiredViewAsType(source, R.id.txtSkuCode, "field 'txtSkuCode'", TextView.class);
    target.txtSmallDesctiption = Utils.findRequiredViewAsType(source, R.id.txtSmallDesctiption, "field 'txtSmallDesctiption'", TextView.class);
    target.txtFullDescription = Utils.findRequiredViewAsType(source, R.id.txtFullDescription, "field 'txtFullDescription'", TextView.class);
    target.txtDeliveryDate = Utils.findRequiredViewAsType(source, R.id.txtDeliveryDate, "field 'txtDeliveryDate'", TextView.class);
    target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
    target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.txtProductPrice, "field 'txtProductPrice'", TextView.class);
    target.txtOldPriceCurrency = Utils.findRequiredViewAsType(source, R.id.txtOldPriceCurrency, "field 'txtOldPriceCurrency'", TextView.class);
    target.txtOldPrice = Utils.findRequiredViewAsType(source, R.id.txtOldPrice, "field 'txtOldPrice'", TextView.class);
    target.txtPercentage = Utils.findRequiredViewAsType(source, R.id.txtPercentage, "field 'txtPercentage'", TextView.class);
    target.txtMoreInfo = Utils.findRequiredViewAsType(source, R.id.txtMoreInfo, "field 'txtMoreInfo'", TextView.class);
    target.txtReturnPolicy = Utils.findRequiredViewAsType(source, R.id.txtReturnPolicy, "field 'txtReturnPolicy'", TextView.class);
    target.txtBrandName = Utils.findRequiredViewAsType(source, R.id.txtBrandName, "field 'txtBrandName'", TextView.class);
    target.txtRating = Utils.findRequiredViewAsType(source, R.id.txtRating, "field 'txtRating'", TextView.class);
    target.txtFreeShippingCost = Utils.findRequiredViewAsType(source, R.id.txtFreeShippingCost, "field 'txtFreeShippingCost'", TextView.class);
    // The description string only feeds the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.txtReviews, "method 'onViewClicked'");
    txtReviewsView = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the main thread
    // re-enables clicks, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // imgFavourite is both a field and a click target: the view is found once, cast to ImageView
    // for the field, and the listener goes on that same view.
    view = Utils.findRequiredView(source, R.id.imgFavourite, "field 'imgFavourite' and method 'onViewClicked'");
    target.imgFavourite = Utils.castView(view, R.id.imgFavourite, "field 'imgFavourite'", ImageView.class);
    imgFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'onViewClicked'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddToCart, "method 'onViewClicked'");
    btnAddToCartView = view;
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
    ProductDetailsFragment target = this.target;
    // A second unbind throws. target is cleared first so that any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views that belong to a view hierarchy being torn down.
    target.bannerPager = null;
    target.indicator = null;
    target.tabHost = null;
    target.progressLayout = null;
    target.llSimilerProducts = null;
    target.llOldPrice = null;
    target.rvSimilarProducts = null;
    target.rvAttributes = null;
    target.txtProductName = null;
    target.txtSkuCode = null;
    target.txtSmallDesctiption = null;
    target.txtFullDescription = null;
    target.txtDeliveryDate = null;
    target.txtCurrency = null;
    target.txtProductPrice = null;
    target.txtOldPriceCurrency = null;
    target.txtOldPrice = null;
    target.txtPercentage = null;
    target.txtMoreInfo = null;
    target.txtReturnPolicy = null;
    target.txtBrandName = null;
    target.imgFavourite = null;
    target.txtRating = null;
    target.txtFreeShippingCost = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners that capture target.
    txtReviewsView.setOnClickListener(null);
    txtReviewsView = null;
    imgFavouriteView.setOnClickListener(null);
    imgFavouriteView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    btnAddToCartView.setOnClickListener(null);
    btnAddToCartView = null;
  }
}
