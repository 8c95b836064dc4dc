/*
 * Shows the signed-in user's wish list in a grid and lets them open its products or add them to
 * the cart. Every resume checks login and connectivity, then loads the list from page 1 in pages
 * of 50, chaining requests while full pages come back and redrawing after each answer. Adding to
 * the cart first fetches the full product, opens an attribute dialog when it has attributes and
 * otherwise posts the add, then refreshes the cart count kept on the app controller. The network
 * callbacks share one progress layer, which requests show and their answers hide.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.WishListAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CartListResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.ProductDetailsResponse;
import com.talnevex.beautysky.api.models.WishListResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.models.WishListItem;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's ProductActionListener, so taps on wish list cards arrive back in
 * ProductSelected and ProductAddToCart.
 */
public class WishListFragment extends Fragment implements ProductActionListener {
    public static final String TAG = "Beautysky -> " + WishListFragment.class.getSimpleName();
    private Resources resources;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;
    @BindView(R.id.llNoProducts)
    LinearLayout llNoProducts;
    WishListAdapter wishListAdapter;
    /**
     * onResume resets it to 1 before loading.
     */
    private int page = 1;
    /**
     * The wish list request last sent. An answer to an earlier one belongs to a load that a resume
     * started again, and is dropped.
     */
    Call<WishListResponse> wishListCall;
    /**
     * The accumulated list: the first page replaces it, later pages are appended to it, and each
     * redraw hands it to a fresh adapter.
     */
    ArrayList<WishListItem> wishListItems;

    View rootView;

    public WishListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_wish_list, container, false);
        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The bound view fields stay null until this runs, so every method that touches them
        // depends on onCreateView having happened first.
        ButterKnife.bind(this, rootView);
        // Cached for the string lookups in the callbacks and in ProductAddToCart.
        resources = getResources();

        int deviceWidth = AppController.getInstance().getDeviceWidth();
        if (deviceWidth > 0) {
            // One grid column per 310 pixels of device width, e.g. 1080 / 310 = 3 columns, and at
            // least one. When the width is not positive, no layout manager is set here.
            int spanCount = Math.max(1, deviceWidth / 310);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            rvProducts.setLayoutManager(gridLayoutManager);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // Signed-out users go to login. When offline, a network error is shown and the list
        // already on screen is left as it is.
        if (!AppController.getInstance().checkLoginStatus(getActivity())) {
            toLoginFragment();
        } else {
            if (Helper.isOnline(getActivity())) {
                // Starting again at page 1 makes the first answer replace the list instead of
                // appending to items from an earlier load.
                page = 1;
                getWishListFromServer();
            } else {
                Helper.showNetworkError(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        // Hides a progress layer that a request still in flight may have left showing.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
            progressLayout.setVisibility(View.GONE);
    }

    /**
     * Adds login on top of the content view and keeps this fragment on the back stack, so going
     * back returns here and onResume reloads. commitAllowingStateLoss lets the transaction run
     * even after the activity state is saved.
     */
    private void toLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.contentView, loginFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Requests up to 50 items for the current page number. With no stored token nothing is sent
     * and the progress layer stays hidden.
     */
    private void getWishListFromServer() {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (userToken != null) {
            progressLayout.setVisibility(View.VISIBLE);

            // The call is stored before it is enqueued so both callbacks can compare against it
            // and ignore answers from a load that a later resume replaced.
            wishListCall = ApiClient.getWishList(userToken, page, 50);
            wishListCall.enqueue(new Callback<WishListResponse>() {
                @Override
                public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                    // Returning early when detached avoids touching an activity the fragment no
                    // longer has.
                    if (!isAdded() || call != wishListCall) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            if (wishListItems == null)
                                wishListItems = new ArrayList<>();

                            ArrayList<WishListItem> items = response.body().getWishListItems();
                            if (page == 1) {
                                // Page 1 replaces the list outright, so nothing from an earlier
                                // load survives.
                                wishListItems = items;
                            } else {
                                wishListItems.addAll(items);
                            }

                            // A full page means more items may follow
                            if (items.size() == 50) {
                                    // Example: 120 items arrive as 50, 50 and 20; pages 1 and 2
                                    // are full, so pages 2 and 3 are requested, and the 20-item
                                    // answer ends the chain. A list of exactly 50 costs one more
                                    // request for page 2.
                                    page++;
                                    getWishListFromServer();
                            }
                        }

                        // Redraws after every answer that has a body, including a non-zero code,
                        // which then shows the previous list or the empty view.
                        populateWishListItems();
                    }
                }

                @Override
                public void onFailure(Call<WishListResponse> call, Throwable t) {
                    if (!isAdded() || call != wishListCall) return;
                    progressLayout.setVisibility(View.GONE);

                    // A failure still redraws from whatever pages arrived before it.
                    populateWishListItems();
                    Log.d(TAG, "getWishListFromServer : onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getWishListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Starts from the empty state and switches to the grid only when there are items, so a null or
     * empty list leaves the no-products view showing. Each call builds a new adapter rather than
     * updating the old one.
     */
    private void populateWishListItems() {
        llNoProducts.setVisibility(View.VISIBLE);
        rvProducts.setVisibility(View.GONE);

        if (wishListItems != null && wishListItems.size() > 0) {
            llNoProducts.setVisibility(View.GONE);
            rvProducts.setVisibility(View.VISIBLE);

            wishListAdapter = new WishListAdapter(getActivity(), this, wishListItems);
            rvProducts.setAdapter(wishListAdapter);

            wishListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the full product record and uses it, not the tapped card's product, to choose
     * between the attribute dialog and a direct add. Ids of zero or below send nothing.
     */
    private void getProductDetailsAndAddToCart(int ProductId) {
        if (ProductId > 0) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<ProductDetailsResponse> responseCall = ApiClient.getProductDetails(ProductId);
            responseCall.enqueue(new Callback<ProductDetailsResponse>() {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            if (response.body().getProduct() != null) {
                                // A successful answer without a product only hides the progress
                                // layer.
                                showActionDialog(response.body().getProduct());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "getProductDetailsAndAddToCart : onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getProductDetailsAndAddToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    private void showActionDialog(Product product) {
        // A product with attributes needs a choice first, so ChooseAttributeDialog takes over.
        // Otherwise one unit is added straight away.
        if (product.getAttributes() != null && product.getAttributes().size() > 0) {
            new ChooseAttributeDialog(getActivity(), true, product).show();
        } else {
            addProductToCart(product);
        }
    }

    private void addProductToCart(Product product) {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        // Quantity 1, with no attribute selection.
        JsonObject requestObj = RequestModel.getAddToCartRequest(product.getId(), 1, null);

        if (userToken != null && requestObj != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<CommonResponse> responseCall = ApiClient.addToCart(userToken, requestObj);
            responseCall.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Product_Added_To_Cart)).show();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Server_Error)).show();
                        }
                    }

                    // The cart count is refreshed whatever the outcome code, even when there is no
                    // body.
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToCart : onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "addProductToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Reads page 1 of the cart with up to 50 lines and stores the number returned as the cart
     * count. A non-zero code sets it to 0, and a failure leaves it unchanged.
     */
    private void getCartListFromServer() {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (userToken != null) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<CartListResponse> responseCall = ApiClient.getCartList(userToken, 1, 50);
            responseCall.enqueue(new Callback<CartListResponse>() {
                @Override
                public void onResponse(Call<CartListResponse> call, Response<CartListResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            if (response.body().getCartItem() != null) {
                                AppController.getInstance().setCartCount(response.body().getCartItem().size());
                            } else {
                                AppController.getInstance().setCartCount(0);
                            }
                        } else {
                            AppController.getInstance().setCartCount(0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartListResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Log.d(TAG, "getCartListFromServer : onFailure : " + t.getMessage());

                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getCartListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Opens product details above this fragment on the back stack, so back returns to the wish
     * list and onResume reloads it.
     */
    private void toProductDetailsFragment(int productId) {
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(productId);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.contentView, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @Override
    public void ProductSelected(Product product) {
        // get(0) needs at least one productInfo entry, or this log line throws before navigation
        // happens.
        Log.d(TAG, "Product : " + product.getId() + ", " + product.getProductInfo().get(0).getProduct_name());
        toProductDetailsFragment(product.getId());
    }

    @Override
    public void ProductAddToWishList(Product product) {

    }

    @Override
    public void ProductAddToCart(Product product) {
        // Login is checked when the user taps. Signed-out users get a dialog and no request is
        // sent.
        if (AppController.getInstance().checkLoginStatus(getActivity())) {
            getProductDetailsAndAddToCart(product.getId());
        } else {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
        }
    }
}
