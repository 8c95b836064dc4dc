/*
 * Shows a full-screen list of the user's saved addresses, and tapping one passes that address back
 * to the caller's listener and closes the dialog. The constructor also fills the countries field,
 * taking it from the AppController cache when present or else fetching it with the current
 * language code and caching the result. The list is only built in onCreate, so the country request
 * is already running when the dialog is created, even if it is never shown.
 */
package com.talnevex.beautysky.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.ChooseAddressAdaper;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.models.CountryListResponse;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.Country;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseAddressDialog extends Dialog implements View.OnClickListener, AddressActionListener {

    public static final String TAG = "Beautysky -> " + ChooseAddressDialog.class.getSimpleName();

    Context activity;
    ArrayList<Address> addressItems;
    ChooseAddressAdaper addressAdapter;
    AddressActionListener listener;

    ArrayList<Country> countries;

    // Controls
    ImageView imgClose;
    RecyclerView recyclerView;

    /**
     * The listener and address list are kept as given. The country load begins here, before
     * onCreate, so it starts as soon as the object is constructed.
     */
    public ChooseAddressDialog( Context activity, AddressActionListener listener, ArrayList<Address> addressItems) {
        super(activity);
        this.activity = activity;
        this.addressItems = addressItems;
        this.listener = listener;
        getCountryListFromServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_address);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);

        imgClose = findViewById(R.id.imgClose);

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // With a null or empty address list no adapter is attached, and the dialog opens with a
        // blank list and only the close button working.
        if ( addressItems != null && addressItems.size() > 0) {
            addressAdapter = new ChooseAddressAdaper(activity, this, addressItems);
            recyclerView.setAdapter(addressAdapter);
            addressAdapter.notifyDataSetChanged();
        }

        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgClose:
                dismiss();
                break;
        }
    }

    public void getCountryListFromServer() {

        // A null cache means the countries were never loaded or were cleared;
        // RestartApplicationDialog clears them after a language change. Otherwise the cached list
        // is reused and no request is made.
        if (AppController.getInstance().getCountries() == null) {
            ApiClient.getCountryList(Helper.getLanguageCode(activity)).enqueue(new Callback<CountryListResponse>() {
                @Override
                public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {

                    // A missing body or a null country list leaves both the field and the cache
                    // untouched, so the next dialog will request them again.
                    if ( response != null && response.body() != null) {
                        if (response.body().getCountries() != null) {
                            countries = response.body().getCountries();
                            AppController.getInstance().setCountries(response.body().getCountries());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CountryListResponse> call, Throwable t) {
                    // A failure is only logged to logcat and reported as an Answers custom event,
                    // so countries stays null.
                    Log.d(TAG, "getCountryList : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCountryList() =>  " + t.getMessage()));
                }
            });
        }
        else
        {
            countries = AppController.getInstance().getCountries();
        }
    }

    @Override
    public void NewAddress(String firstName, String lastName, String email, String phone, String addressDetails, String city, String zipCode, int country, int province, String countryName, String stateName) {

    }

    @Override
    public void EditAddress(Address addressItem) {

    }

    @Override
    public void DeleteAddress(Address addressItem) {

    }

    /**
     * The chosen address goes to the listener given at construction, which must not be null, and
     * then this dialog closes.
     */
    @Override
    public void AddressSelected(Address addressItem) {
        listener.AddressSelected(addressItem);
        dismiss();
    }


    @Override
    public void UpdateAddress(int addressId, String firstName, String lastName, String email, String phone, String addressDetails, String city, String zipCode, int country, int province, String countryName, String stateName) {

    }
}
