/*
 * Shows one product's details screen, loads its data from the server and lets the user share it,
 * add it to the cart, toggle it in the wishlist, or open related products and reviews. On every
 * resume, the wish info list is fetched first and stored in AppController. Then
 * getProductDetailsFromServer runs, which fetches the product only while the product field is
 * null, so later calls just redraw the views from the cached product. The redraw happens in
 * populateProductDetails, which also builds the image slider, related-products list and attribute
 * list. Wishlist changes end by calling back into this chain, so the favourite icon reflects the
 * updated wish info.
 */
package com.talnevex.beautysky.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.AttributeAdapter;
import com.talnevex.beautysky.adapter.HorizontalProductListAdapter;
import com.talnevex.beautysky.adapter.SlidingBannerAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.ProductDetailsResponse;
import com.talnevex.beautysky.api.models.WishInfoResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.AttributeActionListener;
import com.talnevex.beautysky.interfaces.ProductActionListener;
import com.talnevex.beautysky.models.Attribute;
import com.talnevex.beautysky.models.AttributeValues;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.Currency;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener twice over: AttributeAdapter reports attribute choices through
 * AttributeActionListener, and HorizontalProductListAdapter reports taps on related products
 * through ProductActionListener.
 */
public class ProductDetailsFragment extends Fragment implements AttributeActionListener, ProductActionListener {

    public static final String TAG = "Beautysky -> " + ProductDetailsFragment.class.getSimpleName();
    /**
     * Set by newInstance. The argument bundle is read only when this value is not positive, as
     * for a fragment that was restored.
     */
    private int productId;

    @BindView(R.id.bannerPager)
    ViewPager bannerPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tabHost)
    TabHost tabHost;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.llSimilerProducts)
    LinearLayout llSimilerProducts;
    @BindView(R.id.llOldPrice)
    LinearLayout llOldPrice;
    @BindView(R.id.rvSimilarProducts)
    RecyclerView rvSimilarProducts;
    @BindView(R.id.rvAttributes)
    RecyclerView rvAttributes;
    @BindView(R.id.txtProductName)
    TextView txtProductName;
    @BindView(R.id.txtSkuCode)
    TextView txtSkuCode;
    @BindView(R.id.txtSmallDesctiption)
    TextView txtSmallDesctiption;
    @BindView(R.id.txtFullDescription)
    TextView txtFullDescription;
    @BindView(R.id.txtDeliveryDate)
    TextView txtDeliveryDate;
    @BindView(R.id.txtCurrency)
    TextView txtCurrency;
    @BindView(R.id.txtProductPrice)
    TextView txtProductPrice;
    @BindView(R.id.txtOldPriceCurrency)
    TextView txtOldPriceCurrency;
    @BindView(R.id.txtOldPrice)
    TextView txtOldPrice;
    @BindView(R.id.txtPercentage)
    TextView txtPercentage;
    @BindView(R.id.txtMoreInfo)
    TextView txtMoreInfo;
    @BindView(R.id.txtReturnPolicy)
    TextView txtReturnPolicy;
    @BindView(R.id.txtBrandName)
    TextView txtBrandName;
    @BindView(R.id.imgFavourite)
    ImageView imgFavourite;
    @BindView(R.id.txtRating)
    TextView txtRating;
    @BindView(R.id.txtFreeShippingCost)
    TextView txtFreeShippingCost;

    View rootView;
    private Resources resources;
    private static int bannerPos = 0;

    /**
     * Language id parsed from Helper's language code; the product info entries are matched against
     * it when picking the name and descriptions to show or share.
     */
    int language;
    /**
     * Looked up once in onCreateView from the currency id saved in AppSettings; may be null, in
     * which case the price labels fall back to the SAR resource text.
     */
    Currency currency;
    /**
     * Stays null until the details request succeeds with code 0; onViewClicked and
     * getProductDetailsFromServer both test it to decide whether data is loaded.
     */
    Product product;
    ArrayList<Attribute> attributes;
    /**
     * Null unless the loaded product has at least one attribute, so the cart and wishlist handlers
     * pass null selections when there is nothing to choose.
     */
    AttributeAdapter attributeAdapter;
    HorizontalProductListAdapter productsGridAdapter;
    ArrayList<Product> relatedProducts;
    ArrayList<String> productImages;

    /**
     * Stores the id both in the arguments and in the new fragment's productId.
     */
    public static ProductDetailsFragment newInstance(int id){
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("Product", id);
        fragment.setArguments(args);
        fragment.productId = id;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_product_details, container, false);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this, rootView);

        resources = getResources();

        // The bundle is only a fallback when the id is unset, for example zero after the fragment
        // was recreated.
        if(productId <= 0) {
            productId = (Integer) getArguments().getSerializable("Product");
        }

        // Integer.parseInt throws if the stored language code is not numeric.
        language = Integer.parseInt(Helper.getLanguageCode(getActivity()));
        int currencyId = AppSettings.getInstance(getActivity()).getCurrencyId();
        currency = AppController.getInstance().getCurrency(currencyId);

        // Both setup calls need the views bound above and resources assigned, so they must run
        // after ButterKnife.bind.
        setLayoutWidthAndHeight();
        manageProductDetailsTab();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // Offline on resume means no request at all, so product stays null and the buttons in
        // onViewClicked stay inert until a later resume succeeds.
        if(Helper.isOnline(getActivity())){
            // Starts the load chain: wish info first, then product details, then view population,
            // so the favourite icon is decided with current wish data.
            getWishInfoListFromServer(product);
        } else{
            Helper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Hides a spinner that a pending request may have left visible.
        if(progressLayout != null && progressLayout.getVisibility() == View.VISIBLE){
            progressLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.txtReviews, R.id.imgFavourite, R.id.imgShare, R.id.btnAddToCart})
    public void onViewClicked(View view) {
        // Every action here works on the loaded product, so a tap before it has loaded does
        // nothing.
        if (product == null) return;
        switch (view.getId()) {
            case R.id.txtReviews:
                toReviewsFragment(product);
                break;
            case R.id.imgFavourite:
                // The favourite icon toggles: when AppController already lists the product, its
                // stored wish id is deleted; otherwise the product is added with whatever
                // attribute values the adapter currently holds.
                if (AppController.getInstance().checkLoginStatus(getActivity())) {
                    boolean isFav = AppController.getInstance().isFavouriteProduct(product.getId());
                    if (isFav) {
                        int wishId = AppController.getInstance().getWishListId(product.getId());
                        deleteWishListItem(wishId);
                    } else {
                        if (attributeAdapter != null) {
                            addProductToWishlist(attributeAdapter.getCartAttributes());
                        } else {
                            addProductToWishlist(null);
                        }
                    }
                } else {
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
                }
                break;
            case R.id.imgShare:
                shareProductDetails();
                break;
            case R.id.btnAddToCart:
                // Login is checked before connectivity, so a logged-out user sees the login dialog
                // even when offline.
                if (AppController.getInstance().checkLoginStatus(getActivity())) {
                    if (Helper.isOnline(getActivity())) {
                        if (attributeAdapter != null) {
                            addProductToCart(product, attributeAdapter.getCartAttributes());
                        } else {
                            addProductToCart(product, null);
                        }
                    } else {
                        Helper.showNetworkError(getActivity());
                    }
                } else {
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
                }
                break;
        }
    }

    private void toReviewsFragment(Product product) {
        ReviewsFragment reviewsFragment = ReviewsFragment.newInstance(product);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The reviews screen is added over this one rather than replacing it, and the back stack
        // entry lets Back return here; commitAllowingStateLoss avoids an exception if state was
        // already saved.
        fragmentManager.beginTransaction().add(R.id.contentView, reviewsFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Builds three tabs whose contents are the tab1, tab2 and tab3 views already in the layout;
     * tabHost.setup() must be called before addTab because the TabHost was inflated from XML.
     */
    private void manageProductDetailsTab() {

        tabHost.setup();

        TabHost.TabSpec mSpec = tabHost.newTabSpec(resources.getString(R.string.HIGHLIGHTS))
                .setContent(R.id.tab1)
                .setIndicator(resources.getString(R.string.HIGHLIGHTS));

        tabHost.addTab(mSpec);

        mSpec = tabHost.newTabSpec(resources.getString(R.string.DESCRIPTION))
                .setContent(R.id.tab2)
                .setIndicator(resources.getString(R.string.DESCRIPTION));
        tabHost.addTab(mSpec);

        mSpec = tabHost.newTabSpec(resources.getString(R.string.MORE_INFO))
                .setContent(R.id.tab3)
                .setIndicator(resources.getString(R.string.MORE_INFO));
        tabHost.addTab(mSpec);
    }

    private void setLayoutWidthAndHeight() {
        int deviceWidth = AppController.getInstance().getDeviceWidth();
        // Banner height is 45 percent of the device width cast to int, for example a width of 1080
        // gives 486 pixels.
        bannerPager.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 0.45)));
        rvSimilarProducts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvAttributes.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Builds a plain-text share intent from the first product info whose language matches; if none
     * matches, the subject is empty and the body holds only the share message.
     */
    private void shareProductDetails() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String name = "";
        String info = "";

        for (Product.ProductInfo productInfo : product.getProductInfo()) {
            if (productInfo.getLanguage_id() == language) {
                name = productInfo.getProduct_name();

                // Short and full descriptions are joined with no separator and without
                // Html.fromHtml, so the shared text is the raw stored strings.
                info = productInfo.getShort_description() + productInfo.getFull_description();
                break;
            }
        }

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, name);
        sendIntent.putExtra(Intent.EXTRA_TEXT, info + "\n\n" + resources.getString(R.string.shareMessage));
        // createChooser always shows the app picker, titled with the shareVia string.
        startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.shareVia)));

    }

    /**
     * The network call happens only while product is null, so the product is fetched once per
     * fragment instance; every later call, for example after a wishlist change, only reruns
     * populateProductDetails.
     */
    private void getProductDetailsFromServer() {

        if (product == null && productId >= 0) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getProductDetails(productId).enqueue(new Callback<ProductDetailsResponse>() {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                    // Callbacks can arrive after the fragment is detached; returning early keeps
                    // them from touching views, resources or getActivity() then.
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Code 0 carries the product, 1 means not found and 4 a server error; any
                        // other code shows nothing and leaves product null.
                        if (response.body().getCode() == 0) {
                            product = response.body().getProduct();
                        } else if (response.body().getCode() == 1) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Products_Details_Not_Found)).show();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }

                    // Called whatever the outcome; it does nothing while product is null, so a
                    // failed load leaves the screen empty.
                    populateProductDetails();
                }

                @Override
                public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    populateProductDetails();
                    Log.d(TAG, "getProductDetailsFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getProductDetailsFromServer() =>  " + t.getMessage()));
                }
            });
        } else {
            populateProductDetails();
        }

    }

    private void populateProductDetails() {
        if (product != null) {
            Log.d(TAG, "Populate Product Details");
            // The icon is reset to the inactive drawable first because this method reruns after a
            // wishlist removal, and without the reset a removed item would keep the active icon.
            imgFavourite.setImageResource(R.drawable.favourite);

            boolean isFav = AppController.getInstance().isFavouriteProduct(product.getId());
            if (isFav) {
                imgFavourite.setImageResource(R.drawable.favourite_active);
            }

            // A null currency or one with id 12 shows the SAR resource string; any other currency
            // shows its own code on both price labels.
            if (currency != null && currency.getId() != 12) {
                txtCurrency.setText(String.valueOf(currency.getCurrency_code()));
                txtOldPriceCurrency.setText(String.valueOf(currency.getCurrency_code()));
            } else {
                txtCurrency.setText(resources.getString(R.string.SAR));
                txtOldPriceCurrency.setText(resources.getString(R.string.SAR));
            }

            // The image list is rebuilt only when the product has images; otherwise the earlier
            // list, if any, is kept and reused by the slider.
            if (product.getImages() != null) {
                productImages = new ArrayList<>();
                for (Product.Images images : product.getImages()) {
                    productImages.add(images.getSrc());
                }
            }
            populateProductImageSlider();

            // There is no break here, so if several info entries share the current language, the
            // last one wins; descriptions are rendered from HTML and left unchanged when null.
            for (Product.ProductInfo productInfo : product.getProductInfo()) {
                if (productInfo.getLanguage_id() == language) {
                    txtProductName.setText(productInfo.getProduct_name());

                    if (productInfo.getShort_description() != null) {
                        txtSmallDesctiption.setText(Html.fromHtml(productInfo.getShort_description()));
                    }

                    if (productInfo.getFull_description() != null) {
                        txtFullDescription.setText(Html.fromHtml(productInfo.getFull_description()));
                    }
                }
            }


            float price = product.getPrice();
            float oldPrice = product.getOld_price();

            txtProductPrice.setText(String.valueOf(price));

            // The old-price row is hidden first and shown again only for a positive old price, so
            // a re-population also clears a previous discount.
            llOldPrice.setVisibility(View.GONE);
            if (oldPrice > 0) {
                llOldPrice.setVisibility(View.VISIBLE);
                txtOldPrice.setText(String.valueOf(oldPrice));

                // Discount percent truncated toward zero: old 200 and price 150 give (50 / 200) *
                // 100 = 25; price 133 gives 33.5, shown as 33.
                int percentage = (int) (((oldPrice - price) / oldPrice) * 100f);
                txtPercentage.setText(String.valueOf(percentage));
            }

            // Only the first manufacturer entry is shown as the brand.
            if (product.getManufacturers() != null && product.getManufacturers().size() > 0) {
                if (product.getManufacturers().get(0) != null) {
                    txtBrandName.setText(product.getManufacturers().get(0));
                }
            }

            if (product.getDelivery_date() != null) {
                txtDeliveryDate.setText(product.getDelivery_date());
            }

            // A rating sum of zero is displayed as 5; any other value is shown as is.
            if (product.getApproved_rating_sum() == 0) {
                txtRating.setText("5");
            } else {
                txtRating.setText(String.valueOf(product.getApproved_rating_sum()));
            }

            // The similar-products section is hidden when the list is null or empty.
            if (product.getRelated_products() != null && product.getRelated_products().size() != 0) {
                relatedProducts = product.getRelated_products();
                populateRelatedProducts();
            } else {
                llSimilerProducts.setVisibility(View.GONE);
            }

            attributes = product.getAttributes();
            populateProductAttributes();
        }
    }

    /**
     * A new adapter is created on each call because populateProductDetails may run several times
     * for one fragment.
     */
    private void populateRelatedProducts() {
        if (relatedProducts != null) {
            productsGridAdapter = new HorizontalProductListAdapter(getActivity(), this, relatedProducts);
            rvSimilarProducts.setAdapter(productsGridAdapter);
            productsGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The indicator is attached after the adapter is set, so it sees the current page count.
     */
    private void populateProductImageSlider() {
        if (productImages != null) {
            bannerPager.setAdapter(new SlidingBannerAdapter(getActivity(), productImages));
            indicator.setViewPager(bannerPager);
        }
    }

    /**
     * Leaves attributeAdapter untouched when the list is empty, so it stays null for products
     * without attributes.
     */
    private void populateProductAttributes() {
        if (attributes != null && attributes.size() > 0) {
            attributeAdapter = new AttributeAdapter(getActivity(), this, attributes);
            rvAttributes.setAdapter(attributeAdapter);
            attributeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the same request body that add-to-cart uses, with quantity 1 and the chosen attribute
     * values, or null when there are no attributes.
     */
    private void addProductToWishlist(ArrayList<CartAttributes> cartAttributes) {
        String accessToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.getAddToCartRequest(product.getId(), 1, cartAttributes);

        // Nothing happens when no user token is stored or the request builder returns null.
        if (accessToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.addToWishList(accessToken, jsonObject).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            Log.d(TAG, "Product Added to WishList");
                        }
                    }

                    // Refreshes wish info whatever the response code, which then reruns population
                    // and updates the favourite icon.
                    getWishInfoListFromServer(product);
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToWishlist : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "addProductToWishlist() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Without a stored token, the wish list is skipped and the product details load directly.
     */
    private void getWishInfoListFromServer(Product product) {
        String accessToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (accessToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getWishInfoList(accessToken).enqueue(new Callback<WishInfoResponse>() {
                @Override
                public void onResponse(Call<WishInfoResponse> call, Response<WishInfoResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // Replaces the shared wish info in AppController; isFavouriteProduct and
                    // getWishListId in other methods of this class read from it.
                    if (response != null && response.body() != null) {
                        AppController.getInstance().setWishInfo(response.body().getWishInfo());
                    }

                    getProductDetailsFromServer();
                }

                @Override
                public void onFailure(Call<WishInfoResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // Wish info failure still continues to the product details so the screen
                    // loads; only the favourite state may be stale.
                    getProductDetailsFromServer();
                    Log.d(TAG, "getWishInfoListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "getWishInfoListFromServer() =>  " + t.getMessage()));
                }
            });
        } else {
            getProductDetailsFromServer();
        }
    }

    private void deleteWishListItem(int id) {
        String accessToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");

        // A non-positive wish id sends nothing, so a product that AppController reports as
        // favourite but has no valid id cannot be removed here.
        if (accessToken != null && id > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.removeWishListItem(accessToken, id).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            Log.d(TAG, "Product Removed from WishList");
                        }
                    }
                    // The local wish entry is dropped on any response, not only on code 0;
                    // getProductDetailsFromServer then redraws with product already loaded,
                    // showing the inactive icon.
                    AppController.getInstance().removeFromWishList(id);
                    getProductDetailsFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // On failure the local wish info and the icon are left unchanged.
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "deleteWishListItem : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "deleteWishListItem() =>  " + t.getMessage()));
                }
            });
        }
    }

    private void addProductToCart(Product product, ArrayList<CartAttributes> cartAttributes) {
        String accessToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        JsonObject jsonObject = RequestModel.getAddToCartRequest(product.getId(), 1, cartAttributes);

        if (accessToken != null && jsonObject != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.addToCart(accessToken, jsonObject).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Code 0 confirms with a dialog and code 4 shows the server error; other
                        // codes only dismiss the spinner.
                        if (response.body().getCode() == 0) {
                            Log.d(TAG, "Product Added to Cart");
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Product_Added_To_Cart)).show();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToCart : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient")
                            .putCustomAttribute("onFailure", "addProductToCart() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Used for the add-to-cart button on a related product: that product is fetched again by id so
     * its attributes are known before deciding how to add it. Non-positive ids send nothing.
     */
    private void getProductDetailsAndAddToCart(int id) {
        if (id > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getProductDetails(id).enqueue(new Callback<ProductDetailsResponse>() {
                @Override
                public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Responses with a code other than 0, or without a product, are dropped
                        // without any message.
                        if (response.body().getCode() == 0) {
                            Product product = response.body().getProduct();
                            if (product != null) {
                                showActionDialog(product);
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

    /**
     * Products with attributes open ChooseAttributeDialog so the user can pick values; products
     * without attributes go straight to addProductToCart with no selections.
     */
    private void showActionDialog(Product product) {
        if (product.getAttributes() != null && product.getAttributes().size() > 0) {
            new ChooseAttributeDialog(getActivity(), true, product).show();
        } else {
            addProductToCart(product, null);
        }
    }


    /**
     * Opens a related product as a new details fragment stacked over this one, so Back returns to
     * the current product.
     */
    private void toProductDetailsFragment(int id) {
        ProductDetailsFragment productDetailsFragment = newInstance(id);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.contentView, productDetailsFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void AttributeSelected(Attribute attribute, AttributeValues attributeValue) {
        Log.d("Attribute", "Name: " + attribute.getText_prompt() + ", Value: " + attributeValue.getId());
    }

    @Override
    public void AttributeValueSelected(AttributeValues attributeValues) {

    }

    @Override
    public void ProductSelected(Product product) {
        // The log uses the first info entry's name, whatever its language.
        Log.d(TAG, "Product : " + product.getId() + ", " + product.getProductInfo().get(0).getProduct_name());
        toProductDetailsFragment(product.getId());
    }

    @Override
    public void ProductAddToCart(Product product) {
        // Login is checked before any request, matching the guards in onViewClicked.
        if(AppController.getInstance().checkLoginStatus(getActivity())) {
            getProductDetailsAndAddToCart(product.getId());
        } else {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Not_logged_in)).show();
        }
    }

    @Override
    public void ProductAddToWishList(Product products) {

    }

}
