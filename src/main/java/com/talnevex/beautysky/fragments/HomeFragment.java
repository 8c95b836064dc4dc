/*
 * Shows the home screen and reloads its data on every resume when the device is online, or shows a
 * network error otherwise. getHomeDataFromServer fetches the data for the current language, and
 * populateHomeData builds the banner pager and four horizontal lists, with this fragment as the
 * listener for each list. Category, brand and product taps open a new fragment on top through
 * addFragment. An add-to-cart tap runs productToCart, then getProductDetailsAndAddToCart, then
 * either the attribute dialog or addProductToCart, and finally getCartListFromServer to refresh
 * the cart count. Every request shows the shared progressLayout while it runs and hides it in both
 * callbacks.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.BestDealsAdapter;
import com.talnevex.beautysky.adapter.BestSellerAdapter;
import com.talnevex.beautysky.adapter.BrandListAdapter;
import com.talnevex.beautysky.adapter.CategoryListAdapter;
import com.talnevex.beautysky.adapter.SlidingBannerAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CartListResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.HomeDataResponse;
import com.talnevex.beautysky.api.models.ProductDetailsResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.BestDealsListener;
import com.talnevex.beautysky.interfaces.BestSellerListener;
import com.talnevex.beautysky.interfaces.BrandActionListener;
import com.talnevex.beautysky.interfaces.CategoryActionListener;
import com.talnevex.beautysky.models.BestDealsProduct;
import com.talnevex.beautysky.models.BestSellingProduct;
import com.talnevex.beautysky.models.Category;
import com.talnevex.beautysky.models.HomeData;
import com.talnevex.beautysky.models.Manufacturer;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start screen: banners, categories, brands, best deals and best sellers from the store's home
 * data. Categories and brands open their product lists; deals and sellers open details or add to
 * the cart.
 */
public class HomeFragment extends Fragment implements CategoryActionListener, BrandActionListener, BestDealsListener, BestSellerListener {
    public static final String TAG = "Beautysky -> " + HomeFragment.class.getSimpleName();
    View rootView;
    ViewPager bannerPager;
    CircleIndicator indicator;
    RecyclerView rvCategories;
    RecyclerView rvBrands;
    RecyclerView rvBestDeals;
    RecyclerView rvBestSellers;
    LinearLayout progressLayout;
    /**
     * Cached in onCreateView; the callbacks read error and success strings from it.
     */
    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        this.resources = getResources();
        this.bannerPager = this.rootView.findViewById(R.id.bannerPager);
        this.indicator = this.rootView.findViewById(R.id.indicator);
        this.rvCategories = this.rootView.findViewById(R.id.rvCategories);
        this.rvBrands = this.rootView.findViewById(R.id.rvBrands);
        this.rvBestDeals = this.rootView.findViewById(R.id.rvBestDeals);
        this.rvBestSellers = this.rootView.findViewById(R.id.rvBestSellers);
        this.progressLayout = this.rootView.findViewById(R.id.progressLayout);
        // All four lists scroll horizontally.
        this.rvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.rvBrands.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.rvBestDeals.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.rvBestSellers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Because this runs in onResume, the home data is fetched again each time the fragment
        // resumes.
        if (Helper.isOnline(getActivity())) {
            getHomeDataFromServer();
        } else {
            Helper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Hides the progress overlay if a request was still showing it.
        if (this.progressLayout != null && this.progressLayout.getVisibility() == View.VISIBLE) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    private void getHomeDataFromServer() {
        this.progressLayout.setVisibility(View.VISIBLE);
        ApiClient.getHomeData(Helper.getLanguageCode(getActivity())).enqueue(new Callback<HomeDataResponse>() {
            @Override
            public void onResponse(Call<HomeDataResponse> call, Response<HomeDataResponse> response) {
                // Responses that arrive after the fragment is detached are dropped, because
                // getActivity() would be null by then.
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                // Retrofit gives a null body for unsuccessful HTTP responses. In that case, and
                // for codes other than 0 and 4, the progress overlay is hidden and nothing else
                // happens.
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        populateHomeData(response.body().getData());
                    } else if (response.body().getCode() == 4) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeDataResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                Log.d(TAG, "getHomeDataFromServer : onFailure : " + t.getMessage());
                // Besides the debug log, the failure message is reported as a custom Answers
                // event.
                Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getHomeDataFromServer() =>  " + t.getMessage()));
            }
        });
    }

    /**
     * A section whose list is missing from the data keeps its previous content.
     */
    private void populateHomeData(HomeData homeData) {
        // With null data, every section keeps what it showed before.
        if (homeData == null) {
            return;
        }
        if (homeData.getBannerImages() != null) {
            this.bannerPager.setAdapter(new SlidingBannerAdapter(getActivity(), homeData.getBannerImages()));
            // The indicator is attached after the pager has its adapter, so it can read the page
            // count.
            this.indicator.setViewPager(this.bannerPager);
        }
        // getCategoreis is used with the name as declared.
        if (homeData.getCategoreis() != null) {
            this.rvCategories.setAdapter(new CategoryListAdapter(getActivity(), this, homeData.getCategoreis()));
        }
        if (homeData.getManufacturers() != null) {
            this.rvBrands.setAdapter(new BrandListAdapter(getActivity(), this, homeData.getManufacturers()));
        }
        if (homeData.getBestDealsProduct() != null) {
            this.rvBestDeals.setAdapter(new BestDealsAdapter(getActivity(), this, homeData.getBestDealsProduct()));
        }
        if (homeData.getBestSellingProduct() != null) {
            this.rvBestSellers.setAdapter(new BestSellerAdapter(getActivity(), this, homeData.getBestSellingProduct()));
        }
    }

    /**
     * Best deals and best sellers share this path; they differ only in the id.
     */
    private void productToCart(int productId) {
        // A user who is not logged in only sees a message; nothing is requested.
        if (AppController.getInstance().checkLoginStatus(getActivity())) {
            getProductDetailsAndAddToCart(productId);
        } else {
            new CommonDialog_Ok(getActivity(), this.resources.getString(R.string.Not_logged_in)).show();
        }
    }

    /**
     * The full product is fetched first so that its attributes decide between the attribute dialog
     * and a direct add.
     */
    private void getProductDetailsAndAddToCart(int productId) {
        this.progressLayout.setVisibility(View.VISIBLE);
        ApiClient.getProductDetails(productId).enqueue(new Callback<ProductDetailsResponse>() {
            @Override
            public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0 && response.body().getProduct() != null) {
                        Product product = response.body().getProduct();
                        // A product with a non-empty attribute list goes to ChooseAttributeDialog.
                        // A null or empty list is added directly.
                        if (product.getAttributes() != null && product.getAttributes().size() > 0) {
                            new ChooseAttributeDialog(getActivity(), true, product).show();
                        } else {
                            addProductToCart(product);
                        }
                    } else if (response.body().getCode() == 4) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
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

    private void addProductToCart(Product product) {
        String token = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        // With no stored token, nothing is sent and no message is shown.
        if (token != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
            // Only products without attributes reach this request.
            ApiClient.addToCart(token, RequestModel.getAddToCartRequest(product.getId(), 1, null)).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Product_Added_To_Cart)).show();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    // The cart count is refreshed after every response, whether it reported
                    // success or an error code, but not after a network failure.
                    getCartListFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToCart : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "addProductToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Sets the cart count from page 1 (50 items) of the cart, as DealsFragment does.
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
                        if (response.body().getCode() == 0 && response.body().getCartItem() != null) {
                            // The count is the number of items on the first page. For example, 3
                            // items gives 3, and a cart larger than the page shows at most 50.
                            AppController.getInstance().setCartCount(response.body().getCartItem().size());
                        } else {
                            // A non-zero code or a null item list resets the count to 0. A null
                            // body leaves the count unchanged.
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

    private void addFragment(Fragment fragment) {
        // add keeps this fragment underneath the new one, and addToBackStack lets Back remove the
        // new one. commitAllowingStateLoss lets the commit happen after the state is saved, but
        // then the transaction can be lost if the state is restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void CategorySelected(Category category) {
        addFragment(ProductsByCategoryFragment.newInstance(category));
    }

    @Override
    public void BrandSelected(Manufacturer selectedBrand) {
        addFragment(ProductsByBrandFragment.newInstance(selectedBrand));
    }

    @Override
    public void BestDealsProductSelected(BestDealsProduct product) {
        addFragment(ProductDetailsFragment.newInstance(product.getId()));
    }

    @Override
    public void BestDealProductToCart(BestDealsProduct product) {
        // Best deals and best sellers both reach the cart through productToCart, using only the
        // product id.
        productToCart(product.getId());
    }

    @Override
    public void BestSellingProductSelected(BestSellingProduct product) {
        addFragment(ProductDetailsFragment.newInstance(product.getId()));
    }

    @Override
    public void BestSellingProductToCart(BestSellingProduct product) {
        productToCart(product.getId());
    }
}
