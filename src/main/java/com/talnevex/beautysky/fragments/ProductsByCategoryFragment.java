/*
 * Shows one category's products in a grid and lets the user open one or add it to the cart. Each
 * resume resets to page 1 and calls getCategoryProductsFromServer. Its callback replaces or
 * extends the list and keeps asking for pages of 50 until a shorter page arrives, redrawing
 * through populateProductList after every answer. Taps come back through the ProductActionListener
 * methods: selecting adds a details fragment, while adding to the cart needs a login, fetches the
 * product's details, and then either opens ChooseAttributeDialog or posts a cart request.
 * progressLayout is shown before each request and hidden in its callback.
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
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.ProductDetailsResponse;
import com.talnevex.beautysky.api.models.ProductListResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Category;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays products of a specific category
 */
public class ProductsByCategoryFragment extends Fragment implements ProductActionListener
{
    public static final String TAG = "Beautysky -> " + ProductsByCategoryFragment.class.getSimpleName();

    /**
     * Each load on resume starts again at page 1.
     */
    private int pageIndex = 1;
    /**
     * Set by newInstance.
     */
    private Category category;
    /**
     * The products request last sent. An answer to an earlier one belongs to a load that a resume
     * started again, and is dropped.
     */
    Call<ProductListResponse> productsCall;
    int language = 1;
    /**
     * The loaded products, null until the first successful answer. A page-1 answer replaces the
     * whole list and later pages are appended to it.
     */
    ArrayList<Product> products;
    View rootView;

    /**
     * Rebuilt on every populateProductList call that has products to show.
     */
    ProductsGridAdapter productsAdapter;

    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;

    @BindView(R.id.llNoProducts)
    LinearLayout llNoProducts;

    private Resources resources;

    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;

    public ProductsByCategoryFragment()
    {
        // Required empty public constructor
    }


    /**
     * Stores the category both in the arguments bundle and in the new fragment's field. The bundle
     * copy is still there when the fragment is recreated from saved state.
     */
    public static ProductsByCategoryFragment newInstance(Category category)
    {
        ProductsByCategoryFragment fragment = new ProductsByCategoryFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        fragment.category = category;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_product_list, container, false);

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before any use of the @BindView fields, which it fills from rootView.
        ButterKnife.bind(this, rootView);
        // Kept so the network callbacks can read strings without going back through the fragment.
        resources = getResources();

        // The field wins when it is set. The arguments bundle is read only when the field is null,
        // as it is after the fragment is recreated.
        if (category == null)
        {
            category = (Category) getArguments().getSerializable("category");
        }

        // One grid column per 310 px of device width, and at least one. For example, 1080 / 310
        // gives 3 columns. With no positive width, the layout manager set elsewhere stays in use.
        int width = AppController.getInstance().getDeviceWidth();
        if (width > 0)
        {
            int colCount = Math.max(1, width / 310);
            rvProducts.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
        }
        return rootView;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume()");

        if (Helper.isOnline(getActivity()))
        {
            // Reset so that the first answer replaces the list instead of appending to what an
            // earlier visit loaded.
            pageIndex = 1;
            getCategoryProductsFromServer();
        }
        else
        {
            Helper.showNetworkError(getActivity());
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        // The null check covers a fragment whose views were never bound.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
        {
            progressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Gets category products from server
     */
    public void getCategoryProductsFromServer()
    {
        // With no category, nothing is requested and the spinner is left as it was.
        if (category != null)
        {
            // The page size of 50 here must match the full-page check in the callback below, or
            // paging stops early or asks for pages past the end.
            JsonObject requestBody = RequestModel.getCategoryProductRequest(pageIndex, 50, Helper.getLanguageCode(getActivity()), category.getId());

            progressLayout.setVisibility(View.VISIBLE);

            productsCall = ApiClient.searchProductByCategory(requestBody);
            productsCall.enqueue(new Callback<ProductListResponse>()
            {
                @Override
                public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response)
                {
                    // Drops answers that arrive after the fragment is detached, when getActivity
                    // would be null, and answers to a request that a newer one has replaced.
                    if (!isAdded() || call != productsCall) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null)
                    {
                        // Code 0 is handled as success and code 4 shows an error dialog. Any other
                        // code changes nothing, but still reaches populateProductList with the
                        // pages loaded so far.
                        if (response.body().getCode() == 0)
                        {
                            if (products == null)
                            {
                                products = new ArrayList<>();
                            }

                            ArrayList<Product> tempList = response.body().getProducts();
                            // A missing product array counts as an empty page: it ends paging, and
                            // on page 1 it empties the list.
                            if (tempList == null) tempList = new ArrayList<>();

                            // For example, with 120 products, page 1 returns 50 and replaces the
                            // list, page 2 returns 50 and is appended, and page 3 returns 20, is
                            // appended and stops paging, leaving 120 in the list.
                            if (pageIndex == 1)
                            {
                                products = tempList;
                            }
                            else
                            {
                                products.addAll(tempList);
                            }
                            // A full page means more products may follow
                            if (tempList.size() == 50)
                            {
                                // The index is raised before the call so the next request asks for
                                // the following page. The new call replaces productsCall, so only
                                // its answer is accepted from then on.
                                ++pageIndex;
                                getCategoryProductsFromServer();
                            }
                        }
                        else if (response.body().getCode() == 4)
                        {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    // Runs for every accepted answer, so the grid grows page by page, and an error
                    // or empty body still chooses between the grid and the empty view.
                    populateProductList();
                }


                @Override
                public void onFailure(Call<ProductListResponse> call, Throwable t)
                {
                    // On failure, products keeps whatever earlier pages loaded and is shown again
                    // below.
                    if (!isAdded() || call != productsCall) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    populateProductList();

                    Log.d(TAG, "getCategoryProductsFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCategoryProductsFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }


    /**
     * Displays products list from server
     */
    private void populateProductList()
    {
        // A null or empty list shows llNoProducts and hides the grid.
        if (products != null && products.size() > 0)
        {
            llNoProducts.setVisibility(View.GONE);
            rvProducts.setVisibility(View.VISIBLE);

            // A fresh adapter is built over the current list each time, with this fragment as the
            // listener that receives taps on items.
            productsAdapter = new ProductsGridAdapter(getActivity(), this, products);
            rvProducts.setAdapter(productsAdapter);
            productsAdapter.notifyDataSetChanged();
        }
        else
        {
            llNoProducts.setVisibility(View.VISIBLE);
            rvProducts.setVisibility(View.GONE);
        }
    }


    /**
     * Gets product details and add to cart
     */
    private void getProductDetailsAndAddToCart(int productId)
    {
        // Ids of zero or less are ignored and no spinner is shown.
        if (productId > 0)
        {
            progressLayout.setVisibility(View.VISIBLE);

            ApiClient.getProductDetails(productId).enqueue(new Callback<ProductDetailsResponse>()
            {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response)
                {
                    // Only detachment drops the answer. Every answer that arrives while attached
                    // is handled.
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null)
                    {
                        // A non-zero code or a missing product just hides the spinner, with no
                        // message.
                        if (response.body().getCode() == 0 && response.body().getProduct() != null)
                        {
                            showActionDialog(response.body().getProduct());
                        }
                    }
                }


                @Override
                public void onFailure(Call<ProductDetailsResponse> call, Throwable t)
                {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    Log.d(TAG, "getProductDetailsAndAddToCart : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getProductDetailsAndAddToCart() =>  " + t.getMessage()));
                }
            });
        }
    }


    private void showActionDialog(Product product)
    {
        // A product with at least one attribute goes to ChooseAttributeDialog. One with a null or
        // empty attribute list is sent to the cart at once.
        if (product.getAttributes() != null && product.getAttributes().size() > 0)
        {
            new ChooseAttributeDialog(getActivity(), true, product).show();
        }
        else
        {
            addProductToCart(product);
        }
    }


    /**
     * @param product Product object of item to be added to cart
     */
    private void addProductToCart(Product product)
    {
        // The stored user token is sent as the authorization key. If the token or the request body
        // is null, nothing is sent and no message is shown.
        String authorizationKey = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject requestBody = RequestModel.getAddToCartRequest(product.getId(), 1, null);

        if (authorizationKey != null && requestBody != null)
        {
            progressLayout.setVisibility(View.VISIBLE);

            ApiClient.addToCart(authorizationKey, requestBody).enqueue(new Callback<CommonResponse>()
            {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
                {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null)
                    {
                        // Code 0 confirms the addition and code 4 reports a server error. Other
                        // codes only hide the spinner.
                        if (response.body().getCode() == 0)
                        {
                            // isAdded was checked above, so getActivity is non-null here.
                            new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Product_Added_To_Cart)).show();
                        }
                        else if (response.body().getCode() == 4)
                        {
                            new CommonDialog_Ok(getActivity(), getActivity().getString(R.string.Server_Error)).show();
                        }
                    }
                }


                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t)
                {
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
     * Shows product details fragment
     */
    private void toProductDetailsFragment(int prodId)
    {
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(prodId);
        // The details screen is added into contentView on top of this one, not in its place, and
        // goes on the back stack so that Back removes it. commitAllowingStateLoss lets the commit
        // go through even after the activity has saved its state.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentView, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @Override
    public void ProductSelected(Product product)
    {
        // The log line reads the name from the first entry of the product's info list.
        Log.d(TAG, "Product : " + product.getId() + ", " + product.getProductInfo().get(0).getProduct_name());
        toProductDetailsFragment(product.getId());
    }


    @Override
    public void ProductAddToCart(Product product)
    {
        // A user who is not logged in gets a message instead of a request.
        if (AppController.getInstance().checkLoginStatus(getActivity()))
        {
            getProductDetailsAndAddToCart(product.getId());
        }
        else
        {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
        }
    }


    @Override
    public void ProductAddToWishList(Product product)
    {
    }
}
