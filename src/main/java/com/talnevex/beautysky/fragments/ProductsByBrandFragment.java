/*
 * Shows a grid of one brand's products, reloaded from the server on each resume, and lets the user
 * open a product or add it to the cart. onResume resets the page and calls
 * getBrandProductsFromServer, whose callback stores each page, requests the next while pages come
 * back full, and redraws the grid through populateProductList. Adding to the cart is a chain: a
 * login check, a product details fetch, then either the attribute dialog or a direct add request
 * followed by a cart list fetch that sets the cart count in AppController. The fields products,
 * page and productsCall carry state between these callbacks, and progressLayout is shown when a
 * request starts and hidden in its callback.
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
import com.talnevex.beautysky.models.Manufacturer;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to ProductsGridAdapter as its ProductActionListener, so the adapter reaches
 * ProductSelected, ProductAddToCart and ProductAddToWishList through this fragment.
 */
public class ProductsByBrandFragment extends Fragment implements ProductActionListener {
    public static final String TAG = "Beautysky -> " + ProductsByCategoryFragment.class.getSimpleName();

    View rootView;
    private Resources resources;

    /**
     * newInstance writes it directly, and onCreateView reads the "Brand" argument only while this
     * is still null.
     */
    private Manufacturer manufacturer;
    /**
     * 1-based index of the next page to request. Each load on resume sets it back to 1.
     */
    private int page = 1;
    /**
     * The products request last sent. An answer to an earlier one belongs to a load that a resume
     * started again, and is dropped.
     */
    Call<ProductListResponse> productsCall;
    int language = 1;

    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.llNoProducts)
    LinearLayout llNoProducts;

    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;
    ProductsGridAdapter productsAdapter;

    ArrayList<Product> products;

    public ProductsByBrandFragment() {
    }

    /**
     * The brand goes into both the arguments and the field. The field lets a fresh instance use it
     * right away, and the Serializable argument is what remains when the system rebuilds the
     * fragment through the empty constructor.
     */
    public static ProductsByBrandFragment newInstance(Manufacturer brand) {
        ProductsByBrandFragment fragment = new ProductsByBrandFragment();
        Bundle args = new Bundle();
        args.putSerializable("Brand", brand);
        fragment.setArguments(args);
        fragment.manufacturer = brand;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before any use of rvProducts, progressLayout or llNoProducts, since those
        // fields are null until bound.
        ButterKnife.bind(this, rootView);
        resources = getResources();

        if (manufacturer == null) {
            manufacturer = (Manufacturer) getArguments().getSerializable("Brand");
        }

        // One grid column per 310px of device width
        int width = AppController.getInstance().getDeviceWidth();
        if (width > 0) {
            // Integer division, so 1080px gives 3 columns and 720px gives 2, and never fewer than
            // one. When the width is 0 or less, no layout manager is set here.
            int column = Math.max(1, width / 310);
            rvProducts.setLayoutManager(new GridLayoutManager(getActivity(), column));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1, so coming back from product details fetches the whole
        // brand list again. When offline, only the network error is shown and the grid keeps what
        // it had.
        super.onResume();
        Log.d(TAG, "onResume()");
        if (Helper.isOnline(getActivity())) {
            page = 1;
            getBrandProductsFromServer();
        } else {
            Helper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // The null check covers the case where the views were never bound.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the current page of up to 50 products for the brand, using the category search
     * endpoint with a brand request body. With no manufacturer nothing is sent and the progress
     * layout stays as it was.
     */
    public void getBrandProductsFromServer() {
        if (manufacturer != null) {
            JsonObject requestBody = RequestModel.getBrandProductRequest(
                    page,
                    50,
                    Helper.getLanguageCode(getActivity()),
                    manufacturer.getId());
            progressLayout.setVisibility(View.VISIBLE);
            // Replaced on every page request, so only the callback of the newest request passes
            // the check below.
            productsCall = ApiClient.searchProductByCategory(requestBody);
            productsCall.enqueue(new Callback<ProductListResponse>() {
                @Override
                public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                    // isAdded stops work on views and resources after the fragment is detached.
                    // The identity check drops answers from a chain that a later resume restarted.
                    if (!isAdded() || call != productsCall) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Code 0 is success and code 4 shows a server error. For any other code,
                        // and for a missing body, no dialog appears and the grid is redrawn from
                        // the list held so far.
                        if (response.body().getCode() == 0) {
                            if (products == null) {
                                products = new ArrayList<>();
                            }
                            ArrayList<Product> tempProducts = response.body().getProducts();
                            // A body with no product list counts as an empty page.
                            if (tempProducts == null) tempProducts = new ArrayList<>();
                            // Page 1 replaces the list and later pages append to it.
                            if (page == 1) {
                                // The response's own list becomes the stored list, so later pages
                                // are appended to it.
                                products = tempProducts;
                            } else {
                                products.addAll(tempProducts);
                            }
                            // A full page means more products may follow
                            if (tempProducts.size() == 50) {
                                // With 120 products, pages 1 and 2 return 50 each and the chain
                                // continues, while page 3 returns 20 and ends it. With exactly
                                // 100, a third request returns none and ends the chain.
                                page++;
                                getBrandProductsFromServer();
                            }
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    // Runs after every page, so the grid shows partial results while later pages
                    // are still loading and is rebuilt once per page.
                    populateProductList();
                }

                @Override
                public void onFailure(Call<ProductListResponse> call, Throwable t) {
                    // A failure ends the paging chain. The grid is redrawn from whatever pages, or
                    // earlier list, were already stored.
                    if (!isAdded() || call != productsCall) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    populateProductList();
                    Log.d(TAG, "getBrandProductsFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getBrandProductsFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Builds a new adapter over the current list each time instead of updating the old one. A null
     * or empty list shows the no-products placeholder in place of the grid.
     */
    private void populateProductList() {
        if (products != null && products.size() > 0) {
            llNoProducts.setVisibility(View.GONE);
            rvProducts.setVisibility(View.VISIBLE);

            productsAdapter = new ProductsGridAdapter(getActivity(), this, products);
            rvProducts.setAdapter(productsAdapter);
            productsAdapter.notifyDataSetChanged();
        } else {
            llNoProducts.setVisibility(View.VISIBLE);
            rvProducts.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the full product because its attributes decide how it is added. Ids of 0 or less do
     * nothing. A non-zero code or a missing product ends the flow with no message.
     */
    private void getProductDetailsAndAddToCart(int productId) {
        if (productId > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getProductDetails(productId).enqueue(new Callback<ProductDetailsResponse>() {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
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
        // With attributes, the choice is left to ChooseAttributeDialog. Without them, one unit is
        // added directly.
        if (product.getAttributes() != null && product.getAttributes().size() > 0) {
            new ChooseAttributeDialog(getActivity(), true, product).show();
        } else {
            addProductToCart(product);
        }
    }

    /**
     * Needs a stored UserToken and a built request. Otherwise nothing is sent and no message is
     * shown.
     */
    private void addProductToCart(Product product) {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.getAddToCartRequest(product.getId(), 1, null);
        if (userToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.addToCart(userToken, jsonObject).enqueue(new Callback<CommonResponse>() {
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
                    // Runs after any answer with a body, whatever its code, so the cart count is
                    // refreshed even when the add was refused. It is not called on failure.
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

    private void getCartListFromServer() {
        String userToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (userToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            // Fetches the first page of up to 50 cart items. The count set below is the size of
            // the returned list.
            ApiClient.getCartList(userToken, 1, 50)
                    .enqueue(new Callback<CartListResponse>() {
                        @Override
                        public void onResponse(Call<CartListResponse> call, Response<CartListResponse> response) {
                            progressLayout.setVisibility(View.GONE);
                            // A missing body leaves the cart count unchanged, while a non-zero
                            // code or a missing item list sets it to 0.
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
        // add keeps this fragment underneath, and the back stack entry lets Back return to this
        // grid. commitAllowingStateLoss lets the commit go through even after the activity has
        // saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void ProductSelected(Product product) {
        // Logs the name from the first entry of the product's info list.
        Log.d(TAG, "Product : " + product.getId() + ", " + product.getProductInfo().get(0).getProduct_name());
        toProductDetailsFragment(product.getId());
    }

    @Override
    public void ProductAddToWishList(Product product) {}

    @Override
    public void ProductAddToCart(Product product) {
        // Logged-out users get a message and no request is made.
        if (AppController.getInstance().checkLoginStatus(getActivity())) {
            getProductDetailsAndAddToCart(product.getId());
        } else {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
        }
    }
}
