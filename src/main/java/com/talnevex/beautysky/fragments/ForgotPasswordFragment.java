/*
 * Sends a password-reset request for an entered email and reports the outcome in a dialog. A tap
 * on submit runs onViewClicked, which checks connectivity, then runs checkValidation on the email
 * field, and only then calls performForgotPassword. That method shows the loading overlay, posts
 * the trimmed email and maps the answer to one of four messages. Callbacks that arrive after the
 * fragment is detached are ignored, since they need getActivity() for their dialogs.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.utils.Helper;
import com.talnevex.beautysky.utils.ValidationObject;
import com.talnevex.beautysky.utils.ViewsValidation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment {
    public static final String TAG = "Beautysky -> " + ForgotPasswordFragment.class.getSimpleName();
    @BindView(R.id.edtTxtEmail)
    EditText edtTxtEmail;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    View rootView;
    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_forgotpassword, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this, this.rootView);
        this.resources = getResources();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (this.progressLayout != null && this.progressLayout.getVisibility() == View.VISIBLE) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnSubmit) {
            // An offline tap shows the network error without validating anything.
            if (Helper.isOnline(getActivity())) {
                if (checkValidation()) {
                    performForgotPassword();
                }
            } else {
                Helper.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Applies two rules to the email field, each with its own message (Email_Error, then
     * Email_Invalid); the request goes out only when validate returns true.
     */
    public boolean checkValidation() {
        ArrayList<ValidationObject> validationObjectArraylist = new ArrayList<>();
        validationObjectArraylist.add(new ValidationObject(this.edtTxtEmail, 1, true, R.string.Email_Error));
        validationObjectArraylist.add(new ValidationObject(this.edtTxtEmail, true, R.string.Email_Invalid));
        return ViewsValidation.getInstance().validate(getActivity(), validationObjectArraylist);
    }

    private void performForgotPassword() {
        // Surrounding spaces are trimmed before the email is sent.
        String userEmail = this.edtTxtEmail.getText().toString().trim();
        this.progressLayout.setVisibility(View.VISIBLE);

        ApiClient.forgotPassword(userEmail).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    // The order matters: code 0 is checked first, then the exact message text
                    // "Email not found.", then code 5, and anything else is a server error. For
                    // example, code 5 with that message shows User_Not_Exist. A missing body shows
                    // no dialog and only hides the overlay.
                    if (response.body().getCode() == 0) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.ForgotPassword_Success_Message)).show();
                    } else if (response.body().getMessage().equals("Email not found.")) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.User_Not_Exist)).show();
                    } else if (response.body().getCode() == 5) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Incorrect_Username_Password)).show();
                    } else {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                // Any transport failure gets the same server error dialog and is logged to Answers
                // with its message.
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                Log.d(TAG, "performForgotPassword : onFailure : " + t.getMessage());
                Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performForgotPassword() =>  " + t.getMessage()));
    
            }
        });
    }
}
