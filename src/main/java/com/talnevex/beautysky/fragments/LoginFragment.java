/*
 * Runs the login screen: a tap on the login button checks connectivity, then the field checks,
 * then sends the email and password through ApiClient and waits for the reply on a Retrofit
 * callback. Code 0 stores the token in AppSettings and the user in AppController, then leaves the
 * screen. Codes 5 and 4 open a CommonDialog_Ok, and a failed call opens the server-error dialog
 * and logs an Answers event. The progress overlay appears when the request starts and is hidden on
 * every reply path while the fragment is still attached.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.LoginResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.utils.Helper;
import com.talnevex.beautysky.utils.ValidationObject;
import com.talnevex.beautysky.utils.ViewsValidation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with email and password. On success the token and user are stored and the screen below
 * is shown again, rebuilt so that it loads for the logged-in user.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "Beautysky -> " + LoginFragment.class.getSimpleName();
    View rootView;
    EditText edtTxtEmail;
    EditText edtTxtPassword;
    LinearLayout progressLayout;
    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The soft-input mode is set on the activity's window, so it applies to the whole window
        // and not only to this fragment. The keyboard stays closed when the form opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.resources = getResources();
        this.edtTxtEmail = this.rootView.findViewById(R.id.edtTxtEmail);
        this.edtTxtPassword = this.rootView.findViewById(R.id.edtTxtPassword);
        this.progressLayout = this.rootView.findViewById(R.id.progressLayout);
        this.rootView.findViewById(R.id.btnLogin).setOnClickListener(this);
        this.rootView.findViewById(R.id.txtForgotPassword).setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Hides the overlay if the fragment is destroyed while a request is still showing it.
        if (this.progressLayout != null && this.progressLayout.getVisibility() == View.VISIBLE) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLogin) {
            // Connectivity is checked before validation, so an offline user sees the network error
            // even when the fields are empty.
            if (Helper.isOnline(getActivity())) {
                if (checkValidation()) {
                    performLogin();
                }
            } else {
                Helper.showNetworkError(getActivity());
            }
        } else if (view.getId() == R.id.txtForgotPassword) {
            // add() keeps this login screen underneath, and addToBackStack(null) makes Back remove
            // the forgot-password screen and return here. commitAllowingStateLoss lets the commit
            // run after state is saved, at the cost of the transaction possibly being lost on
            // restore.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, new ForgotPasswordFragment()).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Three checks are passed as one list, in this order: email required, email format, password
     * required. ViewsValidation receives the whole list and decides how failures are shown.
     */
    public boolean checkValidation() {
        ArrayList<ValidationObject> validationObjectArraylist = new ArrayList<>();
        validationObjectArraylist.add(new ValidationObject(this.edtTxtEmail, 1, true, R.string.Email_Error));
        validationObjectArraylist.add(new ValidationObject(this.edtTxtEmail, true, R.string.Email_Invalid));
        validationObjectArraylist.add(new ValidationObject(this.edtTxtPassword, 1, true, R.string.Password_Error));
        return ViewsValidation.getInstance().validate(getActivity(), validationObjectArraylist);
    }

    private void performLogin() {
        // Only the email is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces stay part of it.
        String email = this.edtTxtEmail.getText().toString().trim();
        String password = this.edtTxtPassword.getText().toString();
        this.progressLayout.setVisibility(View.VISIBLE);

        ApiClient.login(RequestModel.getLoginRequest(email, password)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The reply can arrive after the fragment is removed. Returning when it is not
                // added avoids touching its views or a null activity.
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    // Any code other than 0, 5 or 4, or an empty body, only hides the overlay and
                    // shows no message.
                    if (response.body().getCode() == 0) {
                        // The token and user are stored before the screen leaves, so the screen
                        // rebuilt below already sees the logged-in state.
                        AppSettings.getInstance(getActivity()).setStringValue("UserToken", response.body().getToken());
                        AppController.getInstance().setUser(response.body().getUser());
                        leaveAndReloadScreenBelow();
                    } else if (response.body().getCode() == 5) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Incorrect_Username_Password)).show();
                    } else if (response.body().getCode() == 4) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                Log.d(TAG, "performLogin : onFailure : " + t.getMessage());
                Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performLogin() =>  " + t.getMessage()));
            }
        });
    }

    /**
     * Screens are stacked with add(), so the one below stays resumed under this one and popping
     * alone would not make it load. Detaching and attaching it, in two transactions, rebuilds its
     * view: onCreateView and onResume run again and see the login (ProfileFragment checks it in
     * onCreateView, the lists in onResume).
     */
    private void leaveAndReloadScreenBelow() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Pops the top back-stack entry synchronously, so the lookup on the next line finds the
        // fragment now showing in contentView.
        fragmentManager.popBackStackImmediate();
        Fragment below = fragmentManager.findFragmentById(R.id.contentView);
        if (below != null) {
            // commitNow runs each transaction at once, so the detach tears the view down
            // completely before the attach builds it again.
            fragmentManager.beginTransaction().detach(below).commitNowAllowingStateLoss();
            fragmentManager.beginTransaction().attach(below).commitNowAllowingStateLoss();
        }
    }
}
