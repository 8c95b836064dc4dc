/*
 * Loads deal products from the server page by page into a grid, shows an empty-state layout when
 * none arrive, and lets the user open a product or add it to the cart. Each onResume resets page
 * to 1 and calls getDealsProductsFromServer, whose callback fills products and calls itself again
 * while pages come back full; populateProductList then rebuilds the adapter. Adding to the cart
 * runs ProductAddToCart, getProductDetailsAndAddToCart, showActionDialog and addProductToCart in
 * turn, and an answered add refreshes the app-wide cart count through getCartListFromServer. The
 * callbacks touch the bound views, so onCreateView has to have run before any request is started.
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
import com.talnevex.beautysky.adapter.ProductsGridAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CartListResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.ProductDetailsResponse;
import com.talnevex.beautysky.api.models.ProductListResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsFragment extends Fragment implements ProductActionListener {
    public static final String TAG = "Beautysky -> " + DealsFragment.class.getSimpleName();
    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;
    View rootView;
    /**
     * onResume sets it back to 1 before loading, and the deals callback advances it while pages
     * come back full.
     */
    private int page = 1;
    /**
     * The deals request last sent. An answer to an earlier one belongs to a load that a resume
     * started again, and is dropped.
     */
    Call<ProductListResponse> dealsCall;
    /**
     * Built anew on every populateProductList call rather than reused.
     */
    ProductsGridAdapter productsAdapter;
    /**
     * The list the grid shows: null until the first successful deals answer, replaced by page 1
     * and extended by later pages.
     */
    ArrayList<Product> products;
    @BindView(R.id.llNoProducts)
    LinearLayout llNoProducts;
    /**
     * Loading overlay, shown when a request starts and hidden by its callback.
     */
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    /**
     * Cached in onCreateView so the network callbacks can read strings from it.
     */
    private Resources resources;
    int language = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_deals, container, false);
        // Keeps the keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this, this.rootView);
        this.resources = getResources();
        int displayWidth = AppController.getInstance().getDeviceWidth();
        // The column count is the device width divided by 310, and at least 1. For example,
        // 1080 / 310 gives 3 columns. A width that is not positive leaves the layout manager unset.
        if (displayWidth > 0) {
            this.rvProducts.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, displayWidth / 310)));
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // An offline resume shows the network error and leaves whatever list the grid already
        // shows.
        if (Helper.isOnline(getActivity())) {
            // Resetting makes the first answer replace the list instead of appending to the old
            // one, so a resume does not show each deal twice.
            page = 1;
            getDealsProductsFromServer();
        } else {
            Helper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (this.progressLayout != null && this.progressLayout.getVisibility() == View.VISIBLE) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    public void getDealsProductsFromServer() {
        // Asks for page number page with 50 items per page in the current language; the 50 must
        // match the full-page check in the callback, or paging stops early or never ends.
        JsonObject jsonObject = RequestModel.getDealsProductRequest(page, 50, Helper.getLanguageCode(getActivity()));
        this.progressLayout.setVisibility(View.VISIBLE);
        
        this.dealsCall = ApiClient.searchProductByCategory(jsonObject);
        this.dealsCall.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                // Answers that arrive after the fragment has left its activity are ignored, since
                // the handler needs getActivity() for its dialogs.
                if (!isAdded() || call != dealsCall) return;
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    // Code 0 is success and code 4 shows a server error dialog; any other code
                    // shows nothing, and the grid keeps the list it had.
                    if (response.body().getCode() == 0) {
                        if (products == null) {
                            products = new ArrayList<>();
                        }
                        ArrayList<Product> productList = response.body().getProducts();
                        // A missing list counts as an empty page: on page 1 it clears the grid,
                        // and its size of 0 stops paging.
                        if (productList == null) productList = new ArrayList<>();
                        if (page == 1) {
                            products = productList;
                        } else {
                            products.addAll(productList);
                        }
                        // A full page means more deals may follow; fetch the next page
                        if (productList.size() == 50) {
                            // For example, 120 deals arrive as pages 1, 2 and 3 with 50, 50 and 20
                            // items; the third is short, so paging ends with 120 products. With
                            // exactly 100, a third request returns 0 items and ends it.
                            page++;
                            getDealsProductsFromServer();
                        }
                    } else if (response.body().getCode() == 4) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }
                // Runs after every answer, including a non-zero code or a missing body, and after
                // each page, so the grid or the empty layout always matches the current products.
                populateProductList();
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {
                if (!isAdded() || call != dealsCall) return;
                progressLayout.setVisibility(View.GONE);
                // The dialog appears, and the grid keeps the products from earlier pages.
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                populateProductList();
                Log.d(TAG, "getDealsProductsFromServer : onFailure : " + t.getMessage());
                Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getDealsProductsFromServer() =>  " + t.getMessage()));
    
            }
        });
    }

    /**
     * A null or empty list shows llNoProducts and hides the grid; otherwise a new adapter over the
     * same list is set, so each call redraws everything.
     */
    private void populateProductList() {
        if (this.products == null || this.products.size() <= 0) {
            this.llNoProducts.setVisibility(View.VISIBLE);
            this.rvProducts.setVisibility(View.GONE);
            return;
        }
        this.llNoProducts.setVisibility(View.GONE);
        this.rvProducts.setVisibility(View.VISIBLE);
        this.productsAdapter = new ProductsGridAdapter(getActivity(), this, this.products);
        this.rvProducts.setAdapter(this.productsAdapter);
        this.productsAdapter.notifyDataSetChanged();
    }

    /**
     * An id of 0 or less sends nothing and gives no feedback. Otherwise the product's details are
     * fetched, and the next step runs only when the answer has code 0 and a product; any other
     * answer just hides the overlay.
     */
    private void getProductDetailsAndAddToCart(int productId) {
        if (productId > 0) {
            this.progressLayout.setVisibility(View.VISIBLE);
            
            ApiClient.getProductDetails(productId).enqueue(new Callback<ProductDetailsResponse>() {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0 && response.body().getProduct() != null) {
                            showActionDialog(response.body().getProduct());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "getProductDetailsAndAddToCart : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getProductDetailsAndAddToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    private void showActionDialog(Product selectedProduct) {
        // A product with a null or empty attribute list goes straight to the cart; otherwise
        // ChooseAttributeDialog opens, and this fragment sends no request itself.
        if (selectedProduct.getAttributes() == null || selectedProduct.getAttributes().size() <= 0) {
            addProductToCart(selectedProduct);
        } else {
            new ChooseAttributeDialog(getActivity(), true, selectedProduct).show();
        }
    }

    private void addProductToCart(Product selectedProduct) {
        // The stored login token; without it, or if the request cannot be built, nothing is sent
        // and nothing is shown.
        String token = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.getAddToCartRequest(selectedProduct.getId(), 1, null);
        if (token != null && jsonObject != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
            ApiClient.addToCart(token, jsonObject).enqueue(new Callback<CommonResponse>() {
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
                    // The cart count is refreshed after any answer, success or not, but not after
                    // a failure.
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToCart : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "addProductToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Sets the cart count in AppController to the number of items returned: three items give 3,
     * while a null item list or any non-zero code gives 0. A missing body or a failure leaves the
     * count unchanged.
     */
    private void getCartListFromServer() {
        String token = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (token != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getCartList(token, 1, 50).enqueue(new Callback<CartListResponse>() {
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
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCartListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    private void toProductDetailsFragment(int productId) {
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(productId);
        // The details screen is added on top of this one in contentView and put on the back stack,
        // so back returns here with the list still in place; commitAllowingStateLoss keeps the
        // commit from throwing if the activity state was already saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void ProductSelected(Product selectedProduct) {
        // The log reads the first product info entry, so the product needs at least one.
        Log.d(TAG, "Product : " + selectedProduct.getId() + ", " + selectedProduct.getProductInfo().get(0).getProduct_name());
        toProductDetailsFragment(selectedProduct.getId());
    }

    @Override
    public void ProductAddToCart(Product selectedProduct) {
        // Only logged-in users reach the details request; others get the Not_logged_in dialog.
        if (AppController.getInstance().checkLoginStatus(getActivity())) {
            getProductDetailsAndAddToCart(selectedProduct.getId());
        } else {
            new CommonDialog_Ok(getActivity(), this.resources.getString(R.string.Not_logged_in)).show();
        }
    }

    @Override
    public void ProductAddToWishList(Product selectedProduct) {
    }
}
