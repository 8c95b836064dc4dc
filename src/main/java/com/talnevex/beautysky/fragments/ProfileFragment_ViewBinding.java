/*
 * Binds ProfileFragment's views and click handler for ButterKnife. The constructor looks up each
 * annotated view in the inflated layout, stores it in the matching fragment field, and routes
 * clicks on imgChangePic and btnUpdate to onViewClicked. unbind reverses all of this and may run
 * only once.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View imgChangePicView;
  private View btnUpdateView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, so a
    // layout mismatch fails at bind time instead of at first use.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imgProfilePic, "field 'imgProfilePic'", ImageView.class);
    target.edtTxtFirstName = Utils.findRequiredViewAsType(source, R.id.edtTxtFirstName, "field 'edtTxtFirstName'", EditText.class);
    target.edtTxtLastName = Utils.findRequiredViewAsType(source, R.id.edtTxtLastName, "field 'edtTxtLastName'", EditText.class);
    target.edtTxtEmail = Utils.findRequiredViewAsType(source, R.id.edtTxtEmail, "field 'edtTxtEmail'", EditText.class);
    target.edtTxtPhone = Utils.findRequiredViewAsType(source, R.id.edtTxtPhone, "field 'edtTxtPhone'", EditText.class);
    target.spnrCountry = Utils.findRequiredViewAsType(source, R.id.spnrCountry, "field 'spnrCountry'", Spinner.class);
    target.spnrCountryCode = Utils.findRequiredViewAsType(source, R.id.spnrCountryCode, "field 'spnrCountryCode'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgChangePic, "method 'onViewClicked'");
    imgChangePicView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on Update calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'onViewClicked'");
    btnUpdateView = view;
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
    ProfileFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.imgProfilePic = null;
    target.edtTxtFirstName = null;
    target.edtTxtLastName = null;
    target.edtTxtEmail = null;
    target.edtTxtPhone = null;
    target.spnrCountry = null;
    target.spnrCountryCode = null;

    // Listeners are detached so the views no longer hold the anonymous classes that reference the
    // fragment.
    imgChangePicView.setOnClickListener(null);
    imgChangePicView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
