/*
 * Shows the signed-in user's cart with its totals and lets the user change quantities, delete
 * lines, move a line to the wish list, apply or remove a discount coupon, and go on to checkout.
 * Each onResume fetches the cart from the server. Every cart reply, success or failure, redraws
 * the totals and then fetches the applied discounts, whose reply redraws them again with the
 * discount. Item actions come in from the list adapter through the CartActionListener callbacks,
 * call the server, and refetch the whole cart when the server answers. The fields cartItems,
 * discounts, discount and discountCoupon carry state between these asynchronous callbacks.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.talnevex.beautysky.adapter.CartListAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CartListResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.GetAppliedDiscountsResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.CartActionListener;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.CartItem;
import com.talnevex.beautysky.models.Currency;
import com.talnevex.beautysky.models.Discounts;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the adapter's item actions as the CartActionListener passed to each new
 * CartListAdapter.
 */
public class CartFragment extends Fragment implements CartActionListener {
    /**
     * Prefix for the Log.d messages written by the lifecycle methods and the network failure
     * callbacks.
     */
    public static final String TAG = "Beautysky -> " + CartFragment.class.getSimpleName();

    @BindView(R.id.txtCartItems)
    TextView txtCartItems;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.txtCartTotal)
    TextView txtCartTotal;
    @BindView(R.id.txtEmptyCart)
    TextView txtEmptyCart;
    @BindView(R.id.edtTxtPamoCode)
    EditText edtTxtPamoCode;
    @BindView(R.id.txtSaveAmount)
    TextView txtSaveAmount;
    @BindView(R.id.txtGrandTotal)
    TextView txtGrandTotal;
    @BindView(R.id.txtCartItemCount)
    TextView txtCartItemCount;
    @BindView(R.id.txtGrandTotal2)
    TextView txtGrandTotal2;
    @BindView(R.id.txtCartTotalCurrency)
    TextView txtCartTotalCurrency;
    @BindView(R.id.txtDiscountCurrency)
    TextView txtDiscountCurrency;
    @BindView(R.id.txtSaveAmountCurrency)
    TextView txtSaveAmountCurrency;
    @BindView(R.id.txtGrandTotalCurrency)
    TextView txtGrandTotalCurrency;
    @BindView(R.id.txtGrandTotalCurrency2)
    TextView txtGrandTotalCurrency2;
    @BindView(R.id.llDiscountInfo)
    LinearLayout llDiscountInfo;
    @BindView(R.id.llCartContent)
    LinearLayout llCartContent;
    @BindView(R.id.txtDiscount)
    TextView txtDiscount;
    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;
    @BindView(R.id.btnApplyCode)
    Button btnApplyCode;
    @BindView(R.id.btnRemoveCode)
    Button btnRemoveCode;


    /**
     * Holds the last list received with code 0 from the cart call; another code or a failed call
     * leaves the previous list in place, and the next redraw uses it.
     */
    ArrayList<CartItem> cartItems;
    /**
     * Replaced by a new adapter each time populateCartItemList runs with a non-empty cart.
     */
    CartListAdapter cartItemAdapter;

    View rootView;
    /**
     * Set in onCreateView and read again in onResume if still null; the network callbacks use it
     * for error dialog text and populateCurrencyCode uses it for its fallback label.
     */
    private Resources resources;
    Currency currency;
    /**
     * Last applied-discounts data; null when the last discount call failed or did not return code
     * 0. removeDiscountCoupon reads the discount id from its first entry.
     */
    Discounts discounts;

    /**
     * Sum of quantity times unit price over cartItems, rebuilt from zero on each redraw.
     */
    float subTotal = 0.00f;
    /**
     * subTotal minus discount; for example lines of 2 x 10.5 and 1 x 4 give subTotal 25, and a
     * discount of 5 gives 20.
     */
    float amountPayable = 0.00f;
    float discount = 0.00f;
    /**
     * Coupon code of the first applied discount, copied into the coupon field on each redraw; null
     * clears the field.
     */
    String discountCoupon = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        // Keeps the soft keyboard hidden when the cart opens, so the coupon field does not bring
        // it up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binds every @BindView field and the @OnClick handler to views inside rootView.
        ButterKnife.bind(this, rootView);

        resources = getResources();

        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity()));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // Guards the case where onResume runs with resources still unset, so later dialogs and
        // labels can read strings.
        if (resources == null && getResources() != null)
            resources = getResources();

        // After a completed checkout the cart is popped off the back stack instead of reloading;
        // otherwise the cart is fetched again on every resume.
        if (!AppController.getInstance().isCompleteCheckout()) {
            if (Helper.isOnline(getActivity())) {
                getCartListFromServer();
            } else {
                Helper.showNetworkError(getActivity());
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (progressLayout != null)
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
            }
    }

    /**
     * One handler serves the place-order, apply-code and remove-code buttons, told apart by view
     * id.
     */
    @OnClick({R.id.btnPlaceOrder, R.id.btnApplyCode, R.id.btnRemoveCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnPlaceOrder:
                // Checkout opens only when a cart with at least one line has been loaded; a null
                // or empty list ignores the tap.
                if (cartItems != null && cartItems.size() > 0) {
                    toCheckoutFragment();
                }
                break;
            case R.id.btnApplyCode:
                if (Helper.isOnline(getActivity())) {
                    if (edtTxtPamoCode.getText().toString() != null && edtTxtPamoCode.getText().toString().trim() != null) {
                        // The trimmed field text is sent as typed; this code makes no length
                        // check, so an empty field still sends a request.
                        applyDiscountCoupon(edtTxtPamoCode.getText().toString().trim());
                    }
                } else {
                    Helper.showNetworkError(getActivity());
                }
                break;
            case R.id.btnRemoveCode:
                // No network check is made here; removeDiscountCoupon itself does nothing unless a
                // token and applied discounts are present.
                removeDiscountCoupon();
                break;
        }
    }

    /**
     * Adds the checkout screen on top of the cart rather than replacing it, and the back stack
     * entry lets Back return to the cart.
     */
    private void toCheckoutFragment() {
        CheckoutFragment checkoutFragment = new CheckoutFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.contentView, checkoutFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * This function is for populate Cart Details
     */
    private void popuCartDetailsDetails() {
        populateCurrencyCode();

        populateCartItemList();

        if (cartItems != null) {
            subTotal = 0.00f;
            for (CartItem cartItem : cartItems) {
                // Unit price comes from the nested product; for example quantity 3 at price 2.5
                // adds 7.5 to subTotal.
                subTotal += cartItem.getQuantity() * cartItem.getProduct().getPrice();
            }

            // The discount is an absolute amount taken off the float subtotal, not a percentage.
            amountPayable = subTotal - discount;

            txtCartItems.setText(String.valueOf(cartItems.size()));
            txtCartItemCount.setText(String.valueOf(cartItems.size()));
            txtCartTotal.setText(String.valueOf(subTotal));
            txtDiscount.setText(String.valueOf(discount));
            txtSaveAmount.setText(String.valueOf(discount));
            txtGrandTotal.setText(String.valueOf(amountPayable));
            txtGrandTotal2.setText(String.valueOf(amountPayable));
            if (discountCoupon != null) {
                edtTxtPamoCode.setText(discountCoupon);
            } else {
                edtTxtPamoCode.setText("");
            }

            // Resets to the no-discount layout first, so the discount row and remove button show
            // only while discount is above zero; a coupon with a zero amount keeps its text but
            // shows the apply button.
            llDiscountInfo.setVisibility(View.GONE);
            btnApplyCode.setVisibility(View.VISIBLE);
            btnRemoveCode.setVisibility(View.GONE);

            if (discount > 0) {
                llDiscountInfo.setVisibility(View.VISIBLE);
                btnApplyCode.setVisibility(View.GONE);
                btnRemoveCode.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the saved currency id and looks up the currency in AppController. When the lookup
     * returns null or the currency's id is 12, all five currency labels show the R.string.SAR text
     * instead of a currency code.
     */
    private void populateCurrencyCode() {
        int cId = AppSettings.getInstance(getActivity()).getCurrencyId();
        currency = AppController.getInstance().getCurrency(cId);
        if (currency != null && currency.getId() != 12) {
            txtCartTotalCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtDiscountCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtGrandTotalCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtSaveAmountCurrency.setText(String.valueOf(currency.getCurrency_code()));
            txtGrandTotalCurrency2.setText(String.valueOf(currency.getCurrency_code()));
        } else {
            txtCartTotalCurrency.setText(resources.getString(R.string.SAR));
            txtDiscountCurrency.setText(resources.getString(R.string.SAR));
            txtGrandTotalCurrency.setText(resources.getString(R.string.SAR));
            txtSaveAmountCurrency.setText(resources.getString(R.string.SAR));
            txtGrandTotalCurrency2.setText(resources.getString(R.string.SAR));
        }
    }

    /**
     * Starts in the empty-cart state and switches to the list only for a non-empty cart, so a null
     * or empty list always shows the empty message.
     */
    private void populateCartItemList() {
        llCartContent.setVisibility(View.GONE);
        txtEmptyCart.setVisibility(View.VISIBLE);
        if (cartItems != null && cartItems.size() > 0) {
            llCartContent.setVisibility(View.VISIBLE);
            txtEmptyCart.setVisibility(View.GONE);

            // A new adapter gets the current list and this fragment as listener, so item taps come
            // back to the callbacks at the end of this class.
            cartItemAdapter = new CartListAdapter(getActivity(), this, cartItems);
            rvProducts.setAdapter(cartItemAdapter);
            cartItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns the discounts field into the discount and discountCoupon values and then redraws the
     * whole cart. It resets both to none first, so a null discounts field, or one with a null
     * list, shows the cart without a discount.
     */
    private void applyDiscountCode() {
        discount = 0.00f;
        discountCoupon = null;
        llDiscountInfo.setVisibility(View.GONE);
        btnApplyCode.setVisibility(View.VISIBLE);
        btnRemoveCode.setVisibility(View.GONE);
        if (discounts != null && discounts.getDiscounts() != null) {
            llDiscountInfo.setVisibility(View.VISIBLE);
            btnApplyCode.setVisibility(View.GONE);
            btnRemoveCode.setVisibility(View.VISIBLE);

            discount = discounts.getDiscount_amount();
            // Only the first applied discount supplies the coupon code, while the amount comes
            // from the total discount_amount field.
            discountCoupon = discounts.getDiscounts().get(0).getCoupon_code();
        }

        if (discountCoupon != null) {
            edtTxtPamoCode.setText(discountCoupon);
        } else {
            edtTxtPamoCode.setText("");
        }

        // Runs the full redraw, so amountPayable is recomputed with the new discount.
        popuCartDetailsDetails();
    }

    /**
     * This function is for get Applied Discounts details from server
     */
    private void getAppliedDiscounts() {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (userToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            // The constant 12 is passed to all three discount endpoints unchanged.
            ApiClient.getAppliedDiscounts(userToken, 12).enqueue(new Callback<GetAppliedDiscountsResponse>() {
                @Override
                public void onResponse(Call<GetAppliedDiscountsResponse> call, Response<GetAppliedDiscountsResponse> response) {
                    // The reply may arrive after the fragment left its activity; returning early
                    // keeps the handler away from detached views and a null getActivity.
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {

                        if (response.body().getCode() == 0) {
                            // Only code 0 keeps the returned data; any other code, an empty body
                            // or a failed call clears discounts, and the redraw then shows no
                            // discount.
                            discounts = response.body().getData();
                        } else {
                            discounts = null;
                        }

                    } else {
                        discounts = null;
                    }

                    applyDiscountCode();
                }

                @Override
                public void onFailure(Call<GetAppliedDiscountsResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    discounts = null;
                    applyDiscountCode();
                    Log.d(TAG, "getAppliedDiscounts : " + "onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getAppliedDiscounts() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * This function is for apply Discount Coupon
     *
     * @param couponCode coupon code
     */
    private void applyDiscountCoupon(String couponCode) {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (userToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.applyDiscountCoupon(userToken, couponCode, 12).enqueue(new Callback<GetAppliedDiscountsResponse>() {
                @Override
                public void onResponse(Call<GetAppliedDiscountsResponse> call, Response<GetAppliedDiscountsResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {

                        if (response.body().getCode() == 0) {
                            discounts = response.body().getData();

                        } else {
                            // A rejected coupon shows no dialog here; the user sees only that the
                            // follow-up fetch brings no discount.
                            discounts = null;

                        }

                    } else {
                        discounts = null;

                    }

                    getAppliedDiscounts();
                }

                @Override
                public void onFailure(Call<GetAppliedDiscountsResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    discounts = null;
                    getAppliedDiscounts();
                    Log.d(TAG, "applyDiscountCoupon : " + "onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "applyDiscountCoupon() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * This function is for remove Discount Coupon
     */
    private void removeDiscountCoupon() {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (userToken != null && discounts != null && discounts.getDiscounts() != null) {
            progressLayout.setVisibility(View.VISIBLE);
            int discountId = discounts.getDiscounts().get(0).getDiscount_id();
            ApiClient.removeDiscountCoupon(userToken, discountId, 12).enqueue(new Callback<GetAppliedDiscountsResponse>() {
                @Override
                public void onResponse(Call<GetAppliedDiscountsResponse> call, Response<GetAppliedDiscountsResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {

                        if (response.body().getCode() == 0) {
                            discounts = null;

                        } else {
                            new CommonDialog_Ok(getActivity(), response.body().getMessage()).show();
                        }

                    } else {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }

                    // Refetching in every case makes the screen show the server's current discount
                    // whether or not the removal succeeded.
                    getAppliedDiscounts();
                }

                @Override
                public void onFailure(Call<GetAppliedDiscountsResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    getAppliedDiscounts();
                    Log.d(TAG, "removeDiscountCoupon : " + "onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "removeDiscountCoupon() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * This function is for get Cart Details from server
     */
    private void getCartListFromServer() {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");

        if (userToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            int pageNumber = 1;
            int pageSize = 50;
            ApiClient.getCartList(userToken, pageNumber, pageSize).enqueue(new Callback<CartListResponse>() {
                @Override
                public void onResponse(Call<CartListResponse> call, Response<CartListResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            cartItems = response.body().getCartItem();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    // Redraw happens before the discount fetch, so the totals first show the
                    // discount from the previous state until getAppliedDiscounts answers.
                    popuCartDetailsDetails();
                    getAppliedDiscounts();
                }

                @Override
                public void onFailure(Call<CartListResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // After a failed call the redraw uses the cartItems already held, which is
                    // null on a first load and shows the empty-cart view.
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    popuCartDetailsDetails();
                    getAppliedDiscounts();
                    Log.d(TAG, "getCartListFromServer : " + "onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getCartListFromServer() =>  " + t.getMessage()));
                }
            });
        }

    }

    /**
     * This function is for update cart item details
     *
     * @param cartItem Cart details
     */
    private void updateCartItem(CartItem cartItem) {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");

        if (userToken != null && cartItem.getQuantity() > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.updateCartItem(userToken, cartItem.getId(), cartItem.getQuantity()).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "updateCartItem : " + "onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "updateCartItem() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * This function is for delete cart item
     *
     * @param cartItem Cart details
     */
    private void deleteCartItem(CartItem cartItem) {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");

        if (userToken != null && cartItem != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.deleteCartItem(userToken, cartItem.getId()).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "deleteCartItem : " + "onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "deleteCartItem() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * This function is for move selected product to wish list
     *
     * @param cartItem          Cart item details
     * @param productAttributes product attributes details
     */
    private void moveProductToWishlist(CartItem cartItem, ArrayList<CartAttributes> productAttributes) {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        // The request is built with the add-to-cart builder and a fixed quantity of 1, whatever
        // the line's quantity in the cart, together with the line's chosen attributes.
        JsonObject request = RequestModel.getAddToCartRequest(cartItem.getProduct().getId(), 1, productAttributes);

        if (userToken != null && request != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.addToWishList(userToken, request).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            Log.d(TAG, "Product Moved to WishList");
                            // The cart line is deleted only once the wish list holds the product.
                            deleteCartItem(cartItem);
                            return;
                        }
                    }
                    // Reached for an empty body or a non-zero code, so the product stays in the
                    // cart and a generic error is shown.
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "moveProductToWishlist : " + "onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "moveProductToWishlist() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * This function is for navigate to Product Details page
     *
     * @param productId Product Id
     */
    private void toProductDetailsFragment(int productId) {
        ProductDetailsFragment productDetailsFragment = ProductDetailsFragment.newInstance(productId);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.contentView, productDetailsFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void ProductSelected(CartItem cartItem) {
        if (cartItem != null) {
            toProductDetailsFragment(cartItem.getProduct().getId());
        }
    }

    @Override
    public void IncreaseCount(CartItem cartItem) {

        cartItem.setQuantity(cartItem.getQuantity() + 1);
        updateCartItem(cartItem);
    }

    @Override
    public void DecreaseCount(CartItem cartItem) {

        int newQuantity = cartItem.getQuantity() - 1;
        if (newQuantity >= 1) {
            cartItem.setQuantity(newQuantity);
        }
        updateCartItem(cartItem);
    }

    @Override
    public void DeleteProduct(CartItem cartItem) {
        deleteCartItem(cartItem);
    }

    @Override
    public void MoveToWishList(CartItem cartItem) {
        if (cartItem != null)
            moveProductToWishlist(cartItem, cartItem.getProductAttributes());
    }
}
