/*
 * Attaches ForgotPasswordFragment's progressLayout and edtTxtEmail fields to views found by id,
 * and routes clicks on the submit button to onViewClicked. The listener is ButterKnife's
 * DebouncingOnClickListener, which ignores repeat clicks that come in quick succession. The button
 * is kept in a field so that unbind can remove its listener when it clears the fields; calling
 * unbind twice throws.
 */
package com.talnevex.beautysky.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevex.beautysky.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
    private View btnSubmitView;
    private ForgotPasswordFragment target;

    @UiThread
    public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
        this.target = target;
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
        target.edtTxtEmail = Utils.findRequiredViewAsType(source, R.id.edtTxtEmail, "field 'edtTxtEmail'", EditText.class);
         View view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
        this.btnSubmitView = view;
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
        ForgotPasswordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progressLayout = null;
        target.edtTxtEmail = null;

        // Removing the listener stops a later tap from calling into a fragment whose bound fields
        // are now null.
        this.btnSubmitView.setOnClickListener(null);
        this.btnSubmitView = null;
    }
}
