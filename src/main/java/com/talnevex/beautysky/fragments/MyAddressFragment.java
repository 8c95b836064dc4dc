/*
 * Shows the signed-in user's saved addresses and lets the user add, edit, delete or pick one. Each
 * onResume checks login and connectivity. It then starts two independent Retrofit requests: one
 * for the country list, which the add/edit dialog needs, and one for the address list.
 * populateAddressList draws the addresses into the RecyclerView or shows the no-result text
 * instead. This fragment passes itself as the AddressActionListener to the dialog and the adapter,
 * so add, update and delete requests start from its listener methods. Whenever one of those
 * requests gets any HTTP response, the whole list is reloaded. Picking an address forwards it to
 * the listener given at construction.
 */
package com.talnevex.beautysky.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.AddressListAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.AddAddressResponse;
import com.talnevex.beautysky.api.models.AddressListResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.CountryListResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.AddAddressDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.Country;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class MyAddressFragment extends Fragment implements AddressActionListener {
    public static final String TAG = "Beautysky -> " + MyAddressFragment.class.getSimpleName();
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noResultTextView)
    TextView noResultTextView;

    /**
     * Filled either from the AppController cache or from the country request. It stays null until
     * one of them supplies a list, and while it is null both onViewClicked and EditAddress show an
     * error instead of the address dialog.
     */
    ArrayList<Country> countries;
    /**
     * Replaced only by a response whose body code is 0. Other codes and network failures keep the
     * previous list, and populateAddressList redraws that list unchanged.
     */
    ArrayList<Address> addressItems;

    AddressListAdapter addressAdapter;
    LinearLayoutManager layoutManager;

    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null,
     * and AddressSelected then does nothing.
     */
    AddressActionListener listener;
    /**
     * Kept in a field so the Retrofit callbacks can read string resources for their dialogs.
     */
    private Resources resources;

    public MyAddressFragment() {
    }

    /**
     * Use this constructor when the screen is opened to choose an address: the chosen Address goes
     * to the given listener.
     */
    @SuppressLint("ValidFragment")
    public MyAddressFragment(AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myaddress, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ButterKnife.bind(this, view);

        // Cached here, and refilled in onResume if it is null, because the network callbacks below
        // read it later.
        resources = getResources();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        if(resources == null && getResources()!=null)
            resources = getResources();

        // Without a login, a login screen is added on top and no request is sent. Logging in
        // there rebuilds this fragment, so onResume runs again, checks again and loads.
        if (!AppController.getInstance().checkLoginStatus(getActivity())) {
            toLoginFragment();
        } else {
            // The two requests run side by side and neither waits for the other. The add button
            // can therefore be pressed before the countries arrive, which shows the
            // Country_Empty_Error dialog.
            if (Helper.isOnline(getActivity())) {
                getCountryListFromServer();
                getAddressListFromServer();
            } else {
                Helper.showNetworkError(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        // Hides a spinner left visible by a request that was still running when the fragment was
        // destroyed.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
            progressLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnAddNew)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnAddNew) {
            if (countries != null) {
                // A null Address tells the dialog to create a new entry. EditAddress passes the
                // selected Address instead.
                new AddAddressDialog(getActivity(), this, null, countries).show();
            } else {
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Country_Empty_Error)).show();
            }
        }
    }

    /**
     * Uses add rather than replace and puts the transaction on the back stack, so this fragment
     * stays underneath the login screen. commitAllowingStateLoss lets the commit go through even
     * after the activity has saved its state.
     */
    private void toLoginFragment() {
        LoginFragment fragment = new LoginFragment();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    private void populateAddressList() {
        // Remembers the first visible row before the adapter is swapped, so the scroll position
        // survives a reload. An empty list reports NO_POSITION (-1), which fails the > 0 test
        // below.
        int lastFirstVisiblePosition = 0;
        if (layoutManager != null)
            lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        noResultTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (addressItems != null && addressItems.size() > 0) {
            // Builds a new adapter on every call instead of notifying the old one, so the list
            // always shows the current addressItems.
            addressAdapter = new AddressListAdapter(getActivity(), this, addressItems);
            recyclerView.invalidate();
            recyclerView.setAdapter(addressAdapter);

            // Example: if row 5 was first visible and the reload returns 10 addresses, the list
            // scrolls back to 5. If it returns 3 addresses, or row 0 was first visible, it stays
            // at the top.
            if (lastFirstVisiblePosition > 0 && addressItems.size() > lastFirstVisiblePosition) {
                recyclerView.scrollToPosition(lastFirstVisiblePosition);
            }
        } else {
            // Covers both a null list, when no successful response has arrived yet, and a server
            // list with no entries.
            recyclerView.setVisibility(View.GONE);
            noResultTextView.setVisibility(View.VISIBLE);
        }
    }

    public void getCountryListFromServer() {
        // Countries are cached in AppController, so only the first successful load per process and
        // language goes to the server.
        if (AppController.getInstance().getCountries() == null) {
            Call<CountryListResponse> call = ApiClient.getCountryList(Helper.getLanguageCode(getActivity()));
            // This callback touches no views, so unlike the others it has no isAdded guard. It
            // only stores the list in the field and in the cache.
            call.enqueue(new Callback<CountryListResponse>() {
                @Override
                public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                    // An error status or a missing list leaves both the field and the cache null,
                    // so the next onResume asks the server again.
                    if (response != null && response.body() != null && response.body().getCountries() != null) {
                        countries = response.body().getCountries();
                        AppController.getInstance().setCountries(countries);
                    }
                }

                @Override
                public void onFailure(Call<CountryListResponse> call, Throwable t) {
                    Log.d(TAG, "getCountryListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCountryListFromServer() =>  " + t.getMessage()));
                }
            });
        } else {
            countries = AppController.getInstance().getCountries();
        }
    }


    private void getAddressListFromServer() {
        // Without a stored token nothing is sent and the spinner is never shown. The list then
        // keeps its previous state.
        String mToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (mToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<AddressListResponse> call = ApiClient.getMyAddressList(mToken);
            call.enqueue(new Callback<AddressListResponse>() {
                @Override
                public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                    // The response can arrive after the fragment has left its activity. Returning
                    // early avoids using getActivity() or the bound views at that point.
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Code 0 carries the addresses. Code 4 shows the server-error dialog and
                        // keeps the old list. Any other code changes nothing but the redraw that
                        // follows.
                        if (response.body().getCode() == 0) {
                            addressItems = response.body().getAddresses();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    // Runs for every response, including a null body, so the spinner state and the
                    // empty-text state are always settled.
                    populateAddressList();
                }

                @Override
                public void onFailure(Call<AddressListResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    // After a network failure the previously loaded addresses, if any, are redrawn
                    // under the error dialog.
                    populateAddressList();
                    Log.d(TAG, "getAddressListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getAddressListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * The response body is never inspected. Any HTTP response, even one reporting an error code,
     * counts as done and triggers a reload.
     */
    private void performAddAddressToServer(JsonObject requestModel) {
        String mToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (mToken != null && requestModel != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<AddAddressResponse> call = ApiClient.addNewAddress(mToken, requestModel);
            call.enqueue(new Callback<AddAddressResponse>() {
                @Override
                public void onResponse(Call<AddAddressResponse> call, Response<AddAddressResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    // The reload shows the spinner again until the fresh list arrives.
                    getAddressListFromServer();
                }

                @Override
                public void onFailure(Call<AddAddressResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    // On a network failure the list is not reloaded, so the screen keeps showing
                    // the addresses from before the add.
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    Log.d(TAG, "performAddAddressToServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performAddAddressToServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    private void performUpdateAddressToServer(int id, JsonObject requestModel) {
        String mToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (mToken != null && requestModel != null) {
            progressLayout.setVisibility(View.VISIBLE);
            // The address id is passed to ApiClient separately, because the JSON body built by
            // getAddNewAddressRequest has no id field.
            Call<AddAddressResponse> call = ApiClient.updateAddress(mToken, id, requestModel);
            call.enqueue(new Callback<AddAddressResponse>() {
                @Override
                public void onResponse(Call<AddAddressResponse> call, Response<AddAddressResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    getAddressListFromServer();
                }

                @Override
                public void onFailure(Call<AddAddressResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    Log.d(TAG, "performUpdateAddressToServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performUpdateAddressToServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Like add and update, this reloads the list after any HTTP response and only shows the error
     * dialog when the request fails outright.
     */
    private void performDeleteAddressFromServer(int id) {
        String mToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (mToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<CommonResponse> call = ApiClient.deleteAddress(mToken, id);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    getAddressListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    Log.d(TAG, "performDeleteAddressFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performDeleteAddressFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    @Override
    public void NewAddress(String firstName, String lastName, String email, String phone, String addressDetails, String city, String zipCode, int country, int province, String countryName, String stateName) {
        // Packs the dialog's fields into the JSON body. country and province are sent as ids, and
        // their display names are sent alongside.
        performAddAddressToServer(RequestModel.getAddNewAddressRequest(firstName, lastName, email, phone, addressDetails, city, zipCode, country, province, countryName, stateName));
    }

    @Override
    public void UpdateAddress(int id, String firstName, String lastName, String email, String phone, String addressDetails, String city, String zipCode, int country, int province, String countryName, String stateName) {
        // Uses the same body builder as NewAddress; only the id and the ApiClient call differ.
        performUpdateAddressToServer(id, RequestModel.getAddNewAddressRequest(firstName, lastName, email, phone, addressDetails, city, zipCode, country, province, countryName, stateName));
    }

    @Override
    public void AddressSelected(Address selected) {
        if (listener != null) {
            listener.AddressSelected(selected);
            // Closes this screen after the selection is handed over, returning to whatever
            // fragment is below it on the back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void EditAddress(Address selected) {
        // Needs the cached countries for the same reason as the add button. The dialog is opened
        // with the selected Address so its fields can start filled.
        if (countries != null) {
            new AddAddressDialog(getActivity(), this, selected, countries).show();
        } else {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Country_Empty_Error)).show();
        }
    }

    @Override
    public void DeleteAddress(Address selected) {
        // selected must not be null, since its id is read straight away. No confirmation is asked
        // for here.
        performDeleteAddressFromServer(selected.getId());
    }
}
