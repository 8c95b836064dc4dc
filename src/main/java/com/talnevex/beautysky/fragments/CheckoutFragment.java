/*
 * Runs the checkout screen: it loads the cart, saved addresses, countries, shipping options,
 * payment methods and applied discounts through asynchronous Retrofit calls and keeps a price
 * breakdown on screen. Each fetch callback stores its result in a field and calls a populate
 * method, and price changes funnel into updatePriceDetails, which recomputes the payable amount
 * from subTotal, shippingCost, paymentCost and discount. Loading or choosing an address clears the
 * selected shipping option and payment method and refetches both lists for the shipping address
 * id, and the spinners then select their first entry again. Placing an order needs both addresses,
 * a shipping option and a payment method: a cash-on-delivery order goes straight to the thank-you
 * screen, while an online order is first paid through the payment gateway and then confirmed with
 * the server. Cart quantity changes and deletions are sent to the server and followed by a full
 * cart refetch.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import billing.PayFortGateway;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.CartListAdapter;
import com.talnevex.beautysky.adapter.PaymentMethodSpinnerAdapter;
import com.talnevex.beautysky.adapter.ShippingSpinnerAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.AddAddressResponse;
import com.talnevex.beautysky.api.models.AddressListResponse;
import com.talnevex.beautysky.api.models.CartListResponse;
import com.talnevex.beautysky.api.models.CheckoutResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.CountryListResponse;
import com.talnevex.beautysky.api.models.GetAppliedDiscountsResponse;
import com.talnevex.beautysky.api.models.PaymentMethodsResponse;
import com.talnevex.beautysky.api.models.ShippingOptionsResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.AddAddressDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.interfaces.CartActionListener;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.CartItem;
import com.talnevex.beautysky.models.Country;
import com.talnevex.beautysky.models.Currency;
import com.talnevex.beautysky.models.Discounts;
import com.talnevex.beautysky.models.Order;
import com.talnevex.beautysky.models.PaymentMethod;
import com.talnevex.beautysky.models.ShippingOptions;
import com.talnevex.beautysky.models.State;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the cart adapter it creates (CartActionListener) and for the
 * add-address dialog and address screen it opens (AddressActionListener), so quantity, delete and
 * address events come back to the methods at the end of this class.
 */
public class CheckoutFragment extends Fragment implements CartActionListener, AddressActionListener {

    /**
     * Prefix on every log line written by this fragment.
     */
    public static final String TAG = "Beautysky -> " + CheckoutFragment.class.getSimpleName();
    /**
     * Cached in onCreateView and reloaded in onResume when null; dialogs, currency labels and the
     * pay button text read their strings from it.
     */
    private Resources resources;
    LinearLayoutManager layoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    ArrayList<CartItem> cartItems;
    ArrayList<Address> addressItems;
    /**
     * Static, so one value is shared by every instance of this fragment; the two change buttons
     * set it before opening the address screen, and AddressSelected reads it to decide which
     * address the chosen one replaces.
     */
    static String chooseAddress;

    //Addresses
    @BindView(R.id.txtShippingAddress)
    TextView txtShippingAddress;
    @BindView(R.id.txtBillingAddress)
    TextView txtBillingAddress;

    //Payment and Shipping information
    @BindView(R.id.spnrPaymentMode)
    Spinner spnrPaymentMode;
    @BindView(R.id.spnrShipping)
    Spinner spnrShipping;

    //price details
    @BindView(R.id.txtSubTotalCurrency)
    TextView txtSubTotalCurrency;
    @BindView(R.id.txtSubTotal)
    TextView txtSubTotal;

    @BindView(R.id.txtShippingCostCurrency)
    TextView txtShippingCostCurrency;
    @BindView(R.id.txtShippingFree)
    TextView txtShippingFree;
    @BindView(R.id.txtShippingCost)
    TextView txtShippingCost;
    @BindView(R.id.llShippingCost)
    LinearLayout llShippingCost;

    @BindView(R.id.txtPaymentModeCurrency)
    TextView txtPaymentModeCurrency;
    @BindView(R.id.txtPaymentModeFree)
    TextView txtPaymentModeFree;
    @BindView(R.id.txtPaymentModeCost)
    TextView txtPaymentModeCost;
    @BindView(R.id.llPaymentModeCost)
    LinearLayout llPaymentModeCost;

    @BindView(R.id.txtDiscountCurrency)
    TextView txtDiscountCurrency;
    @BindView(R.id.txtDiscount)
    TextView txtDiscount;

    @BindView(R.id.txtPayableCurrency)
    TextView txtPayableCurrency;
    @BindView(R.id.txtAmountPayable)
    TextView txtAmountPayable;

    @BindView(R.id.btnProceedToPay)
    Button btnProceedToPay;

    /**
     * Rebuilt on each cart load; it receives this fragment so its quantity and delete actions
     * reach IncreaseCount, DecreaseCount and DeleteProduct.
     */
    CartListAdapter cartAdapter;
    /**
     * Both spinner adapters are rebuilt whenever their list loads; the selection listeners take
     * the chosen item from them by position.
     */
    ShippingSpinnerAdapter shippingAdapter;
    PaymentMethodSpinnerAdapter paymentsMethodAdapter;

    /**
     * Price parts shown in the breakdown; amountPayable is always derived by updatePriceDetails
     * from the other four, so change a part and call that method rather than writing amountPayable
     * directly.
     */
    float subTotal, shippingCost, paymentCost, discount, amountPayable;
    /**
     * Countries with their states, taken from the AppController cache or the server; the
     * add-address dialog cannot open until this is non-null.
     */
    ArrayList<Country> countries;

    //from API
    ArrayList<ShippingOptions> shippingOptions;
    ArrayList<PaymentMethod> paymentMethods;

    //selected values
    ShippingOptions shippingOption;
    /**
     * Current spinner choices. They stay null until a spinner reports a selection and are set back
     * to null each time the addresses are repopulated, which checkValidation then rejects.
     */
    PaymentMethod paymentMethod;

    //Selected Address
    Address shippingAddress;
    /**
     * Both default to the first saved address while still null; AddressSelected replaces them with
     * a chosen address.
     */
    Address billingAddress;
    /**
     * Result of the applied-discount call; null on any failure or non-zero response code, which
     * makes the discount 0.
     */
    Discounts discounts;

    /**
     * Looked up from the stored currency id; it only selects the currency label text, and the
     * amounts themselves are not converted here.
     */
    Currency currency;
    /**
     * Set from the checkout response; the payment callback reads it to confirm the same order
     * after an online payment.
     */
    private Order order = null;

    /**
     * Views are bound before the spinner listeners and currency labels are set up, since both
     * touch bound views. Countries and addresses load once here, while the cart and discounts load
     * in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must run before any access to the @BindView fields; every later step relies on them
        // being non-null.
        ButterKnife.bind(this, view);
        resources = getResources();

        initSpinnerSelectionListener();
        populateCurrencyCode();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Starts from the shared cache so the add-address dialog can open at once if countries
        // were already loaded elsewhere.
        countries = AppController.getInstance().getCountries();

        // The address list result drives shipping options and payment methods, so nothing after it
        // loads while offline.
        if (Helper.isOnline(getActivity())) {
            getCountryListFromServer();
            getAddressListFromServer();
        } else {
            Helper.showNetworkError(getActivity());
        }

        return view;
    }

    /**
     * Runs on every resume, so the cart, subtotal and discounts are refreshed each time this
     * screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // Restores the cached Resources in case the field was lost while the fragment was away.
        if (resources == null) {
            if (getResources() != null) {
                resources = getResources();
            }
        }

        // The complete-checkout flag is set after a cash-on-delivery order; resuming with it set
        // jumps to the thank-you screen instead of reloading the cart.
        if (AppController.getInstance().isCompleteCheckout()) {
            toThankyouFragment();
        } else {
            if (Helper.isOnline(getActivity())) {
                getCartListFromServer();
                getAppliedDiscounts();
            } else {
                Helper.showNetworkError(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for the pay button and the two change-address buttons, wired by ButterKnife.
     */
    @OnClick({R.id.btnProceedToPay, R.id.btnChangeShippingAddress, R.id.btnChangeBillingAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnProceedToPay:
                if (Helper.isOnline(getActivity())) {
                    if (checkValidation()) {
                        // Only these two payment method names lead to a checkout request;
                        // checkValidation has already ensured paymentMethod is non-null here, and
                        // any other method shows the not-supported dialog.
                        if (paymentMethod.getPayment_method_name().equals("Payments.CashOnDelivery") || paymentMethod.getPayment_method_name().equals("Payments.PayFort")) {
                            performCheckout();
                        } else {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Payment_Method_Not_Supported)).show();
                        }
                    }
                } else {
                    Helper.showNetworkError(getActivity());
                }
                break;

            case R.id.btnChangeShippingAddress:
                // Records which address the address screen is choosing before it opens;
                // AddressSelected reads this when the user picks one.
                chooseAddress = "ShippingAddress";
                toMyAddressFragment();
                break;

            case R.id.btnChangeBillingAddress:
                chooseAddress = "BillingAddress";
                toMyAddressFragment();
                break;
        }
    }

    /**
     * Writes the same currency label into all five price rows.
     */
    private void populateCurrencyCode() {
        int currencyId = AppSettings.getInstance(getActivity()).getCurrencyId();
        currency = AppController.getInstance().getCurrency(currencyId);

        // A missing currency or the currency with id 12 falls back to the SAR string resource; any
        // other currency shows its own currency code.
        if (currency != null && currency.getId() != 12) {
            txtSubTotalCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtShippingCostCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtPaymentModeCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtDiscountCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtPayableCurrency.setText(String.valueOf(currency.getCurrency_code()));
        } else {
            txtSubTotalCurrency.setText(resources.getString(R.string.SAR));
            txtShippingCostCurrency.setText(resources.getString(R.string.SAR));
            txtPaymentModeCurrency.setText(resources.getString(R.string.SAR));
            txtDiscountCurrency.setText(resources.getString(R.string.SAR));
            txtPayableCurrency.setText(resources.getString(R.string.SAR));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first missing value, so the user sees one dialog
     * at a time: shipping address, billing address, shipping option, then payment method.
     */
    private boolean checkValidation() {
        if (shippingAddress == null) {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Shipping_Address_Error)).show();
            return false;
        }
        if (billingAddress == null) {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Shipping_Address_Error)).show();
            return false;
        }
        if (shippingOption == null) {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Shipping_Option_Error)).show();
            return false;
        }
        if (paymentMethod == null) {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Payment_Mode_Error)).show();
            return false;
        }

        return true;
    }

    /**
     * Adds the address screen on top of this fragment with a back-stack entry, so pressing back
     * returns here with all fields kept; this fragment is handed over as its
     * AddressActionListener.
     */
    private void toMyAddressFragment() {
        Fragment fragment = new MyAddressFragment(this);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Skips the transaction when the activity is gone or finishing; commitAllowingStateLoss lets
     * the transaction commit even if the activity state has already been saved.
     */
    private void toThankyouFragment() {
        if (getActivity() != null && !getActivity().isFinishing() && getActivity().getSupportFragmentManager() != null) {
            Fragment fragment = new ThankyouFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * The spinners report a selection once they get an adapter and a selected position, and again
     * on each user change; both listeners store the item and its cost, then redraw the totals.
     */
    private void initSpinnerSelectionListener() {
        spnrShipping.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the current adapter, so this listener depends on
                // populateShippingOptions having set shippingAdapter before the spinner gets its
                // adapter.
                shippingOption = shippingAdapter.getItem(position);
                shippingCost = shippingOption.getRate();
                updatePriceDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnrPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The fee of the chosen payment method becomes paymentCost; choosing cash on
                // delivery also switches the button text inside updatePriceDetails.
                paymentMethod = paymentsMethodAdapter.getItem(position);
                paymentCost = paymentMethod.getFee();
                updatePriceDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * API CALLING FUNCTIONS
     **/

    public void getCountryListFromServer() {
        // Fetches only when the shared cache is empty; otherwise the cached list is copied into
        // the field with no request.
        if (AppController.getInstance().getCountries() == null) {
            String languageCode = Helper.getLanguageCode(getActivity());
            Call<CountryListResponse> call = ApiClient.getCountryList(languageCode);

            call.enqueue(new Callback<CountryListResponse>() {
                @Override
                public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                    // Callbacks arrive after the fragment may have been removed; without this
                    // check the later view and resource calls would run on a detached fragment.
                    if (!isAdded()) return;
                    if (response != null && response.body() != null) {
                        if (response.body().getCountries() != null) {
                            // An empty address list that came back first waited for the countries.
                            boolean addressWaiting = countries == null && addressItems != null && addressItems.size() == 0;
                            // The waiting check above must read countries before this assignment.
                            // If a second country request also returns, it finds countries already
                            // set and does not open the dialog a second time.
                            countries = response.body().getCountries();
                            AppController.getInstance().setCountries(countries);
                            if (addressWaiting) {
                                checkEmptyAddress();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CountryListResponse> call, Throwable t) {
                    Log.d(TAG, "getCountryListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCountryListFromServer() =>  " + t.getMessage()));
                }
            });
        } else {
            // Cached path: no dialog is opened from here even when the address list is empty;
            // checkEmptyAddress only calls this method when countries is null.
            countries = AppController.getInstance().getCountries();
        }
    }

    /**
     * Sends a new address and, on any server reply whatever its code, reloads the address list so
     * the new address can become the default selection.
     */
    private void performAddAddressToServer(JsonObject jsonObject) {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<AddAddressResponse> call = ApiClient.addNewAddress(authToken, jsonObject);

            call.enqueue(new Callback<AddAddressResponse>() {
                @Override
                public void onResponse(Call<AddAddressResponse> call, Response<AddAddressResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    Log.d(TAG, "New Address Added");
                    // Reloading runs checkEmptyAddress again, which repopulates both address
                    // blocks and refetches shipping options and payment methods.
                    getAddressListFromServer();
                }

                @Override
                public void onFailure(Call<AddAddressResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "performAddAddressToServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performAddAddressToServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Same flow as adding an address, but the request carries the id of the address being changed.
     */
    private void performUpdateAddressToServer(int addressId, JsonObject jsonObject) {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<AddAddressResponse> call = ApiClient.updateAddress(authToken, addressId, jsonObject);

            call.enqueue(new Callback<AddAddressResponse>() {
                @Override
                public void onResponse(Call<AddAddressResponse> call, Response<AddAddressResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    Log.d(TAG, "Address Updated");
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
     * Loads saved addresses; a reply with a non-zero code or no body leaves addressItems as it
     * was, and every outcome ends in checkEmptyAddress.
     */
    private void getAddressListFromServer() {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<AddressListResponse> call = ApiClient.getMyAddressList(authToken);

            call.enqueue(new Callback<AddressListResponse>() {
                @Override
                public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            // Code 0 is the only response code that replaces the stored list.
                            addressItems = response.body().getAddresses();
                        }
                    }
                    Log.d(TAG, "Get All Address");
                    // Decides between opening the add-address dialog and filling the address
                    // blocks.
                    checkEmptyAddress();
                }

                @Override
                public void onFailure(Call<AddressListResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // After a failure addressItems can still be null, which checkEmptyAddress
                    // treats as no addresses. If countries are also missing, the country reply
                    // does not open the dialog, because its waiting check needs a non-null empty
                    // list.
                    checkEmptyAddress();
                    Log.d(TAG, "getAddressListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getAddressListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * With no saved addresses the user is asked to add one; with at least one, the shipping block
     * is filled first, then the billing block.
     */
    private void checkEmptyAddress() {
        if (addressItems == null || addressItems.size() == 0) {
            // The add-address dialog needs the country list. If countries are not loaded yet, the
            // dialog opens when the country fetch returns.
            if (countries == null) {
                getCountryListFromServer();
            } else {
                new AddAddressDialog(getActivity(), this, null, countries).show();
            }
        } else {
            // The shipping block runs first because it starts the shipping-option and
            // payment-method requests; the billing block then clears paymentMethod before those
            // replies can arrive.
            Log.d(TAG, "Check Address : Count:" + addressItems.size());
            populateShippingAddress();
            populateBillingAddress();
        }
    }

    /**
     * Builds the order request from the two address ids, the shipping option name and the payment
     * method name; onViewClicked only calls this after checkValidation, so none of these four is
     * null here.
     */
    private void performCheckout() {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.placeOrderRequest(shippingAddress.getId(), billingAddress.getId(),
                shippingOption.getName(), paymentMethod.getPayment_method_name());

        if (authToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<CheckoutResponse> call = ApiClient.performCheckout(authToken, jsonObject);

            call.enqueue(new Callback<CheckoutResponse>() {
                @Override
                public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Code 0 means the order was created; code 4 shows the server error
                        // dialog, and any other code or an empty body shows nothing.
                        if (response.body().getCode() == 0) {
                            if (paymentMethod != null && paymentMethod.getPayment_method_name().equals("Payments.CashOnDelivery")) {
                                // Cash on delivery needs no payment step: the order id is stored,
                                // the complete-checkout flag is set so onResume goes straight to
                                // the thank-you screen, and that screen opens.
                                order = response.body().getOrder();
                                AppController.getInstance().setCompletedOrderId(String.valueOf(order.getId()));
                                AppController.getInstance().setCompleteCheckout(true);
                                toThankyouFragment();
                            } else if (paymentMethod != null && paymentMethod.getPayment_method_name().equals("Payments.PayFort")) {
                                // Online payment: the order goes to the billing stand-in; a paid answer
                                // confirms it, an unpaid one is reported.
                                order = response.body().getOrder();
                                // The gateway receives the activity and the created order. Its
                                // success callback hands the payment id, signature and merchant
                                // order id to confirmOrderCheckout, which reports them to the
                                // server before the thank-you screen opens.
                                PayFortGateway.getInstance().requestPayment(getActivity(), order, new PayFortGateway.PaymentListener() {
                                    @Override
                                    public void onPaymentSuccess(String paymentId, String signature, String merchantOrderId) {
                                        confirmOrderCheckout(order, paymentId, signature, merchantOrderId);
                                    }

                                    @Override
                                    public void onPaymentFailure(String message) {
                                        // The order already exists on the server at this point;
                                        // only a dialog is shown and the user stays on checkout.
                                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Payment_Not_Completed)).show();
                                    }
                                });
                            } else {
                                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Payment_Method_Not_Supported)).show();
                            }
                        } else if (response.body().getCode() == 4) {
                            // Code 4 from checkout is reported with the generic server error
                            // message.
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "performCheckout : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performCheckout() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Reloads the cart; a non-zero code or an empty body keeps the previous cartItems, and both
     * outcomes redraw the list.
     */
    private void getCartListFromServer() {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            // The arguments 1 and 50 are passed to the cart endpoint exactly as they stand.
            Call<CartListResponse> cartListCall = ApiClient.getCartList(authToken, 1, 50);

            cartListCall.enqueue(new Callback<CartListResponse>() {
                @Override
                public void onResponse(Call<CartListResponse> call, Response<CartListResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            // Replacing the list here is what lets updatePriceDetails recompute
                            // subTotal from the server's quantities.
                            cartItems = response.body().getCartItem();
                        }
                    }
                    populateProductList();
                }

                @Override
                public void onFailure(Call<CartListResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // Redraws from the previous cartItems; if none were ever loaded the list is
                    // null, and populateProductList then leaves this screen.
                    populateProductList();
                    Log.d(TAG, "getCartListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCartListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Loads discounts applied to the cart; the argument 12 is passed to the endpoint as it stands.
     */
    private void getAppliedDiscounts() {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<GetAppliedDiscountsResponse> call = ApiClient.getAppliedDiscounts(authToken, 12);

            call.enqueue(new Callback<GetAppliedDiscountsResponse>() {
                @Override
                public void onResponse(Call<GetAppliedDiscountsResponse> call, Response<GetAppliedDiscountsResponse> response) {
                    // Every outcome ends in populateAppliedDiscount, so a failed or rejected call
                    // resets the shown discount to 0 instead of keeping an old value.
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            discounts = response.body().getData();
                        } else {
                            discounts = null;
                        }
                    } else {
                        discounts = null;
                    }
                    populateAppliedDiscount();
                }

                @Override
                public void onFailure(Call<GetAppliedDiscountsResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    discounts = null;
                    populateAppliedDiscount();
                    Log.d(TAG, "getAppliedDiscounts : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getAppliedDiscounts() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * The discount amount is used only when the response carries a discount list; otherwise it
     * stays 0. Example: amount 10 with a non-null list gives discount 10 and lowers the payable
     * amount by 10.
     */
    private void populateAppliedDiscount() {
        discount = 0;
        if (discounts != null) {
            if (discounts.getDiscounts() != null) {
                discount = discounts.getDiscount_amount();
            }
        }
        updatePriceDetails();
    }

    /**
     * Shipping options depend on the shipping address id, so nothing is requested until an address
     * is selected.
     */
    private void getShippingOptionsFromServer() {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null && shippingAddress != null) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<ShippingOptionsResponse> call = ApiClient.getShippingOptions(authToken, shippingAddress.getId());

            call.enqueue(new Callback<ShippingOptionsResponse>() {
                @Override
                public void onResponse(Call<ShippingOptionsResponse> call, Response<ShippingOptionsResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    Log.d(TAG, "Get Shipping Options");

                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            shippingOptions = response.body().getShippingOptions();
                        }
                    }
                    // Called on every outcome; a non-zero code keeps the previous list, which is
                    // then redrawn.
                    populateShippingOptions();
                }

                @Override
                public void onFailure(Call<ShippingOptionsResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    populateShippingOptions();
                    Log.d(TAG, "getShippingOptionsFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getShippingOptionsFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Payment methods also depend on the shipping address id and are requested in the app's
     * language.
     */
    private void getPaymentMethodsFromServer() {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null && shippingAddress != null) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<PaymentMethodsResponse> call = ApiClient.getPaymentMethods(authToken, shippingAddress.getId(), Helper.getLanguageCode(getActivity()));

            call.enqueue(new Callback<PaymentMethodsResponse>() {
                @Override
                public void onResponse(Call<PaymentMethodsResponse> call, Response<PaymentMethodsResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    Log.d(TAG, "Get Payment Methods");

                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            paymentMethods = response.body().getPaymentMethods();
                        }
                    }
                    populatePaymentmethods();
                }

                @Override
                public void onFailure(Call<PaymentMethodsResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    populatePaymentmethods();
                    Log.d(TAG, "getPaymentMethodsFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getPaymentMethodsFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * LOCAL VALUES UPDATE FUNCTIONS
     **/

    private void populateShippingOptions() {
        // A non-empty list gets a fresh adapter and position 0, which leads the spinner listener
        // to store the first option and its rate.
        if (shippingOptions != null && shippingOptions.size() > 0) {
            shippingAdapter = new ShippingSpinnerAdapter(getActivity(), shippingOptions);
            spnrShipping.setAdapter(shippingAdapter);
            spnrShipping.setSelection(0);
        } else {
            // With no options the spinner is emptied; shippingOption keeps its current value,
            // which is null after an address change, so checkout is then refused.
            spnrShipping.setAdapter(null);
        }
        updatePriceDetails();
    }

    /**
     * Same pattern as shipping: a non-empty list selects its first method through the listener, an
     * empty one clears the spinner.
     */
    private void populatePaymentmethods() {
        if (paymentMethods != null && paymentMethods.size() > 0) {
            paymentsMethodAdapter = new PaymentMethodSpinnerAdapter(getActivity(), paymentMethods);
            spnrPaymentMode.setAdapter(paymentsMethodAdapter);
            spnrPaymentMode.setSelection(0);
        } else {
            spnrPaymentMode.setAdapter(null);
        }
        updatePriceDetails();
    }

    /**
     * Recomputes the whole breakdown from the fields. Example: cart items 2 × 50 and 1 × 30 give
     * subTotal 130; with shipping 15, payment fee 5 and discount 10 the payable amount is 130 + 15
     * + 5 - 10 = 140, shown as "140.0".
     */
    private void updatePriceDetails() {
        subTotal = 0;
        if (cartItems != null) {
            for (CartItem cartItem : cartItems) {
                subTotal += cartItem.getQuantity() * cartItem.getProduct().getPrice();
            }
        }
        // The payable amount is never clamped; the discount is subtracted as it stands.
        amountPayable = subTotal + shippingCost + paymentCost - discount;

        txtDiscount.setText(String.valueOf(discount));
        txtSubTotal.setText(String.valueOf(subTotal));

        // A cost of 0 shows "Free" in place of the amount.
        txtShippingFree.setVisibility(shippingCost > 0 ? View.GONE : View.VISIBLE);
        llShippingCost.setVisibility(shippingCost > 0 ? View.VISIBLE : View.GONE);
        if (shippingCost > 0) {
            txtShippingCost.setText(String.valueOf(shippingCost));
        }
        txtPaymentModeFree.setVisibility(paymentCost > 0 ? View.GONE : View.VISIBLE);
        llPaymentModeCost.setVisibility(paymentCost > 0 ? View.VISIBLE : View.GONE);
        if (paymentCost > 0) {
            txtPaymentModeCost.setText(String.valueOf(paymentCost));
        }

        // The button text is reset first, then switched to the place-order label only when cash on
        // delivery is selected.
        btnProceedToPay.setText(resources.getString(R.string.PROCEED_TO_PAY));
        if (paymentMethod != null) {
            if (paymentMethod.getPayment_method_name().equals("Payments.CashOnDelivery")) {
                btnProceedToPay.setText(resources.getString(R.string.PLACE_ORDER));
            }
        }
        txtAmountPayable.setText(String.valueOf(amountPayable));
    }

    /**
     * A non-empty cart updates the shared cart count and redraws the list; an empty or missing
     * cart sets the count to 0 and pops the back stack, leaving checkout.
     */
    private void populateProductList() {
        if (cartItems != null && cartItems.size() > 0) {
            AppController.getInstance().setCartCount(cartItems.size());

            int pos = 0;
            if (layoutManager != null) {
                // The first visible row is read before the adapter is replaced, so the user keeps
                // their place after a quantity change.
                pos = layoutManager.findFirstVisibleItemPosition();
            }

            recyclerView.setVisibility(View.VISIBLE);
            if (cartItems != null && cartItems.size() > 0) {
                cartAdapter = new CartListAdapter(getActivity(), this, cartItems);

                recyclerView.invalidate();
                recyclerView.setAdapter(cartAdapter);
                // Restores the position only when it is past the top and still inside the new
                // list. Example: row 3 with 5 items scrolls back to row 3; row 3 with 2 items
                // stays at the top.
                if (pos > 0 && cartItems.size() > pos) {
                    recyclerView.scrollToPosition(pos);
                }
                cartAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            AppController.getInstance().setCartCount(0);
            getActivity().getSupportFragmentManager().popBackStack();
        }

        updatePriceDetails();
        // Every cart redraw also reloads the discounts, since they can change when the cart
        // changes.
        getAppliedDiscounts();
    }

    /**
     * Picks the first saved address when none is selected, shows it, then clears the shipping
     * choice and reloads the lists that depend on the address.
     */
    private void populateShippingAddress() {
        if (addressItems != null && addressItems.size() > 0) {
            if (shippingAddress == null) {
                shippingAddress = addressItems.get(0);
            }
        }

        if (shippingAddress != null) {
            String fullAddress = "";
            String streetAddress = "";
            String add = "";

            // Build name line
            fullAddress = shippingAddress.getFirst_name() + " " + shippingAddress.getLast_name();
            streetAddress = shippingAddress.getAddress1();

            if (shippingAddress.getAddress2() != null && shippingAddress.getAddress2().trim().length() > 0) {
                streetAddress = streetAddress + ", " + shippingAddress.getAddress2();
            }

            // Country and state names come from the AppController cache; a missing country also
            // drops the state, and the block then shows without them.
            Country country = AppController.getInstance().getCountry(shippingAddress.getCountry_id());
            State state = getState(country, shippingAddress.getState_province_id());

            if (country != null) {
                add = country.getName();
                if (state != null) {
                    add = add + ", " + state.getName();
                }
            }

            // With no country, the text starts with the separator. Example: address1 "12 Main" and
            // city "Town" give "12 Main , Town".
            if (shippingAddress.getCity() != null && shippingAddress.getCity().trim().length() > 0) {
                add = add + ", " + shippingAddress.getCity();
            }

            // Add street address
            add = streetAddress + " " + add;

            if (shippingAddress.getZip_postal_code() != null && shippingAddress.getZip_postal_code().trim().length() > 0) {
                add = add + ", " + shippingAddress.getZip_postal_code();
            }

            // Example: names "First" and "Last", address "12 Main, Apt 4", country "X", state "Y",
            // city "Z", zip "123" give "First Last \n12 Main, Apt 4 X, Y, Z, 123".
            String addText = fullAddress + " \n" + add;
            txtShippingAddress.setText(addText);

            Log.d(TAG, "Selected Address : " + addText);
            txtShippingAddress.setVisibility(View.VISIBLE);
        } else {
            txtShippingAddress.setVisibility(View.GONE);
        }

        // The old option and its cost belong to the previous address, so they are cleared before
        // the new options arrive.
        shippingCost = 0;
        shippingOption = null;

        // Both requests are keyed on the shipping address id; their replies refill the spinners,
        // which select new values.
        getShippingOptionsFromServer();
        getPaymentMethodsFromServer();
    }

    /**
     * Builds the billing text in the same format as the shipping block; the zip is appended to the
     * finished text, which gives the same result.
     */
    private void populateBillingAddress() {
        if (addressItems != null && addressItems.size() > 0) {
            if (billingAddress == null) {
                billingAddress = addressItems.get(0);
            }
        }

        if (billingAddress != null) {
            // Build name and address information
            String fullAddress = billingAddress.getFirst_name() + " " + billingAddress.getLast_name();
            String streetAddress = billingAddress.getAddress1();

            if (billingAddress.getAddress2() != null && billingAddress.getAddress2().trim().length() > 0) {
                streetAddress = streetAddress + ", " + billingAddress.getAddress2();
            }

            Country country = AppController.getInstance().getCountry(billingAddress.getCountry_id());
            State state = getState(country, billingAddress.getState_province_id());

            String add = "";
            if (country != null) {
                add = country.getName();
                if (state != null) {
                    add = add + ", " + state.getName();
                }
            }

            if (billingAddress.getCity() != null && billingAddress.getCity().trim().length() > 0) {
                add = add + ", " + billingAddress.getCity();
            }

            String addText = fullAddress + " \n" + streetAddress + " " + add;

            if (billingAddress.getZip_postal_code() != null && billingAddress.getZip_postal_code().trim().length() > 0) {
                addText = addText + ", " + billingAddress.getZip_postal_code();
            }

            txtBillingAddress.setText(addText);
        } else {
            txtBillingAddress.setVisibility(View.GONE);
        }

        // Clears the payment choice and its fee. The payment-method request started by
        // populateShippingAddress, which both callers run first, then selects a method again when
        // it returns.
        paymentCost = 0;
        paymentMethod = null;
    }

    /**
     * Linear search of the country's states by id; returns null when the country or its state list
     * is missing or no id matches.
     */
    private State getState(Country country, int stateProvinceId) {
        if (country != null) {
            if (country.getStates() != null) {
                for (State state : country.getStates()) {
                    if (state.getId() == stateProvinceId) {
                        return state;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sends the item's current quantity; a quantity of 0 or less sends nothing. Any server reply
     * reloads the cart so totals and discounts follow the server's values.
     */
    private void updateCartItem(CartItem item) {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null && item.getQuantity() > 0) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<CommonResponse> call = ApiClient.updateCartItem(authToken, item.getId(), item.getQuantity());
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // The reload redraws the list and recomputes the subtotal, which also corrects
                    // the local quantity changed before the request.
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "updateCartItem : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "updateCartItem() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Reports the gateway's payment values for the created order to the server; the request uses
     * the order id together with the gateway's merchant order id.
     */
    private void confirmOrderCheckout(Order order, String paymentId, String signature, String orderId) {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.getConfirmOrderRequest(order.getId(), paymentId, signature, orderId);

        if (authToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<CommonResponse> call = ApiClient.confirmOrder(authToken, jsonObject);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    // Any server reply, whatever its code, stores the completed order id and opens
                    // the thank-you screen.
                    AppController.getInstance().setCompletedOrderId(String.valueOf(order.getId()));
                    toThankyouFragment();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "confirmOrderCheckout : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "confirmOrderCheckout() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Removes one cart line on the server and reloads the cart; if the cart is then empty,
     * populateProductList leaves this screen.
     */
    private void deleteCartItem(CartItem item) {
        String authToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (authToken != null && item != null) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<CommonResponse> call = ApiClient.deleteCartItem(authToken, item.getId());
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // Reloading redraws the list and, through it, the totals and discounts.
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "deleteCartItem : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "deleteCartItem() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * The local item is changed before the request, so the list shows the new quantity at once;
     * the cart reload that follows a reply replaces it with the server's value.
     */
    @Override
    public void IncreaseCount(CartItem item) {
        item.setQuantity(item.getQuantity() + 1);
        updateCartItem(item);
    }

    /**
     * The quantity never drops below 1. Example: at 1, qty becomes 0, the item keeps 1, and the
     * unchanged quantity 1 is still sent to the server.
     */
    @Override
    public void DecreaseCount(CartItem item) {
        int qty = item.getQuantity() - 1;
        if (qty >= 1) {
            item.setQuantity(qty);
        }
        updateCartItem(item);
    }

    @Override
    public void DeleteProduct(CartItem item) {
        deleteCartItem(item);
    }


    @Override
    public void ProductSelected(CartItem item) {

    }

    @Override
    public void MoveToWishList(CartItem item) {

    }

    @Override
    public void AddressSelected(Address address) {
        // chooseAddress is static and is set by either change button; it is never reset here.
        // An address chosen for shipping becomes both the shipping and the billing address; one
        // chosen for billing only the billing address. Both blocks are rebuilt.
        if (chooseAddress != null) {
            if (chooseAddress.equals("ShippingAddress")) {
                shippingAddress = address;
            }
            billingAddress = address;

            populateShippingAddress();
            populateBillingAddress();
        }
    }

    @Override
    public void DeleteAddress(Address address) {

    }

    @Override
    public void EditAddress(Address address) {

    }

    /**
     * Builds the address request from the dialog fields and adds it on the server; the reload that
     * follows selects it by default when no shipping or billing address was set yet.
     */
    @Override
    public void NewAddress(String firstName, String lastName, String email, String phone, String addressDetails, String city, String zipCode, int country, int province, String countryName, String stateName) {
        JsonObject jsonObject = RequestModel.getAddNewAddressRequest(firstName, lastName, email, phone, addressDetails, city, zipCode, country, province, countryName, stateName);
        performAddAddressToServer(jsonObject);
    }

    /**
     * Uses the same request builder as a new address; the address id travels separately in the
     * update call.
     */
    @Override
    public void UpdateAddress(int addressId, String firstName, String lastName, String email, String phone, String addressDetails, String city, String zipCode, int country, int province, String countryName, String stateName) {
        JsonObject jsonObject = RequestModel.getAddNewAddressRequest(firstName, lastName, email, phone, addressDetails, city, zipCode, country, province, countryName, stateName);
        performUpdateAddressToServer(addressId, jsonObject);
    }

}
