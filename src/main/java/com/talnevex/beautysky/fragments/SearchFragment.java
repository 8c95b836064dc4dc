/*
 * Shows a grid of products from the server, lets the user search them, open one, or add one to the
 * cart. On view creation it sizes the grid from the device width and, if online, loads the full
 * product list page by page; the search button restarts paging with a search request instead. Both
 * list loaders share page, products and productsCall, and each page's callback starts the next
 * request itself, then repaints the grid through populateProductList. Adding to the cart first
 * fetches the product's details: products with attributes open a choice dialog, others are added
 * directly with quantity 1. Every network callback returns early once the fragment is no longer
 * added.
 */
package com.talnevex.beautysky.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.ProductsGridAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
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

/**
 * Receives product taps from ProductsGridAdapter. Searches and paging share the one page
 * counter.
 */
public class SearchFragment extends Fragment implements ProductActionListener {

    public static final String TAG = "Beautysky -> " + SearchFragment.class.getSimpleName();
    /**
     * Each fresh load and each new search sets it back to 1, each list request sends it, and a
     * full page advances it.
     */
    private int page = 1; //for paging of the getting products request
    /**
     * The list request last sent. An answer to an earlier one belongs to a load that a new search
     * replaced, and is dropped.
     */
    Call<ProductListResponse> productsCall;

    /**
     * Shown when each request starts and hidden in that request's callback, whether it succeeds or
     * fails.
     */
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.edtTxtSearch)
    EditText edtTxtSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noResultTextView)
    TextView noResultTextView;

    /**
     * Cached here so the network callbacks can build dialog texts; onResume fetches it again if it
     * is still null.
     */
    private Resources resources;
    /**
     * Null until the first successful list answer. A page-1 answer replaces it and later pages
     * append to it, so it holds every page loaded so far for the current load or search.
     */
    ArrayList<Product> products;
    /**
     * Replaced by a new adapter on each repaint.
     */
    ProductsGridAdapter productsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Keeps the soft keyboard closed when the screen first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before getAllProductsFromServer below, which uses the bound progressLayout and,
        // through its callbacks, recyclerView.
        ButterKnife.bind(this, rootView);

        resources = getResources();

        int deviceWidth = AppController.getInstance().getDeviceWidth();
        // If the width is unknown (zero or less), no layout manager is set here.
        if (deviceWidth > 0) {
            // One column per 310 units of width, rounded down, and at least one. For example,
            // 1080 / 310 gives 3 columns.
            int colums = Math.max(1, deviceWidth / 310);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), colums);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        // When offline no request is made; the user can still search later once online.
        if (Helper.isOnline(getActivity())) {
            page = 1;
            getAllProductsFromServer();
        } else {
            Helper.showNetworkError(getActivity());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        if (resources == null && getResources() != null)
            resources = getResources();
        getActivity().setTitle(resources.getString(R.string.Search));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        //to make sure to hide the progress layout
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
            progressLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the root view's window token, so it needs the view to exist.
     */
    private void hideKeybord() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @OnClick(R.id.imgSearch)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imgSearch) {
            hideKeybord();
            if (Helper.isOnline(getActivity())) {
                String searchText = edtTxtSearch.getText().toString();
                // Empty or whitespace-only text is ignored and page is left as it is; for example
                // "  " trims to length 0 and nothing is sent.
                if (searchText != null && searchText.trim().length() > 0) {
                    page = 1;
                    performSearch(searchText);
                }
            } else {
                Helper.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Builds a fresh adapter over the whole list, so after each page the grid shows everything
     * loaded so far. A null or empty list shows the no-result text and hides the grid instead.
     */
    private void populateProductList() {
        if (products != null && products.size() > 0) {
            noResultTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            productsAdapter = new ProductsGridAdapter(getActivity(), this, products);
            recyclerView.setAdapter(productsAdapter);
            productsAdapter.notifyDataSetChanged();
        } else {
            noResultTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void getAllProductsFromServer() {
        // Also shown again for each later page, because each page calls this method again.
        progressLayout.setVisibility(View.VISIBLE);

        int num_results = 50; //default value
        String lang_code = Helper.getLanguageCode(getActivity());

        JsonObject jsonObject = RequestModel.getAllProductRequest(page, num_results, lang_code);
        Log.d(TAG, "Request : " + jsonObject);

        // Storing the call marks it as current; a later load, search or next page replaces it.
        productsCall = ApiClient.searchProductByCategory(jsonObject);
        productsCall.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                // Drops answers that arrive after the fragment was detached or that belong to a
                // call since replaced.
                if (!isAdded() || call != productsCall) return;
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    // Code 0 fills the list and code 4 shows a server error; any other code shows
                    // nothing, but the grid is still repainted below.
                    if (response.body().getCode() == 0) {
                        if (products == null) {
                            products = new ArrayList<>();
                        }

                        ArrayList<Product> productList = response.body().getProducts();
                        // A missing product list counts as empty, so an empty page 1 clears the
                        // grid and stops paging.
                        if (productList == null) productList = new ArrayList<>();
                        if (page == 1) {
                            products = productList;
                        } else {
                            products.addAll(productList);
                        }

                        // A full page means another page may exist. For example, 120 products take
                        // three requests: 50, 50, then 20, which stops the chain.
                        if (productList.size() == num_results) { //get more products
                            page = page + 1;
                            // Sends the next page at once; it shows the progress layout again and
                            // becomes the current call.
                            getAllProductsFromServer();
                        }
                    } else if (response.body().getCode() == 4) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }

                // Runs after every answer that is not dropped, including error codes, so earlier
                // pages stay visible while the next one loads.
                populateProductList();
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {
                if (!isAdded() || call != productsCall) return;
                progressLayout.setVisibility(View.GONE);

                // The error dialog leaves the products already loaded in place; no further page is
                // requested.
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                populateProductList();

                Log.d(TAG, "getAllProductsFromServer : onFailure : " + t.getMessage());
                // Reports the failure message as a custom analytics event.
                Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getAllProductsFromServer() =>  " + t.getMessage()));
            }
        });
    }

    /**
     * Same paging scheme as getAllProductsFromServer, on the same page, which a new search sets
     * back to 1 before calling this.
     */
    private void performSearch(String searchText) {
        // Null text sends nothing and leaves the progress layout hidden.
        if (searchText != null) {
            progressLayout.setVisibility(View.VISIBLE);

            int num_results = 50; //default value
            String lang_code = Helper.getLanguageCode(getActivity());

            JsonObject jsonObject = RequestModel.getSearchProductRequest(page, num_results, lang_code, searchText);
            Log.d(TAG, "Request : " + jsonObject);

            // Uses the same endpoint as the full list; only the request body built by RequestModel
            // differs.
            productsCall = ApiClient.searchProductByCategory(jsonObject);
            productsCall.enqueue(new Callback<ProductListResponse>() {
                @Override
                public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                    // Same stale-answer check as in the full-list loader, so an answer to an older
                    // search is ignored.
                    if (!isAdded() || call != productsCall) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            if (products == null) {
                                products = new ArrayList<>();
                            }

                            ArrayList<Product> productList = response.body().getProducts();
                            if (productList == null) productList = new ArrayList<>();
                            if (page == 1) {
                                products = productList;
                            } else {
                                products.addAll(productList);
                            }

                            if (productList.size() == num_results) { //get more products
                                page = page + 1;
                                // Carries the same search text forward, so every page belongs to
                                // the one search.
                                performSearch(searchText);
                            }
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }

                    // Repaints after each page, as in the full-list loader.
                    populateProductList();
                }

                @Override
                public void onFailure(Call<ProductListResponse> call, Throwable t) {
                    if (!isAdded() || call != productsCall) return;
                    progressLayout.setVisibility(View.GONE);

                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    populateProductList();

                    Log.d(TAG, "performSearch : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "performSearch() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Non-positive ids are ignored and no progress is shown.
     */
    private void getProductDetailsAndAddToCart(int productId) {
        if (productId > 0) {
            progressLayout.setVisibility(View.VISIBLE);

            Call<ProductDetailsResponse> call = ApiClient.getProductDetails(productId);
            call.enqueue(new Callback<ProductDetailsResponse>() {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                    // No current-call check here, since detail requests are not tracked in
                    // productsCall.
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {
                        // A non-zero code or a missing product only hides the progress layout; no
                        // dialog is shown.
                        if (response.body().getCode() == 0) {
                            if (response.body().getProduct() != null) {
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
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getProductDetailsAndAddToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    private void showActionDialog(Product product) {
        // Products with at least one attribute go to ChooseAttributeDialog; products with none are
        // added to the cart directly.
        if (product.getAttributes() != null && product.getAttributes().size() > 0) {
            new ChooseAttributeDialog(getActivity(), true, product).show();
        } else {
            addProductToCart(product);
        }
    }

    private void addProductToCart(Product selectedProduct) {
        // The request is sent only if a stored user token exists and the request body could be
        // built; otherwise nothing happens and no message is shown.
        String user_token = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.getAddToCartRequest(selectedProduct.getId(), 1, null);
        if (user_token != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<CommonResponse> call = ApiClient.addToCart(user_token, jsonObject);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null) {
                        // Code 0 confirms the add and code 4 shows a server error; other codes are
                        // silent.
                        if (response.body().getCode() == 0) {
                            new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Product_Added_To_Cart)).show();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Server_Error)).show();
                        }
                    }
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

    private void toProductDetailsFragment(int productId) {
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(productId);
        // Added on top with a back-stack entry rather than replacing this fragment, so Back
        // returns to the search results. commitAllowingStateLoss lets the commit run even after
        // the activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void ProductSelected(Product product) {
        // Logs the name from the product's first info entry.
        Log.d(TAG, "Product : " + product.getId() + ", " + product.getProductInfo().get(0).getProduct_name());
        toProductDetailsFragment(product.getId());
    }

    @Override
    public void ProductAddToCart(Product product) {
        // Only logged-in users reach the details request; others get a not-logged-in message.
        if (AppController.getInstance().checkLoginStatus(getActivity())) {
            getProductDetailsAndAddToCart(product.getId());
        } else {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
        }
    }

    @Override
    public void ProductAddToWishList(Product product) {

    }
}
