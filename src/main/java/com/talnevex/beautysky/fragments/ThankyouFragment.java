/*
 * Shows the completed order id read from AppController when the view is created. On Continue it
 * resets the checkout flag in AppController, pops the entire back stack, and replaces whatever is
 * in contentView with a new HomeFragment.
 */
package com.talnevex.beautysky.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;

/**
 * Shown after a completed checkout with the order id. Continue clears the checkout flag and the
 * back stack and returns to a fresh home screen.
 */
public class ThankyouFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "Beautysky -> " + ThankyouFragment.class.getSimpleName();
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_thankyou, container, false);
        TextView txtOrderId = this.rootView.findViewById(R.id.txtOrderId);
        txtOrderId.setText(AppController.getInstance().getCompletedOrderId());
        this.rootView.findViewById(R.id.btnContinue).setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnContinue) {
            AppController.getInstance().setCompleteCheckout(false);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry at once, so
            // Back can no longer return to checkout screens.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Not added to the back stack, so the home screen becomes the bottom of contentView.
            fragmentManager.beginTransaction().replace(R.id.contentView, new HomeFragment()).commitAllowingStateLoss();
        }
    }
}
