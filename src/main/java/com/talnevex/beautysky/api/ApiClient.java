/*
 * Exposes each backend endpoint as a static method that returns an unexecuted Retrofit Call; no
 * request is sent until the caller runs execute() or enqueue(). Every wrapper fetches the shared
 * ApiService proxy through getService(), which builds the Retrofit instance on first use from the
 * api_base_url string resource, with Gson converting bodies in both directions. Callbacks of
 * enqueued calls are delivered on the main thread. Endpoints for a signed-in user take a token
 * string and send it unchanged as the Authorization header.
 */
package com.talnevex.beautysky.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.api.models.AddAddressResponse;
import com.talnevex.beautysky.api.models.AddressListResponse;
import com.talnevex.beautysky.api.models.CartListResponse;
import com.talnevex.beautysky.api.models.CheckoutResponse;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.CountryListResponse;
import com.talnevex.beautysky.api.models.GetAppliedDiscountsResponse;
import com.talnevex.beautysky.api.models.HomeDataResponse;
import com.talnevex.beautysky.api.models.LoginResponse;
import com.talnevex.beautysky.api.models.OrderListResponse;
import com.talnevex.beautysky.api.models.PaymentMethodsResponse;
import com.talnevex.beautysky.api.models.ProductDetailsResponse;
import com.talnevex.beautysky.api.models.ProductListResponse;
import com.talnevex.beautysky.api.models.ReviewListResponse;
import com.talnevex.beautysky.api.models.ShippingOptionsResponse;
import com.talnevex.beautysky.api.models.UserProfileResponse;
import com.talnevex.beautysky.api.models.WishInfoResponse;
import com.talnevex.beautysky.api.models.WishListResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiClient {

    /**
     * Header name shared by every authenticated endpoint; the value is sent exactly as the caller
     * passes it, with nothing prepended here.
     */
    private static final String AUTHORIZATION = "Authorization";

    /**
     * Lazily created proxy shared by all callers; it is only read or written inside the
     * synchronized getService(), so two threads cannot build it twice.
     */
    private static ApiService apiService;

    private interface ApiService {

        @POST("api/login")
        Call<LoginResponse> login(@Body JsonObject body);

        /**
         * The email travels in the query string of a POST, not in a request body.
         */
        @POST("api/forgot_password")
        Call<CommonResponse> forgotPassword(@Query("email") String email);

        @GET("api/home")
        Call<HomeDataResponse> getHomeData(@Query("language_id") String languageId);

        @POST("api/products/search")
        Call<ProductListResponse> searchProductByCategory(@Body JsonObject body);

        @GET("api/products/{id}")
        Call<ProductDetailsResponse> getProductDetails(@Path("id") int id);

        @GET("api/products/{id}/reviews")
        Call<ReviewListResponse> getProductReviews(@Path("id") int productId);

        @GET("api/countries")
        Call<CountryListResponse> getCountryList(@Query("language_id") String languageId);

        /**
         * The cart listing is paged; page and limit are forwarded as given, with no defaults
         * applied here.
         */
        @GET("api/cart")
        Call<CartListResponse> getCartList(@Header(AUTHORIZATION) String token, @Query("page") int page, @Query("limit") int limit);

        @POST("api/cart")
        Call<CommonResponse> addToCart(@Header(AUTHORIZATION) String token, @Body JsonObject body);

        /**
         * The item id goes in the path and the new quantity in the query string.
         */
        @PUT("api/cart/{id}")
        Call<CommonResponse> updateCartItem(@Header(AUTHORIZATION) String token, @Path("id") int id, @Query("quantity") int quantity);

        @DELETE("api/cart/{id}")
        Call<CommonResponse> deleteCartItem(@Header(AUTHORIZATION) String token, @Path("id") int id);

        /**
         * The get, apply and remove discount calls all take currency_id and answer with the same
         * GetAppliedDiscountsResponse type, so one handler can process the result of any of them.
         */
        @GET("api/discounts")
        Call<GetAppliedDiscountsResponse> getAppliedDiscounts(@Header(AUTHORIZATION) String token, @Query("currency_id") int currencyId);

        @POST("api/discounts")
        Call<GetAppliedDiscountsResponse> applyDiscountCoupon(@Header(AUTHORIZATION) String token, @Query("coupon_code") String code, @Query("currency_id") int currencyId);

        @DELETE("api/discounts/{discountId}")
        Call<GetAppliedDiscountsResponse> removeDiscountCoupon(@Header(AUTHORIZATION) String token, @Path("discountId") int discountId, @Query("currency_id") int currencyId);

        @GET("api/wishlist")
        Call<WishListResponse> getWishList(@Header(AUTHORIZATION) String token, @Query("page") int page, @Query("limit") int limit);

        @POST("api/wishlist")
        Call<CommonResponse> addToWishList(@Header(AUTHORIZATION) String token, @Body JsonObject body);

        @DELETE("api/wishlist/{id}")
        Call<CommonResponse> removeWishListItem(@Header(AUTHORIZATION) String token, @Path("id") int id);

        /**
         * Unlike getWishList, this takes no page or limit.
         */
        @GET("api/wishlist/info")
        Call<WishInfoResponse> getWishInfoList(@Header(AUTHORIZATION) String token);

        @GET("api/addresses")
        Call<AddressListResponse> getMyAddressList(@Header(AUTHORIZATION) String token);

        @POST("api/addresses")
        Call<AddAddressResponse> addNewAddress(@Header(AUTHORIZATION) String token, @Body JsonObject body);

        /**
         * The id goes in the path and the whole address JSON in the body; adding and updating both
         * answer with AddAddressResponse.
         */
        @PUT("api/addresses/{id}")
        Call<AddAddressResponse> updateAddress(@Header(AUTHORIZATION) String token, @Path("id") int id, @Body JsonObject body);

        @DELETE("api/addresses/{id}")
        Call<CommonResponse> deleteAddress(@Header(AUTHORIZATION) String token, @Path("id") int id);

        /**
         * Shipping options and payment methods are both keyed by an address id, and payment
         * methods additionally take a language id.
         */
        @GET("api/shipping_options")
        Call<ShippingOptionsResponse> getShippingOptions(@Header(AUTHORIZATION) String token, @Query("address_id") int addressId);

        @GET("api/payment_methods")
        Call<PaymentMethodsResponse> getPaymentMethods(@Header(AUTHORIZATION) String token, @Query("address_id") int addressId, @Query("language_id") String languageId);

        /**
         * performCheckout answers with a CheckoutResponse holding an Order, while confirmOrder
         * takes its own JSON body and answers only with code and message.
         */
        @POST("api/checkout")
        Call<CheckoutResponse> performCheckout(@Header(AUTHORIZATION) String token, @Body JsonObject body);

        @POST("api/orders/confirm")
        Call<CommonResponse> confirmOrder(@Header(AUTHORIZATION) String token, @Body JsonObject body);

        @GET("api/orders")
        Call<OrderListResponse> getOrderList(@Header(AUTHORIZATION) String token);

        @GET("api/profile")
        Call<UserProfileResponse> getUserProfile(@Header(AUTHORIZATION) String token);

        @PUT("api/profile")
        Call<CommonResponse> updateUserProfile(@Header(AUTHORIZATION) String token, @Body JsonObject body);

        @POST("api/profile/image")
        Call<CommonResponse> updateUserProfileImage(@Header(AUTHORIZATION) String token, @Body JsonObject body);
    }

    /**
     * Needs AppController.getInstance() to be available on first call, because that is where the
     * base URL comes from. Retrofit rejects a base URL that does not end in '/', and relative
     * paths such as "api/login" are appended to it.
     */
    private static synchronized ApiService getService() {
        if (apiService == null) {
            // The callbackExecutor posts each completed-call callback to a Handler on the main
            // Looper, so onResponse and onFailure of enqueued calls may touch views directly;
            // synchronous execute() does not use this executor.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppController.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            // Caching the proxy keeps a single Retrofit instance, so its per-method annotation
            // parsing and its Gson converter are reused across calls.
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Login takes no token; its LoginResponse carries a token field and a user.
     */
    public static Call<LoginResponse> login(JsonObject body) {
        return getService().login(body);
    }

    public static Call<CommonResponse> forgotPassword(String email) {
        return getService().forgotPassword(email);
    }

    public static Call<HomeDataResponse> getHomeData(String languageId) {
        return getService().getHomeData(languageId);
    }

    public static Call<ProductListResponse> searchProductByCategory(JsonObject body) {
        return getService().searchProductByCategory(body);
    }

    public static Call<ProductDetailsResponse> getProductDetails(int id) {
        return getService().getProductDetails(id);
    }

    public static Call<ReviewListResponse> getProductReviews(int productId) {
        return getService().getProductReviews(productId);
    }

    public static Call<CountryListResponse> getCountryList(String languageId) {
        return getService().getCountryList(languageId);
    }

    /**
     * The wrappers pass arguments straight through. Each call returns a fresh Call, and a Retrofit
     * Call can run only once, so a retry needs clone() or a new call.
     */
    public static Call<CartListResponse> getCartList(String token, int page, int limit) {
        return getService().getCartList(token, page, limit);
    }

    public static Call<CommonResponse> addToCart(String token, JsonObject body) {
        return getService().addToCart(token, body);
    }

    public static Call<CommonResponse> updateCartItem(String token, int id, int quantity) {
        return getService().updateCartItem(token, id, quantity);
    }

    public static Call<CommonResponse> deleteCartItem(String token, int id) {
        return getService().deleteCartItem(token, id);
    }

    public static Call<GetAppliedDiscountsResponse> getAppliedDiscounts(String token, int currencyId) {
        return getService().getAppliedDiscounts(token, currencyId);
    }

    public static Call<GetAppliedDiscountsResponse> applyDiscountCoupon(String token, String code, int currencyId) {
        return getService().applyDiscountCoupon(token, code, currencyId);
    }

    public static Call<GetAppliedDiscountsResponse> removeDiscountCoupon(String token, int discountId, int currencyId) {
        return getService().removeDiscountCoupon(token, discountId, currencyId);
    }

    public static Call<WishListResponse> getWishList(String token, int page, int limit) {
        return getService().getWishList(token, page, limit);
    }

    public static Call<CommonResponse> addToWishList(String token, JsonObject body) {
        return getService().addToWishList(token, body);
    }

    public static Call<CommonResponse> removeWishListItem(String token, int id) {
        return getService().removeWishListItem(token, id);
    }

    public static Call<WishInfoResponse> getWishInfoList(String token) {
        return getService().getWishInfoList(token);
    }

    public static Call<AddressListResponse> getMyAddressList(String token) {
        return getService().getMyAddressList(token);
    }

    public static Call<AddAddressResponse> addNewAddress(String token, JsonObject body) {
        return getService().addNewAddress(token, body);
    }

    public static Call<AddAddressResponse> updateAddress(String token, int id, JsonObject body) {
        return getService().updateAddress(token, id, body);
    }

    public static Call<CommonResponse> deleteAddress(String token, int id) {
        return getService().deleteAddress(token, id);
    }

    public static Call<ShippingOptionsResponse> getShippingOptions(String token, int addressId) {
        return getService().getShippingOptions(token, addressId);
    }

    public static Call<PaymentMethodsResponse> getPaymentMethods(String token, int addressId, String languageId) {
        return getService().getPaymentMethods(token, addressId, languageId);
    }

    public static Call<CheckoutResponse> performCheckout(String token, JsonObject body) {
        return getService().performCheckout(token, body);
    }

    public static Call<CommonResponse> confirmOrder(String token, JsonObject body) {
        return getService().confirmOrder(token, body);
    }

    public static Call<OrderListResponse> getOrderList(String token) {
        return getService().getOrderList(token);
    }

    public static Call<UserProfileResponse> getUserProfile(String token) {
        return getService().getUserProfile(token);
    }

    public static Call<CommonResponse> updateUserProfile(String token, JsonObject body) {
        return getService().updateUserProfile(token, body);
    }

    /**
     * This is the only wrapper that builds its own body: the base64 string is wrapped as {"image":
     * base64}, so the caller passes just the encoded image text.
     */
    public static Call<CommonResponse> updateUserProfileImage(String token, String base64) {
        JsonObject body = new JsonObject();
        body.addProperty("image", base64);
        return getService().updateUserProfileImage(token, body);
    }
}
